/*
 * Builds clock text for the time widgets by zero-padding single digits and splitting a
 * second-of-day count into hours, minutes and seconds.
 */
package common;

/**
 * 时间文字格式
 */
public class DensityUtils {

    /** 两位数字，不足补 0：5 -> "05" */
    public static String toTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** 一天中的秒数转 HH:mm:ss：3725 -> "01:02:05" */
    public static String formatTime(int secondsOfDay) {
        // For 3725, hours are 3725 / 3600 = 1, minutes are 3725 % 3600 = 125, then 125 / 60 = 2,
        // and seconds are 3725 % 60 = 5.
        return toTwoDigits(secondsOfDay / 3600) + ":" + toTwoDigits(secondsOfDay % 3600 / 60) + ":" + toTwoDigits(secondsOfDay % 60);
    }
}

/*
 * Holds one recorded span on the timeline as start and end seconds of the day, plus their display
 * strings. The numbers and strings are set separately and nothing keeps them in step, so callers
 * set both.
 */
package timearea;

/**
 * 时间轴上的一段录像区间（当天秒数与显示文字）
 */
public class TimeAreaInfo {
    /**
     * Seconds since midnight, which is the same scale the time ruler reports.
     */
    private int startSecond;
    private int endSecond;
    private String startTime;
    private String endTime;

    public int getStartSecond() {
        return startSecond;
    }

    public void setStartSecond(int startSecond) {
        this.startSecond = startSecond;
    }

    public int getEndSecond() {
        return endSecond;
    }

    public void setEndSecond(int endSecond) {
        this.endSecond = endSecond;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

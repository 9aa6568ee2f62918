/*
 * Static helpers used across the app for text, hashing, assets and resources, network and process
 * state, screen and keyboard handling, date formatting, account masking, bitmap decoding and a
 * device identifier. Most methods stand alone. The process queries all go through
 * getRunningProcesses and the cached ActivityManager. removeRedPoint undoes the FrameLayout
 * wrapping that addRedPoint builds, so the two must be used as a pair. getDeviceSerial caches its
 * value and falls back to a file in app storage. Date helpers use the default time zone and
 * locale.
 */
package com.obvifen.smarthome_app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;

import app.util.AppUtils;
import app.util.Logger;
import app.util.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

@SuppressLint("SimpleDateFormat")
public class CommonUtils {

    /**
     * Counts characters in the CJK range U+4E00 to U+9FFF by splitting on each one and counting
     * the pieces.
     */
    public static int countChineseChars(@NonNull CharSequence target) {
        StringBuilder stringBuilder = new StringBuilder();
        // The padding spaces keep a non-empty piece at both ends, so split never drops trailing
        // empty pieces and pieces minus one equals the number of separators. For example, "a中文"
        // becomes " a中文 ", which splits into " a", "" and " ", giving 3 - 1 = 2.
        stringBuilder.append(" ");
        stringBuilder.append(target);
        stringBuilder.append(" ");
        String[] pieces = stringBuilder.toString().split("[\u4e00-\u9fff]");
        return pieces.length - 1;
    }

    /**
     * True when this app's package appears among processes whose importance is exactly foreground
     * (foreground true) or exactly background (foreground false).
     */
    public static boolean isAppRunning(boolean foreground, @NonNull Context context) {
        List<String> processesByImportance = getPackagesByImportance(foreground, context);
        return processesByImportance.contains("com.obvifen.smarthome_app");
    }

    private static @NonNull
    List<String> getPackagesByImportance(boolean foreground, Context context) {
        List<String> packages = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo processInfo : getRunningProcesses(context)) {
            // Processes at any other importance level, such as visible or service, are never
            // matched for either flag.
            int importance = foreground ?
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND :
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            if (processInfo.importance == importance) {
                packages.addAll(Arrays.asList(processInfo.pkgList));
            }
        }
        return packages;
    }

    /**
     * Never returns null. A thrown exception or a null result from the system both become an empty
     * list, so callers can iterate without checks.
     */
    private static @NonNull
    List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = null;
        try {
            processes = getActivityManager(context).getRunningAppProcesses();
        } catch (Exception ignored) {
        }
        return processes == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : processes;
    }

    private static ActivityManager activityManager;

    /**
     * Lazily caches the ActivityManager from the application context, so a short-lived Activity
     * context passed in is not held. The method is synchronized so only one instance is stored.
     */
    public static synchronized ActivityManager getActivityManager(@NonNull Context context) {
        if (activityManager == null) {
            activityManager =
                    (ActivityManager) context.getApplicationContext().getSystemService(
                            Context.ACTIVITY_SERVICE);
        }
        return activityManager;
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes of the input. If hashing fails, it returns
     * the input unchanged, so callers cannot tell a hash from the raw text in that case.
     */
    public static String md5(String in) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(in.getBytes("UTF-8"));
            return bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return in;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 字节数组转16进制字符串
     *
     * @param data 字节数组
     */
    public static String bytesToHex(byte[] data) {
        String result = "";
        String hex;
        for (int i = 0; i < data.length; i++) {
            hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                result += "0" + hex;
            } else {
                result += hex;
            }
            if (i < data.length - 1) {
                result = result + "";
            }
        }
        return result;
    }

    /**
     * Reads the system 12/24-hour setting as a string. It can be null when the user never set it.
     */
    public static String getTimeFormatSetting(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                Settings.System.TIME_12_24);
    }

    /**
     * Any language starting with "zh" is reported as "zh_CN". Every other language falls back to
     * "en".
     */
    public static String getLanguage(@NonNull Context context) {
        if (!"vendorflavor".equals("vendorflavor")) return "zh_CN";
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (language.startsWith("zh")) return "zh_CN";
        return "en";
    }

    public static String toFileUrl(String path) {
        return "file://" + path;
    }

    public static <T> boolean isNotEmpty(List<T> data) {
        return data != null && !data.isEmpty();
    }

    /**
     * Returns the part after the first "/APP/" marker; for example, "x/APP/icons/lamp.png" gives
     * "icons/lamp.png". Without the marker, split yields one element and indexing [1] throws.
     */
    public static String getAssetPath(String originPath) {
        String[] items = originPath.split("/APP/");
        return items[1];
    }

    /**
     * Maps a path containing "/APP/" to the asset URI scheme that WebView and image loaders read
     * from the APK assets folder.
     */
    public static Uri getAssetUri(String originPath) {
        String path = getAssetPath(originPath);
        return Uri.parse("file:///android_asset/" + path);
    }

    /**
     * 获取制定名称的png图片的uri
     *
     * @param pngName png文件名
     * @return png图片的uri
     */
    public static Uri getPngAssetUri(String pngName) {
        pngName = pngName + ".png";
        return Uri.parse("file:///android_asset/" + pngName);
    }

    /**
     * 拼接配置文件名
     *
     * @param accountId 帐号
     * @return 拼接之后的配置文件名
     */
    public static String getAccountName(String accountId) {
        StringBuilder builder = new StringBuilder();
        builder.append("account");
        builder.append(accountId);
        return builder.toString();
    }

    /**
     * 拼接配置文件路径
     *
     * @param accountId 帐号
     * @return 拼接之后的配置文件路径
     */
    public static String getAccountFilePath(String accountId) {
        StringBuilder builder = new StringBuilder();
        builder.append("55c4180u/");
        builder.append(getAccountName(accountId));
        return builder.toString();
    }

    /**
     * Like getAssetPath but also strips a trailing png extension; for example,
     * "x/APP/icons/lamp.png" gives "icons/lamp".
     */
    public static String getAssetName(String originPath) {
        String[] items = originPath.split("/APP/");
        String name = items[1];
        if (name.endsWith(".png")) {
            items = name.split(".png");
            name = items[0];
        }
        return name;
    }

    public static int getResourceId(Context context, String resName) {
        return getResourceId(context, resName, "drawable");
    }

    /**
     * Hyphens become underscores because Android resource names cannot contain hyphens. The result
     * is 0 when no resource matches or the lookup throws, so callers must treat 0 as not found.
     */
    public static int getResourceId(Context context, String resName, String type) {

        context = context.getApplicationContext();
        int resId = 0;

        try {
            resName = resName.replaceAll("-", "_");

            resId = context.getResources().getIdentifier(
                    resName,
                    type,
                    context.getPackageName()
            );
        } catch (Exception ignored) {
        }

        return resId;
    }

    /**
     * Uses the application window token of the view, so any focused view in the window can be
     * passed.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * 判断网络是否可用
     *
     * @return true 可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.length > 0)
                for (int i = 0; i < mNetworkInfo.length; i++)
                    if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
        }
        return false;
    }

    /**
     * 判断WIFI是否可用
     *
     * @return true 有效
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                .getActiveNetworkInfo();
        if (mWiFiNetworkInfo != null) {
            return mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    /**
     * 为view加上red_hole
     *
     * @param view view的导航布局,影响到red_hole位置
     * @param marginRight 右边margin
     */
    public static void addRedPoint(View view, int marginTop, int marginRight) {

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent.findViewById(R.id.red_point) == null) {
            int textTabIndex = 0;
            final int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (child == view) {
                    textTabIndex = i;
                    break;
                }
            }
            // The view must be detached before it can be added to the frame, because a view can
            // have only one parent.
            parent.removeView(view);

            FrameLayout frameLayout = new FrameLayout(view.getContext());
            frameLayout.setLayoutParams(view.getLayoutParams());

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            );
            lp.gravity = Gravity.CENTER;
            frameLayout.addView(view, lp);

            ImageView redPoint = new ImageView(view.getContext());
            redPoint.setId(R.id.red_point);
            lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            // The margins are given in dp and converted to pixels here; they push the dot in from
            // the top and right edges of the frame.
            lp.setMargins(0, ScreenUtils.dpToPx(marginTop), ScreenUtils.dpToPx(marginRight), 0);
            redPoint.setImageResource(R.drawable.red_hole);
            frameLayout.addView(redPoint, lp);
            parent.addView(frameLayout, textTabIndex);
        }
    }

    /**
     * Reverses addRedPoint. view's parent is expected to be the wrapping frame, and only its
     * direct children are checked for the red_point id. When the dot is found, the view returns to
     * the frame's index in the grandparent with the frame's layout params; otherwise nothing
     * changes.
     */
    public static void removeRedPoint(View view) {
        ViewGroup frame = (ViewGroup)view.getParent();
        boolean hasRedPoint = false;
        int count = frame.getChildCount();
        for (int i=0; i<count; i++) {
            int vid = frame.getChildAt(i).getId();
            if (vid == R.id.red_point) {
                hasRedPoint = true;
                break;
            }
        }
        if (hasRedPoint) {
            ViewGroup parent = (ViewGroup)frame.getParent();
            int indexOfFrameLayout = 0;
            count = parent.getChildCount();
            for(int i = 0; i < count; ++i) {
                if (parent.getChildAt(i) == frame) {
                    indexOfFrameLayout = i;
                    break;
                }
            }
            // Clearing the frame detaches view, which is required before it can be re-added to the
            // grandparent.
            frame.removeAllViews();

            view.setLayoutParams(frame.getLayoutParams());
            parent.removeView(frame);
            parent.addView(view, indexOfFrameLayout);
        }
    }

    /**
     * Localized weekday names, loaded once on first use and then reused, ordered Sunday first to
     * match Calendar.DAY_OF_WEEK.
     */
    private static String[] weekNames;

    /**
     * 根据提供的日期字符串，返回本地化后的星期字符串，如该日期为星期三，将返回“星期三”或“周三”
     *
     * @param date 格式为yyyy-MM-dd的日期字符串，如果为空字符串，则返回现在的星期
     * @return 本地化后的星期字符串(Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday)
     */
    public static String getWeekDay(String date) {
        Calendar cal = Calendar.getInstance();
        if (date.equals("")) {
            cal.setTime(new Date(System.currentTimeMillis()));
        } else {
            cal.setTime(new Date(parseDate(date).getTime()));
        }
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (weekNames == null) {
            weekNames = BaseApplication.context.getResources().getStringArray(R.array.week_array);
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives array indexes 0
        // to 6.
        return weekNames[dayOfWeek - 1];
    }

    /**
     * 根据提供的日期字符串，返回相应的日期
     */
    public static Date parseDate(String dateStr) {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateformat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private static final int HOUR_MILLIS = 60 * 60 * 1000;
    private static final int MINUTE_MILLIS = 60 * 1000;

    public static TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * Builds a label from the raw zone offset, without daylight saving. For +5:30, 19800000 ms
     * gives hour 5 and a remainder of 1800000 ms, that is 30 minutes, so the result is "GMT+5:30".
     * For -3:30, hour is -3 and the remainder is negative, so abs gives "GMT-3:30". A zero offset
     * gives "GMT0:00".
     */
    public static String getGmtOffsetString() {

        int offset = getTimeZone().getRawOffset();

        int hour = offset / HOUR_MILLIS;
        offset %= HOUR_MILLIS;

        String minute = String.format(Locale.getDefault(), "%02d", Math.abs(offset / MINUTE_MILLIS));

        String prefix = "GMT";
        String zone = String.valueOf(hour);

        StringBuilder builder = new StringBuilder(prefix);
        // Only positive hours need an explicit "+", since String.valueOf already supplies the
        // minus sign.
        builder.append(hour > 0 ? "+" + zone : zone);
        builder.append(":");
        builder.append(minute);

        return builder.toString();
    }

    /**
     * Shifts by the raw offset only, so daylight saving is not applied. toUtcTime subtracts the
     * same amount, so the two invert each other.
     */
    public static long toLocalTime(long utcTime) {
        return utcTime + getTimeZone().getRawOffset();
    }

    public static long toUtcTime(long localTime) {
        return localTime - getTimeZone().getRawOffset();
    }

    public static int getCalendarField(long timeMills, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMills);
        return calendar.get(field);
    }

    public static String formatTime(long mills, String pattern) {

        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date(mills);
        return format.format(date);
    }

    /**
     * Drops the year when the timestamp falls in the current calendar year and shows it otherwise,
     * always month first with a 24-hour time after the comma.
     */
    public static String formatDateSmart(long mills) {

        long nowMills = System.currentTimeMillis();

        Date date = new Date(mills);

        int nowYear = getCalendarField(nowMills, Calendar.YEAR);
        int year = getCalendarField(mills, Calendar.YEAR);

        SimpleDateFormat format;

        if (nowYear == year) {

            format = new SimpleDateFormat("MM/dd,HH:mm");
        } else {

            format = new SimpleDateFormat("MM/dd/yyyy,HH:mm");
        }

        return format.format(date);
    }

    /**
     * Returns "yyyy-MM-dd,weekday", or the localized "today" string plus the weekday when the date
     * matches the current day. Both dates are compared as formatted strings in the default zone.
     */
    public static String formatDateWithWeek(long mills) {
        long nowMills = System.currentTimeMillis();

        Date now = new Date(nowMills);
        Date date = new Date(mills);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String nowTimeStr = format.format(now);
        String preTimeStr = format.format(date);
        int day = getCalendarField(mills, Calendar.DAY_OF_WEEK);
        Resources res = BaseApplication.getInstance().getResources();
        String[] weeks = res.getStringArray(R.array.week_array);
        String week = weeks[day - 1];

        if (nowTimeStr.equals(preTimeStr)) {
            // 今天
            preTimeStr = res.getString(R.string.today);
        }
        return preTimeStr + "," + week;
    }

    /**
     * Falls back to the current time when parsing fails, so callers always get a timestamp, never
     * an exception.
     */
    public static long parseToMillis(@NonNull String pattern, @NonNull String source) {

        SimpleDateFormat format = new SimpleDateFormat(pattern);

        Date date;
        try {
            date = format.parse(source);
        } catch (ParseException e) {
            date = new Date();
        }

        return date.getTime();
    }

    /**
     * Keeps the first character and, when the local part has at least two characters, its last
     * character, with four stars between, then the full domain. The local part "alice" becomes
     * "a****e" followed by "@" and the domain. Empty or invalid input is returned unchanged.
     */
    public static String maskEmail(String account) {
        if (!TextUtils.isEmpty(account) && AccountValidator.isValidEmail(account)) {
            StringBuilder email = new StringBuilder(account.substring(0, 1));
            String[] parts = account.split("@");
            email.append("****");
            String localPart = parts[0];
            if (localPart.length() >= 2) {
                email.append(localPart.substring(localPart.length() - 1, localPart.length()));
            }
            email.append("@" + parts[1]);
            return email.toString();
        }
        return account;
    }

    /**
     * Keeps the first three and last four characters around four stars. An 11-character number
     * shows characters 0 to 2 and 7 to 10. Input that fails validation is returned unchanged.
     */
    public static String maskPhone(String account) {
        if (AccountValidator.isValidPhone(account)) {
            return account.substring(0, 3) + "****" + account.substring(account.length() - 4,
                    account.length());
        } else {
            return account;
        }
    }

    /**
     * First decodes bounds only to fill outWidth and outHeight, then decodes at full size. If that
     * throws an Exception, it retries with a sample size aimed at about 500 by 500 pixels. RGB_565
     * uses two bytes per pixel instead of four.
     */
    public static Bitmap decodeSampledBitmap(Resources res,
                                             int resId, View child) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // inSampleSize表示缩略图大小为原始图片大小的几分之一，值best为2的指数，
        // 如果非2的指数，系统向下取最接近2（i）的指数，值是1的时候，取出的就是原始图
        options.inSampleSize = 1;
        // 为true只解码尺寸不装载数据进内存，为false装载数据进内存
        options.inJustDecodeBounds = false;
        Logger.debug("options.inSampleSize = " + options.inSampleSize);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(res, resId, options);
        } catch (Exception e) {
            options.inSampleSize = calculateInSampleSize(options, 500,
                    500);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(res, resId, options);
        }
        return bitmap;
    }

    /**
     * 计算options的samplesize
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRadio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRadio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRadio < widthRadio ? widthRadio : heightRadio;
        }
        return inSampleSize;
    }

    public static byte[] bitmapToPngBytes(Bitmap icon){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Uses the passed view's own window token, so the view must still be attached to a window.
     */
    public static void hideKeyboard(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘
    }

    /**
     * 启动一个activity
     * @param intentFlag 标记
     * @param context 上下文
     * @param activity 需要启动的activity
     */
    public static void startActivityWithFlags(int intentFlag, @NonNull Context context, @NonNull Class activity) {
        // Starts the given Activity class inside this app with the given Intent flags. A
        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK among those flags.
        ComponentName componentName = new ComponentName(context, activity);
        context.startActivity(new Intent().setComponent(componentName).addFlags(intentFlag));
    }

    /**
     * Finds this process by pid in the running-process list and returns an empty string when no
     * entry matches.
     */
    public static @NonNull String getCurrentProcessName(@NonNull Context context) {

        String processName = "";
        int pid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo process : getRunningProcesses(context)) {

            if (process.pid != pid) {

                continue;
            }

            processName = process.processName;
            break;
        }

        return processName;
    }

    private static final String INSTALLATION_FILE_NAME = "INSTALLATION";
    private static String serialNumber = null;
    /**
     * 读取设备串号，如果串号为空返回一个随机的UUID
     */
    public static String getDeviceSerial(Context context) {
        if (serialNumber == null) {
            synchronized(AppUtils.class) {
                if(serialNumber==null) {
                    serialNumber = Build.SERIAL;
                    if(TextUtils.isEmpty(serialNumber) || "unknown".equals(serialNumber.toLowerCase()) ){
                        File installation = new File(context.getFilesDir(), INSTALLATION_FILE_NAME);
                        try {
                            if (!installation.exists())
                                writeRandomUuid(installation);

                            // The file is read back even right after writing, so the first run and
                            // later runs return the same text.
                            serialNumber = readFileText(installation);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
        return serialNumber;
    }
    private static String readFileText(File installation) throws IOException {
        RandomAccessFile file = new RandomAccessFile(installation, "r");
        // The whole file is read in one go; the length cast to int assumes a small file such as a
        // UUID.
        byte[] bytes = new byte[(int) file.length()];
        file.readFully(bytes);
        file.close();
        return new String(bytes);
    }
    private static void writeRandomUuid(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}

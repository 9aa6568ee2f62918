/*
 * Catches uncaught exceptions for the whole process: constructing the single instance makes it the
 * default handler. On a crash it builds a text report (fixed version values, every static field of
 * Build, then the stack trace and causes), writes it to a timestamped file on external storage,
 * sends a PendingIntent for CrashActivity carrying the report as "throwableStr", and kills the
 * process. Only a null throwable, which yields an empty report, goes to the previously captured
 * handler. getInstance must run before a crash for any of this to happen.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obvifen.smarthome_app.activities.CrashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常捕获类，主要用于生成crash文件
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;

    /**
     * The singleton keeps the first context passed for the life of the process, which is why the
     * lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static CrashHandler instance = null;

    /**
     * Field initializers run before the constructor body, so this is read before this instance
     * becomes the default; for a new thread with no handler of its own the value is its
     * ThreadGroup.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = new Thread().getUncaughtExceptionHandler();

    private CrashHandler(@NonNull Context context) {
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static CrashHandler getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // buildCrashInfo also writes the crash file as a side effect.
        String logInfo = buildCrashInfo(e);
        if (logInfo.isEmpty()) {
            defaultHandler.uncaughtException(t, e);
        } else {
            final Intent intent = new Intent(context, CrashActivity.class);
            intent.putExtra("throwableStr", logInfo);
            // NEW_TASK is needed because the stored context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            //应用退出,重新启动CrashActivity
            final PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            try {
                // Both branches end in restartApp(null, null), which skips restarting and only
                // kills the process; the intent is handed to the system before the kill.
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e1) {
                AppUtils.restartApp(null, null);
            }
            AppUtils.restartApp(null, null);
        }
    }

    /**
     * 通过收集到的Throwable信息构建完整日志内容
     *
     * @param ex Throwable
     * @return 要写入crash文件的日志信息
     */
    private String buildCrashInfo(Throwable ex) {
        String logInfo = ex == null ? "" : buildReport(ex);
        if (!TextUtils.isEmpty(logInfo)) {
            saveCrashFile(logInfo);
        }
        return logInfo;
    }

    /**
     * 构建生成完整日志内容，包括应用版本信息、发生异常设备信息及异常内容
     *
     * @param ex Throwable
     * @return 返回完整日志内容
     */
    private String buildReport(Throwable ex) {
        StringBuilder report = new StringBuilder();

        // add application related info.
        report.append("VersionCode").append(" : ").append(310).append("\n");
        // Version values are fixed text, and CreateTime is always written empty.
        report.append("VersionName").append(" : ").append("3.1.0").append("\n");
        report.append("CreateTime").append(" : ").append("").append("\n");

        // get all device info.
        try {
            // The static fields are read through get(null). setAccessible lets private fields
            // be read as well.
            for (Field field : Build.class.getDeclaredFields()) {
                // Instance fields of Build are skipped because get(null) can only read static
                // ones.
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                report.append(field.getName()).append(" : ").append(field.get(null).toString()).append("\n");
            }
        } catch (IllegalAccessException e) {
            // An access failure stops the loop; the remaining fields are skipped and this trace is
            // written before the crash trace.
            report.append(stackTraceOf(e));
        }
        report.append(stackTraceOf(ex));
        return report.toString();
    }

    /**
     * 返回Throwable的调用堆栈信息
     *
     * @param ex Throwable
     * @return Throwable的调用堆栈信息
     */
    private String stackTraceOf(Throwable ex) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        // printStackTrace already prints the caused-by chain, so this loop adds each cause again
        // as its own full trace.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        return result.toString();
    }

    /**
     * 保存crash日志到文件
     *
     * @param crashInfo crash日志内容
     */
    private void saveCrashFile(String crashInfo) {
        try {
            final long current = System.currentTimeMillis();
            final SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
            final String time = simpleDateFormat.format(new Date());
            // The name pairs the second-level time with the millisecond clock, as in
            // crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.txt, so two crashes in the same second get
            // different files.
            final String fileName = "crash-" + time + "-" + current + ".txt";
            final File crashDir = new File(
                    Environment.getExternalStorageDirectory(),
                    "examplevendor/smarthome/crashinfo");

            // If mkdirs fails, the FileOutputStream below throws and the outer catch drops the
            // report silently.
            if (!crashDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                crashDir.mkdirs();
            }

            final String crashDirPath = crashDir.getAbsolutePath();
            final File file = new File(crashDirPath, fileName);
            final FileOutputStream fos = new FileOutputStream(file);
            // written stays false if write throws, so the file is deleted after close and no
            // partial report is left; the exception still reaches the outer catch.
            boolean written = false;
            try {
                // getBytes encodes with the platform default charset.
                fos.write(crashInfo.getBytes());
                written = true;
            } finally {
                try {
                    fos.close();
                } finally {
                    if (!written) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }
}

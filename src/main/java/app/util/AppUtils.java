/*
 * Static Android helpers with no shared state: network availability from ConnectivityManager,
 * counting CJK ideographs, resource lookup by name, reading a raw resource as text, launching an
 * activity by class, restarting or killing the process, and checking whether a package is known to
 * the PackageManager. restartApp reuses startActivity, and countChineseChars feeds the width rule
 * in TextInputFilter.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 获取应用信息，判断应用是否安装，获取网络是否可用等app相关工具类
 */
public final class AppUtils {
    /**
     * 获取网络是否可用
     *
     * @param context context
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(@NonNull Context context) {
        // getActiveNetworkInfo returns null when no network is active; that case, like an
        // unavailable network, leaves the result false.
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        boolean result = false;

        if (networkInfo != null && networkInfo.isAvailable()) {
            result = true;
        }

        return result;
    }

    /**
     * 统计中文字符个数
     *
     * @return 中文字符个数
     */
    public static int countChineseChars(@NonNull CharSequence target) {
        // The added spaces stop split from dropping a trailing empty piece, so the piece count
        // minus one equals the ideograph count. Example: "a中b文" becomes " a中b文 " and splits into "
        // a", "b", " ", giving 3 - 1 = 2; unpadded it would split to "a", "b" and give 1.
        return (" " + target + " ").split("[\\u4e00-\\u9fff]").length - 1;
    }

    /**
     * Returns 0 when the name has no match, since getIdentifier reports a miss as 0, and also when
     * a NullPointerException is caught.
     */
    public static int getResourceId(@NonNull Context context, @NonNull String imageName, @NonNull String type) {
        final Context applicationContext = context.getApplicationContext();
        int resId = 0;

        try {
            resId = applicationContext.getResources().getIdentifier(
                    imageName,
                    type,
                    applicationContext.getPackageName()
            );
        } catch (NullPointerException ignored) {
        }

        return resId;
    }

    /**
     * @param rawResId resource id starts with R.raw like : R.raw.t
     * @return String
     */
    public static String readRawResource(@NonNull Context context, @RawRes int rawResId) {
        final StringBuilder sb = new StringBuilder();
        // Each line gets "\n" appended, so the result ends with a newline even if the resource
        // does not; bytes are decoded with the platform default charset, and a read error returns
        // the text read so far.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(rawResId)));
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException ignored) {
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }

        return sb.toString();
    }

    public static void startActivity(
            int flags,
            @NonNull Context context,
            @NonNull Class clazz,
            @Nullable Bundle bundle) {

        // Builds an explicit intent for clazz; bundle extras are attached only when bundle is
        // non-null.
        final ComponentName componentName = new ComponentName(context, clazz);
        final Intent intent = new Intent().setComponent(componentName).addFlags(flags);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }

    /**
     * Never returns: when both arguments are set it first starts clazz in a fresh task that clears
     * the old one, then kills its own process either way; CrashHandler passes nulls to get only
     * the kill.
     */
    public static void restartApp(@Nullable Context context, @Nullable Class clazz) {
        if (context != null && clazz != null) {
            AppUtils.startActivity(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    context,
                    clazz,
                    null
            );
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * False for a null or empty name and when the lookup throws NameNotFoundException;
     * GET_UNINSTALLED_PACKAGES widens the lookup to packages that were removed but kept their
     * data.
     */
    public static boolean isAppInstalled(@NonNull Context context, String packageName) {
        boolean result = false;

        if (!TextUtils.isEmpty(packageName)) {
            try {
                final ApplicationInfo info;
                PackageManager manager = context.getApplicationContext().getPackageManager();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                }

                info = manager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

                if (info != null) {
                    result = true;
                }
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }

        return result;
    }
}

/*
 * Switches a window's status-bar icons between dark and light. On API 23 and up it uses the
 * standard light-status-bar flag; below that it identifies the vendor ROM once by loading
 * build.prop from the system directory and checking for keys only that ROM defines, then applies a
 * ROM-specific flag by reflection or a raw visibility bit. The detected type is cached in a static
 * field, and only MIUI, Flyme and OPPO get a handler; any other ROM is left unchanged.
 */
package app.util;

import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 通过刷机包的属性配置判断ROM类型工具类
 */
public final class RomUtils {
    /**
     * EMUI, VIVO, SMARTISAN and OTHER are detected but have no handler in setStatusBarDarkMode.
     */
    private enum RomType {MIUI, FLYME, EMUI, OPPO, VIVO, SMARTISAN, OTHER}

    private static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name";
    private static final String FLYME_ICON_PROP = "persist.sys.use.flyme.icon";
    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";
    private static final String OPPO_VERSION_PROP = "ro.build.version.opporom";
    private static final String VIVO_VERSION_PROP = "ro.vivo.os.version";
    private static final String SMARTISAN_VERSION_PROP = "ro.smartisan.version";

    private static final int MAX_FLAG_SIZE = 16;

    /**
     * Null both before detection and after a failed read, so a failed read is retried on the next
     * call.
     */
    private static RomType romType = null;

    private static void detectRom() {
        // double checking for lazy loading.
        if (romType == null) {
            synchronized (RomUtils.class) {
                if (romType == null) {
                    Properties buildProp = new Properties();
                    File propertyFile;
                    FileInputStream fis;

                    // 读取属性配置文件
                    try {
                        propertyFile = new File(Environment.getRootDirectory(), "build.prop");
                        fis = new FileInputStream(propertyFile);
                        buildProp.load(fis);
                        fis.close();
                    } catch (IOException e) {
                        // Returning without a type leaves the status bar unchanged for this call.
                        romType = null;
                        return;
                    }

                    // 通过比较不同ROM厂商独有属性配置来区分
                    if (buildProp.containsKey(MIUI_VERSION_PROP)) {
                        romType = RomType.MIUI;
                    } else if (buildProp.containsKey(FLYME_ICON_PROP)) {
                        romType = RomType.FLYME;
                    } else if (buildProp.containsKey(EMUI_VERSION_PROP)) {
                        romType = RomType.EMUI;
                    } else if (buildProp.containsKey(OPPO_VERSION_PROP)) {
                        romType = RomType.OPPO;
                    } else if (buildProp.containsKey(VIVO_VERSION_PROP)) {
                        romType = RomType.VIVO;
                    } else if (buildProp.containsKey(SMARTISAN_VERSION_PROP)) {
                        romType = RomType.SMARTISAN;
                    } else {
                        romType = RomType.OTHER;
                    }
                }
            }
        }
    }

    /**
     * Package-private; ScreenUtils reaches it only on KitKat and up.
     */
    static void setStatusBarDarkMode(@NonNull Window window, boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int systemUIVisibility;
            if (isDark) {
                // The dark branch replaces all visibility flags with these two, while the light
                // branch keeps the current flags and clears only the light-status-bar bit.
                systemUIVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUIVisibility = window.getDecorView().getSystemUiVisibility();
                systemUIVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(systemUIVisibility);
        } else {
            // 如果Android版本<6.0(API 23)，则按ROM类型设置状态栏图标显示
            detectRom();
            // Checked before the switch because switching on a null enum throws
            // NullPointerException.
            if (romType == null) {
                return;
            }
            switch (romType) {
                case MIUI:
                    setMiuiDarkMode(window, isDark);
                    break;
                case FLYME:
                    setFlymeDarkMode(window, isDark);
                    break;
                case OPPO:
                    setOppoDarkMode(window, isDark);
                    break;
            }
        }
    }

    /**
     * MIUI：通过反射调用setExtraFlags设置状态栏深色模式
     *
     * @param window w
     * @param isDark isDark
     */
    private static void setMiuiDarkMode(Window window, boolean isDark) {
        // Both names exist only on MIUI; elsewhere the lookup throws and the catch turns the call
        // into a no-op.
        final String layoutParamsName = "android.view.MiuiWindowManager$LayoutParams";
        final String darkModeFlagName = "EXTRA_FLAG_STATUS_BAR_DARK_MODE";
        try {
            final Class<?> lpCls = Class.forName(layoutParamsName);
            final Field darkModeFlagField = lpCls.getField(darkModeFlagName);
            // The field is static, so the object passed to getInt is ignored.
            final int darkModeFlag = darkModeFlagField.getInt(lpCls);
            final Class<?> windowCls = window.getClass();
            final Method setExtraFlags = windowCls.getMethod("setExtraFlags", int.class, int.class);
            final int targetValue = isDark ? darkModeFlag : 0;
            // The flag is the second argument in both cases; the first is the flag when dark and 0
            // when light.
            setExtraFlags.invoke(window, targetValue, darkModeFlag);
        } catch (ClassNotFoundException
                | NoSuchMethodException
                | InvocationTargetException
                | IllegalAccessException
                | NoSuchFieldException e) {
        }
    }

    /**
     * Flyme：通过反射修改meizuFlags设置状态栏深色图标
     *
     * @param window w
     * @param isDark isDark
     */
    private static void setFlymeDarkMode(Window window, boolean isDark) {
        try {
            WindowManager.LayoutParams params = window.getAttributes();
            // These fields exist only on Flyme builds; elsewhere NoSuchFieldException is swallowed
            // and nothing changes.
            Field darkIconFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkIconFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int darkIconBit = darkIconFlag.getInt(null);
            // Only the dark-icon bit is set or cleared; the other meizuFlags bits are kept.
            int oldFlags = meizuFlags.getInt(params);
            if (isDark) {
                meizuFlags.setInt(params, oldFlags | darkIconBit);
            } else {
                meizuFlags.setInt(params, oldFlags & (~darkIconBit));
            }
            // setAttributes is what applies the edited parameters to the window.
            window.setAttributes(params);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * OPPO：通过systemUiVisibility的0x10位切换状态栏图标深浅
     *
     * @param window w
     * @param isDark isDark
     */
    private static void setOppoDarkMode(Window window, boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        int flags = window.getDecorView().getSystemUiVisibility();

        if (isDark) {
            // Only bit 0x10 changes: flags 0x500 become 0x510 when dark and return to 0x500 when
            // light.
            flags |= 0x10;
        } else {
            flags &= ~0x10;
        }

        window.getDecorView().setSystemUiVisibility(flags);
    }
}

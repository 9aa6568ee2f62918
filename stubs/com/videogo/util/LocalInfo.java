// Stand-in for the EZVIZ Open SDK's screen-metrics holder (vendor AAR, not served).
package com.videogo.util;

public class LocalInfo {
    private static final LocalInfo INSTANCE = new LocalInfo();
    private int screenWidth;
    private int screenHeight;
    private int navigationBarHeight;

    public static LocalInfo getInstance() {
        return INSTANCE;
    }

    public void setScreenWidthHeight(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public int getScreenWidth() { return screenWidth; }
    public int getScreenHeight() { return screenHeight; }
    public int getNavigationBarHeight() { return navigationBarHeight; }
    public void setNavigationBarHeight(int height) { navigationBarHeight = height; }
}

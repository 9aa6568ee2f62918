/*
 * Holds one recording's file name, separate date and time strings and an int size, with getters
 * and setters and no parsing. It is neither Serializable nor Parcelable, so it cannot go into an
 * Intent extra as it is.
 */
package com.obvifen.smarthome_app.daobeans;

/**
 * One recorded video on the camera's card.
 */
public class PlayBackVideoBean {
    private String fileName;
    private String dateStr;
    private String timeStr;
    private int videoSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }
}

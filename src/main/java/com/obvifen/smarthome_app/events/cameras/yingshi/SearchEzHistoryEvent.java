/*
 * Plain mutable holder for one query result: the date asked about, the CloudPartInfoFile entries
 * returned, an ErrorInfo, and the serial and number of the camera concerned. Fields start null, or
 * 0 for cameraNo, and change only through the setters, which store the given references as they
 * are.
 */
package com.obvifen.smarthome_app.events.cameras.yingshi;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;

import java.util.Date;
import java.util.List;

public final class SearchEzHistoryEvent {

    private Date queryDate;

    private List<CloudPartInfoFile> playBackListLocalItems;

    private ErrorInfo errorInfo;

    private java.lang.String cameraSerial;

    /**
     * An unset cameraNo reads as 0, which can't be told apart from a real 0.
     */
    private int cameraNo;

    public SearchEzHistoryEvent() {
    }

    public List<CloudPartInfoFile> getPlayBackListLocalItems() {
        return playBackListLocalItems;
    }

    public void setPlayBackListLocalItems(List<CloudPartInfoFile> playBackListLocalItems) {
        this.playBackListLocalItems = playBackListLocalItems;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public void setCameraNo(int cameraNo) {
        this.cameraNo = cameraNo;
    }

    public java.lang.String getCameraSerial() {
        return cameraSerial;
    }

    public void setCameraSerial(java.lang.String cameraSerial) {
        this.cameraSerial = cameraSerial;
    }

    public Date getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(Date queryDate) {
        this.queryDate = queryDate;
    }
}

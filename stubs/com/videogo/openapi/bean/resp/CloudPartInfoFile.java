// Stand-in for the EZVIZ Open SDK's playback segment (vendor AAR, not served).
package com.videogo.openapi.bean.resp;

public class CloudPartInfoFile implements Comparable<CloudPartInfoFile> {
    private String startTime;
    private String endTime;
    private int position;

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }

    /** Segments sort by start time ("yyyyMMddHHmmss"). */
    @Override
    public int compareTo(CloudPartInfoFile o) {
        return startTime.compareTo(o.startTime);
    }
}

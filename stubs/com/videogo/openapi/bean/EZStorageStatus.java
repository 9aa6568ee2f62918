// Stand-in for the EZVIZ Open SDK's storage card state (vendor AAR, not served).
package com.videogo.openapi.bean;

public class EZStorageStatus {
    private final int index;
    private int status;

    public EZStorageStatus(int index, int status) {
        this.index = index;
        this.status = status;
    }

    public int getIndex() { return index; }
    /** 0 normal, 1 not formatted, 3 formatting. */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}

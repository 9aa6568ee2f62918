package com.obvifen.smarthome_app.events.cameras.yingshi;

import android.graphics.Bitmap;

/**
 * Result of an EZVIZ capture: the result code and, on success, the picture.
 */
public final class CaptureEzvizEvent {

    private int resultCode;

    private Bitmap bitmap;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

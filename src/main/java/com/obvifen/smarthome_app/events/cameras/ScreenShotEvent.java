package com.obvifen.smarthome_app.events.cameras;

import android.graphics.Bitmap;

/**
 * Posted when a P2P camera screenshot has been saved; carries the picture.
 */
public class ScreenShotEvent {

    private final Bitmap bitmap;

    public ScreenShotEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

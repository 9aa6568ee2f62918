/*
 * Carries one show-point flag, which is false by Java default until set.
 */
package com.obvifen.smarthome_app.events;

public class MsgPointEvent {
    private boolean showPoint;

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }
}

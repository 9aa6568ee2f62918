/*
 * Wraps one curtain feature bean in an immutable event. The final field is set once in the
 * constructor, whose parameter is annotated non-null.
 */
package com.obvifen.smarthome_app.events;

import android.support.annotation.NonNull;

import com.obvifen.smarthome_app.daobeans.CurtainFeatureBean;

public final class FeartureEvent {
    private final CurtainFeatureBean featureBean;

    public FeartureEvent(@NonNull CurtainFeatureBean featureBean) {
        this.featureBean = featureBean;
    }

    public CurtainFeatureBean getFeatureBean() {
        return featureBean;
    }
}

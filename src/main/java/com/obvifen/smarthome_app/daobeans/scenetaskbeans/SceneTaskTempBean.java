/*
 * Serializable holder that pairs one SceneTaskBean with two display flags, isCircleable and
 * isScaleable, which both start false. ItemFragmentScene wraps each loaded scene in a fresh
 * instance, and its sceneDetailsEvent swaps in a new bean while keeping the wrapper and its flags.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;

public class SceneTaskTempBean implements Serializable {
    private boolean isCircleable = false;
    private boolean isScaleable = false;
    /**
     * Null until setSceneTaskBean is called; the scene list's click handlers check for null before
     * reading it.
     */
    private SceneTaskBean sceneTaskBean;

    public boolean isCircleable() {
        return isCircleable;
    }

    public void setCircleable(boolean circleable) {
        isCircleable = circleable;
    }

    public boolean isScaleable() {
        return isScaleable;
    }

    public void setScaleable(boolean scaleable) {
        isScaleable = scaleable;
    }

    public SceneTaskBean getSceneTaskBean() {
        return sceneTaskBean;
    }

    public void setSceneTaskBean(SceneTaskBean sceneTaskBean) {
        this.sceneTaskBean = sceneTaskBean;
    }

    @Override
    public String toString() {
        return "SceneTaskTempBean{" +
                "isCircleable=" + isCircleable +
                ", isScaleable=" + isScaleable +
                ", sceneTaskBean=" + sceneTaskBean +
                '}';
    }
}

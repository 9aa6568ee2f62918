/*
 * Mutable event that carries an edited SceneTaskBean along with its scene type and list position;
 * the list fragments' sceneDetailsEvent handlers use it to replace one row.
 */
package com.obvifen.smarthome_app.events;

import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskBean;

public class SceneDetailsEvent {
    private String sceneType = "";
    /**
     * Defaults to -1, which fails the handlers' 0-based bounds check, so an event with no position
     * set changes nothing.
     */
    private int clickPosition = -1;

    private SceneTaskBean sceneTaskBean;

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public SceneTaskBean getSceneTaskBean() {
        return sceneTaskBean;
    }

    public void setSceneTaskBean(SceneTaskBean sceneTaskBean) {
        this.sceneTaskBean = sceneTaskBean;
    }
}

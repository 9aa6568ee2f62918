/*
 * Mutable event that describes a change to a scene or task. It holds a type string, a typeChanged
 * flag, separate change kinds for the scene and the task, a list position and the affected
 * SceneTaskBean.
 */
package com.obvifen.smarthome_app.events;

import com.obvifen.smarthome_app.daobeans.scenetaskbeans.SceneTaskBean;

public class SceneTaskEvent {

    private String sceneType = "";
    private boolean typeChanged = false;
    /**
     * Null until set, as is taskEvent, so a reader cannot tell from these two fields alone whether
     * a kind was reported.
     */
    private EventType sceneEvent = null;
    private EventType taskEvent = null;
    /**
     * Defaults to 0, unlike SceneDetailsEvent's -1, so an unset position passes a 0-based bounds
     * check and points at the first row.
     */
    private int clickPosition;
    private SceneTaskBean sceneTaskBean;

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public boolean isTypeChanged() {
        return typeChanged;
    }

    public void setTypeChanged(boolean typeChanged) {
        this.typeChanged = typeChanged;
    }

    public EventType getSceneEvent() {
        return sceneEvent;
    }

    public void setSceneEvent(EventType sceneEvent) {
        this.sceneEvent = sceneEvent;
    }

    public EventType getTaskEvent() {
        return taskEvent;
    }

    public void setTaskEvent(EventType taskEvent) {
        this.taskEvent = taskEvent;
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

    /**
     * Kinds of change that are shared by sceneEvent and taskEvent.
     */
    public enum EventType{
        ADD, DELETE, UPDATE
    }
}

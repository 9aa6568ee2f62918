/*
 * Event whose result code and kind are fixed at construction. Position and scene are optional and
 * are set afterwards by the sender.
 */
package app.model;

import com.ralmelor.smarthome.beans.entities.DaoSceneBean;

/**
 * EventBus 事件：场景保存、删除或排序同步后通知场景列表。
 * resultCode 为 1 表示成功，-1 表示失败；enabled 为 true 是场景(点击)，false 是自动化；
 * position 是列表中的行号，-1 表示新场景；scene 为 null 表示已删除。
 */
public class SceneStatus {

    private final int resultCode;
    private final boolean enabled;
    /**
     * Stays -1 unless setPosition is called, so an event sent without a position reads as a new
     * scene.
     */
    private int position = -1;
    private DaoSceneBean scene;

    public SceneStatus(int resultCode, boolean enabled) {
        this.resultCode = resultCode;
        this.enabled = enabled;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public DaoSceneBean getScene() {
        return scene;
    }

    public void setScene(DaoSceneBean scene) {
        this.scene = scene;
    }
}

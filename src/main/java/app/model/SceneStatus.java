package app.model;

import com.ralmelor.smarthome.beans.entities.DaoSceneBean;

/**
 * EventBus 事件：场景保存、删除或排序同步后通知场景列表。
 * sceneId 为 1 表示成功，-1 表示失败；enabled 为 true 是场景(点击)，false 是自动化；
 * status 是列表中的行号，-1 表示新场景；scene 为 null 表示已删除。
 */
public class SceneStatus {

    private final int sceneId;
    private final boolean enabled;
    private int status = -1;
    private DaoSceneBean scene;

    public SceneStatus(int sceneId, boolean enabled) {
        this.sceneId = sceneId;
        this.enabled = enabled;
    }

    public int getSceneId() {
        return sceneId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DaoSceneBean getScene() {
        return scene;
    }

    public void setScene(DaoSceneBean scene) {
        this.scene = scene;
    }
}

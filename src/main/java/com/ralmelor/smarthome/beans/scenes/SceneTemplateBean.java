/*
 * Describes a scene template as a Serializable holder of six strings. getLongTemplateId turns the
 * string id into a long and falls back to 0 whenever it cannot be parsed.
 */
package com.ralmelor.smarthome.beans.scenes;

import java.io.Serializable;

public class SceneTemplateBean implements Serializable {
    /**
     * Kept as a String; use getLongTemplateId where a number is needed.
     */
    private String templateId;//* 0, 1
    private String sceneName;//场景名称
    private String sceneType;//* 1 SMART_HOME, 2 SMART_EXTRA
    private String sceneAvatar;
    private String sceneDescription;
    private String updateTime;

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Example: "12" gives 12, while "abc", " 12", null and anything beyond the long range all give
     * 0, because Long.parseLong throws NumberFormatException for each of them. A real id of "0"
     * also gives 0, so 0 alone does not show whether parsing failed.
     */
    public long getLongTemplateId() {
        long id = 0;
        try{
            id = Long.parseLong(templateId);
        }catch (NumberFormatException e){
            // not a number: keep 0
        }
        return id;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getSceneAvatar() {
        return sceneAvatar;
    }

    public void setSceneAvatar(String sceneAvatar) {
        this.sceneAvatar = sceneAvatar;
    }

    public String getSceneDescription() {
        return sceneDescription;
    }

    public void setSceneDescription(String sceneDescription) {
        this.sceneDescription = sceneDescription;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

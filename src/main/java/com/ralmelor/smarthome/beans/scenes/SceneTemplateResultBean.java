/*
 * Template detail: a numeric id, a description, one SceneCondiBean condition and a list of
 * ItemSceneResultBean results. Fields are plain values with no validation; the templateId is 0
 * when unset.
 */
package com.ralmelor.smarthome.beans.scenes;

import java.io.Serializable;
import java.util.List;

/**
 * 场景模板详情接口返回
 */
public class SceneTemplateResultBean implements Serializable {

    private long templateId;
    private String templateDescription;
    private SceneCondiBean condition;
    /**
     * Null when never set. The list is returned by reference, so changes made through
     * getTemplateData also alter this bean.
     */
    private List<ItemSceneResultBean> templateData;

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public String getTemplateDescription() {
        return templateDescription;
    }

    public void setTemplateDescription(String templateDescription) {
        this.templateDescription = templateDescription;
    }

    public SceneCondiBean getCondition() {
        return condition;
    }

    public void setCondition(SceneCondiBean condition) {
        this.condition = condition;
    }

    public List<ItemSceneResultBean> getTemplateData() {
        return templateData;
    }

    public void setTemplateData(List<ItemSceneResultBean> templateData) {
        this.templateData = templateData;
    }

}

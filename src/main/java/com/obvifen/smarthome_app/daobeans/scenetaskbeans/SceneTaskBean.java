/*
 * Top-level Serializable scene task. It holds expression id, type, name and avatar, a template id
 * and description, a resultNotify string, a status code, a ConditionBean, a ResultBean and an
 * isfit flag. Serializing it writes the whole nested graph, so every bean reachable from condition
 * and result must serialize. Apart from the field initializer for isfit, it has only accessors and
 * toString.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;

public class SceneTaskBean implements Serializable {

    private String expressionId;
    private String expressionType;
    private String expressionName;
    private String expressionAvatar;
    private String templateId;
    private String resultNotify;
    /**
     * Kept as a String, so status comparisons must be string comparisons.
     */
    private String statusCode;
    private String templateDescription;
    /**
     * May be null. The and/any lists inside it may also be null independently.
     */
    private ConditionBean condition;
    private ResultBean result;
    /**
     * false unless setIsfit is called; the explicit initializer matches the Java default.
     */
    private boolean isfit = false;

    /**
     * The boolean accessor takes the is-prefix form: isfit() reads the flag and setIsfit() writes
     * it.
     */
    public boolean isfit() {
        return isfit;
    }

    public void setIsfit(boolean isfit) {
        this.isfit = isfit;
    }

    public String getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(String expressionId) {
        this.expressionId = expressionId;
    }

    public String getExpressionType() {
        return expressionType;
    }

    public void setExpressionType(String expressionType) {
        this.expressionType = expressionType;
    }

    public String getExpressionName() {
        return expressionName;
    }

    public void setExpressionName(String expressionName) {
        this.expressionName = expressionName;
    }

    public String getExpressionAvatar() {
        return expressionAvatar;
    }

    public void setExpressionAvatar(String expressionAvatar) {
        this.expressionAvatar = expressionAvatar;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getResultNotify() {
        return resultNotify;
    }

    public void setResultNotify(String resultNotify) {
        this.resultNotify = resultNotify;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getTemplateDescription() {
        return templateDescription;
    }

    public void setTemplateDescription(String templateDescription) {
        this.templateDescription = templateDescription;
    }

    public ConditionBean getCondition() {
        return condition;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }

    /**
     * Callers wanting results without pending items should use ResultBean.getSync(true) or
     * getAsyn(true). Those return null, not the full list, when the stored list is null.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Expands condition and result through their own toString methods, so the output includes
        // every nested item and can be long.
        return "SceneTaskBean{" +
                "expressionId='" + expressionId + '\'' +
                ", expressionType='" + expressionType + '\'' +
                ", expressionName='" + expressionName + '\'' +
                ", expressionAvatar='" + expressionAvatar + '\'' +
                ", templateId='" + templateId + '\'' +
                ", resultNotify='" + resultNotify + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", templateDescription='" + templateDescription + '\'' +
                ", condition=" + condition +
                ", result=" + result +
                ", isfit=" + isfit +
                '}';
    }
}

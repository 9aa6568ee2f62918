/*
 * Mutable holder with a getter and setter for each of its thirteen fields and no logic. The nested
 * parts are raw strings, so parsing and validation happen wherever they are read or written. A
 * zero-argument constructor and a full constructor are both provided.
 */
package com.ralmelor.smarthome.beans.entities;

import java.io.Serializable;

/**
 * A scene or automation as stored locally; the condition, result and effective parts are kept as JSON text.
 */
public class DaoSceneBean implements Serializable {
    /**
     * Because no serialVersionUID is declared, Java computes one from the class shape; adding,
     * removing or retyping fields changes it, and older serialized copies then fail to read.
     */
    private long expressionId;
    private long templateId;
    private long effectTime;
    private boolean resultNotify;
    private String expressionType;
    private String expressionName;
    private String expressionAvatar;
    private String statusCode;
    /**
     * None of the three JSON strings is parsed or checked here; null or malformed text is stored
     * and returned unchanged.
     */
    private String conditionJsonStr;
    private String resultJsonStr;
    private String effectiveJsonStr;
    private int sceneSort;
    private int autoSort;

    /**
     * Leaves the longs and ints at 0, the boolean false and every string null.
     */
    public DaoSceneBean() {
    }

    /**
     * Arguments follow field declaration order. Neighbouring parameters share types (three longs,
     * seven strings, two ints), so a swapped argument compiles without error; keep call sites
     * matched if the order changes.
     */
    public DaoSceneBean(long expressionId, long templateId, long effectTime, boolean resultNotify, String expressionType, String expressionName, String expressionAvatar, String statusCode, String conditionJsonStr, String resultJsonStr, String effectiveJsonStr, int sceneSort, int autoSort) {
        this.expressionId = expressionId;
        this.templateId = templateId;
        this.effectTime = effectTime;
        this.resultNotify = resultNotify;
        this.expressionType = expressionType;
        this.expressionName = expressionName;
        this.expressionAvatar = expressionAvatar;
        this.statusCode = statusCode;
        this.conditionJsonStr = conditionJsonStr;
        this.resultJsonStr = resultJsonStr;
        this.effectiveJsonStr = effectiveJsonStr;
        this.sceneSort = sceneSort;
        this.autoSort = autoSort;
    }

    public long getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(long expressionId) {
        this.expressionId = expressionId;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public long getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(long effectTime) {
        this.effectTime = effectTime;
    }

    /**
     * This boolean getter uses the get prefix rather than is; any code that looks it up by name
     * must use getResultNotify.
     */
    public boolean getResultNotify() {
        return resultNotify;
    }

    public void setResultNotify(boolean resultNotify) {
        this.resultNotify = resultNotify;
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

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getConditionJsonStr() {
        return conditionJsonStr;
    }

    public void setConditionJsonStr(String conditionJsonStr) {
        this.conditionJsonStr = conditionJsonStr;
    }

    public String getResultJsonStr() {
        return resultJsonStr;
    }

    public void setResultJsonStr(String resultJsonStr) {
        this.resultJsonStr = resultJsonStr;
    }

    public String getEffectiveJsonStr() {
        return effectiveJsonStr;
    }

    public void setEffectiveJsonStr(String effectiveJsonStr) {
        this.effectiveJsonStr = effectiveJsonStr;
    }

    public int getSceneSort() {
        return sceneSort;
    }

    public void setSceneSort(int sceneSort) {
        this.sceneSort = sceneSort;
    }

    public int getAutoSort() {
        return autoSort;
    }

    public void setAutoSort(int autoSort) {
        this.autoSort = autoSort;
    }

}

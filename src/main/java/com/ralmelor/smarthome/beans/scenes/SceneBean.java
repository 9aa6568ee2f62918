/*
 * Describes one scene as a Serializable holder: its ids, the time it takes effect, its type, name
 * and image, its last status code, a notify flag, and three nested parts for the condition, the
 * result and the effective condition. Fields are set and read directly with no validation. The
 * longs default to 0, the booleans to false and the references to null. The isfit flag is never
 * derived from the condition here; it changes only through setIsfit.
 */
package com.ralmelor.smarthome.beans.scenes;

import java.io.Serializable;

public class SceneBean implements Serializable {
    /**
     * "expressionId": 1,//long型  唯一，插入时告知客户端，修改和删除时携带
     * "templateId": 1,//long型  该场景预置场景的id，自建为0
     * "effectTime": 1476257659,//long型  1476257659
     * "expressionType": "SMART_EXTRA",//String型 SMART_HOME, SMART_EXTRA
     * "expressionName": "红色",
     * "expressionAvatar": "http://avatar.example",
     * "statusCode": "0",//场景执行结果,String型 0 未返回，1 成功，-1 失败     [即返回resultJson的status_code]
     * "templateDescription": "生成描述",
     * "resultNotify": true, //执行结果是否通知给用户          仅 SMART_EXTRA
     * "condition": {SceneCondiBean},
     * "result": {SceneResultBean},
     * "effectiveCondition": {}//生效条件
     */

    private long expressionId;
    /**
     * Per the field notes above, 0 marks a scene the user built rather than one taken from a
     * template.
     */
    private long templateId;
    /**
     * A plain long with no unit conversion; the sample value above reads as whole seconds.
     */
    private long effectTime;
    private String expressionType;
    private String expressionName;
    private String expressionAvatar;
    /**
     * A String, so compare it with the string forms such as "1", never with the number 1.
     */
    private String statusCode;//*状态码
    private String templateDescription;

    /**
     * Defaults to false, so a scene built in code does not notify unless this is set.
     */
    private boolean resultNotify;
    private SceneCondiBean condition;
    private SceneResultBean result;
    /**
     * Null until set; readers must allow for a scene that has no effective condition.
     */
    private EffectiveConditionBean effectiveCondition;

    /**
     * Initialised to false here, and nothing in this class ever evaluates the condition to change
     * it.
     */
    private boolean isfit = false;//条件是否被满足

    /**
     * Leaves every field at its default value.
     */
    public SceneBean() {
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

    public String getTemplateDescription() {
        return templateDescription;
    }

    public void setTemplateDescription(String templateDescription) {
        this.templateDescription = templateDescription;
    }

    public boolean isResultNotify() {
        return resultNotify;
    }

    public void setResultNotify(boolean resultNotify) {
        this.resultNotify = resultNotify;
    }

    public SceneCondiBean getCondition() {
        return condition;
    }

    public void setCondition(SceneCondiBean condition) {
        this.condition = condition;
    }

    public SceneResultBean getResult() {
        return result;
    }

    public void setResult(SceneResultBean result) {
        this.result = result;
    }

    public EffectiveConditionBean getEffectiveCondition() {
        return effectiveCondition;
    }

    public void setEffectiveCondition(EffectiveConditionBean effectiveCondition) {
        this.effectiveCondition = effectiveCondition;
    }

    /**
     * Named isfit rather than getIsfit; tools that map bean properties by getter name may not pair
     * it with setIsfit.
     */
    public boolean isfit() {
        return isfit;
    }

    public void setIsfit(boolean isfit) {
        this.isfit = isfit;
    }

}

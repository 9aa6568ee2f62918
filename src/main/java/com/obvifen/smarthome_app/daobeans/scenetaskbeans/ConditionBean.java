/*
 * Groups a scene task's item conditions into two lists, one under "and" and one under "any".
 * Either list may stay null. It is Serializable, so it is written along with SceneTaskBean.
 */
package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.io.Serializable;
import java.util.List;

public class ConditionBean implements Serializable {

    private List<ItemConditionBean> and;
    private List<ItemConditionBean> any;

    public List<ItemConditionBean> getAnd() {
        return and;
    }

    public void setAnd(List<ItemConditionBean> and) {
        this.and = and;
    }

    public List<ItemConditionBean> getAny() {
        return any;
    }

    public void setAny(List<ItemConditionBean> any) {
        this.any = any;
    }

    @Override
    public String toString() {
        // Prints any before and, the reverse of the field order.
        return "ConditionBean{" +
                "any=" + any +
                ", and=" + and +
                '}';
    }
}

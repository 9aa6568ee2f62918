/*
 * Pairs a public int index with a public share data bean.
 */
package com.obvifen.smarthome_app.events;

import com.obvifen.smarthome_app.model.MyShareToOhtersBean;

public class ShareUserDelete {
    public int index;
    public MyShareToOhtersBean.DataBean bean;
}

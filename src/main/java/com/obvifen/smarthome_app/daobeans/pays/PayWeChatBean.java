/*
 * Read-only holder for eight String values of a pay request. With no setters and only the implicit
 * constructor, the fields are set by reflective deserialization such as Gson's, whose annotation
 * it uses.
 */
package com.obvifen.smarthome_app.daobeans.pays;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay request the server signs for an order.
 */
public class PayWeChatBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a Java keyword, so the field is named packageX and this annotation maps the JSON
     * key package to it.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;
    private String orderId;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderId() {
        return orderId;
    }
}

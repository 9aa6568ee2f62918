/*
 * Holds city air and weather readings as strings. Four of its five getters turn a null or empty
 * value into the placeholder "--", so a display never shows a blank. qlty has no such fallback and
 * is returned as stored, null included.
 */
package com.obvifen.smarthome_app.daobeans;

import android.text.TextUtils;

public class PM25Bean {
    private String city;//城市名称
    private String pm25;//pm2.5
    private String qlty;//空气质量描述
    private String tmp;//气温
    private String hum;//湿度

    public String getCity() {
        // TextUtils.isEmpty treats null and "" alike, so both give "--"; a value made of spaces,
        // such as " ", is returned unchanged.
        return TextUtils.isEmpty(city)?"--":city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPm25() {
        return TextUtils.isEmpty(pm25)?"--":pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getQlty() {
        return qlty;
    }

    public void setQlty(String qlty) {
        this.qlty = qlty;
    }

    public String getTmp() {
        return TextUtils.isEmpty(tmp)?"--":tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public String getHum() {
        return TextUtils.isEmpty(hum)?"--":hum;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public PM25Bean() {
    }
}

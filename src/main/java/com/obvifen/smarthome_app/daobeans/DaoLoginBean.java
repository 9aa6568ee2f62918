/*
 * Holds the logged-in account's profile as eight String fields with getters and setters, plus a
 * list of DaoRoomBean. Being Serializable, the whole object can be put into an Intent extra or
 * Bundle. DaoRoomBean then has to be Serializable too, or writing fails with
 * NotSerializableException once the list is non-empty.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in account, keyed by accountId (the PrefsManager dbKey).
 */
public class DaoLoginBean implements Serializable {
    private String accountId;
    private String alias;
    private String avatar;
    private String phone;
    private String email;
    private String area;
    private String apiKey;
    /**
     * A free String; this class does not restrict its values.
     */
    private String loginWay;
    /**
     * Not a column: the rooms come with the login answer and are stored in their own table.
     */
    private List<DaoRoomBean> containerList;

    public DaoLoginBean() {
    }

    /**
     * Sets the eight stored fields in declaration order; containerList stays null until
     * setContainerList is called.
     */
    public DaoLoginBean(String accountId, String alias, String avatar, String phone, String email, String area, String apiKey, String loginWay) {
        this.accountId = accountId;
        this.alias = alias;
        this.avatar = avatar;
        this.phone = phone;
        this.email = email;
        this.area = area;
        this.apiKey = apiKey;
        this.loginWay = loginWay;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove rooms change this
     * bean; it is null if never set.
     */
    public List<DaoRoomBean> getContainerList() {
        return containerList;
    }

    public void setContainerList(List<DaoRoomBean> containerList) {
        this.containerList = containerList;
    }
}

/*
 * Holds four String fields of a found account (phone, alias, avatar, email) with getters and
 * setters and only Java's default constructor. Being Serializable, it can be put into an Intent
 * extra or Bundle; any field left unset stays null.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;

/**
 * An account found by phone or e-mail.
 */
public class VerifyBean implements Serializable {
    private String phone;
    private String alias;
    private String avatar;
    private String email;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

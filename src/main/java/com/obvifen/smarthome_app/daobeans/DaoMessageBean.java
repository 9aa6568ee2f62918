/*
 * Holds one message as eight String fields, a Long id and two boolean flags, each with a getter
 * and setter and no logic. Being Serializable, a message can be put into an Intent extra or
 * Bundle.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;

/**
 * A message pushed to the account (share, timer, notice), as the push JSON gives it.
 */
public class DaoMessageBean implements Serializable {
    /**
     * A boxed Long, so it can be null, unlike the two primitive flags.
     */
    private Long id;
    private String accountId;
    private String alias;
    private String title;
    private String desc;
    private String avatar;
    /**
     * Kept as the raw string; this class does not parse it.
     */
    private String extbody;
    /**
     * Stored as text, so comparing two values orders them by characters, not by time.
     */
    private String generateTime;
    /**
     * Both flags are false after the no-argument constructor, so a new message is unread and
     * without a point until set.
     */
    private boolean isRead;
    private boolean showPoint;

    public DaoMessageBean() {
    }

    /**
     * Arguments follow declaration order; accountId through generateTime are eight Strings, so a
     * swap among them compiles silently.
     */
    public DaoMessageBean(Long id, String accountId, String alias, String title, String desc, String avatar, String extbody, String generateTime, boolean isRead, boolean showPoint) {
        this.id = id;
        this.accountId = accountId;
        this.alias = alias;
        this.title = title;
        this.desc = desc;
        this.avatar = avatar;
        this.extbody = extbody;
        this.generateTime = generateTime;
        this.isRead = isRead;
        this.showPoint = showPoint;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getExtbody() {
        return extbody;
    }

    public void setExtbody(String extbody) {
        this.extbody = extbody;
    }

    public String getGenerateTime() {
        return generateTime;
    }

    public void setGenerateTime(String generateTime) {
        this.generateTime = generateTime;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

}

/*
 * Holds one catalogue category as six String fields with plain getters and setters. Being
 * Serializable, it can be put into an Intent extra or Bundle.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;

/**
 * One category of the device catalogue.
 */
public class DaoJsonResourcesDataBean implements Serializable {
    private String categoryId;
    /**
     * The category's own parentId, separate from the parentId field of DaoJsonDeviceBean; this
     * class gives it no meaning beyond storage.
     */
    private String parentId;
    private String categoryName;
    private String categoryAvatar;
    /**
     * Kept as text, not a number, so comparing it needs equals rather than ==.
     */
    private String statusCode;
    /**
     * Stored as the raw string; this class never parses it.
     */
    private String updateTime;

    public DaoJsonResourcesDataBean() {
    }

    /**
     * Arguments follow declaration order; all six are Strings, so a swap compiles and only shows
     * up as wrong data.
     */
    public DaoJsonResourcesDataBean(String categoryId, String parentId, String categoryName, String categoryAvatar, String statusCode, String updateTime) {
        this.categoryId = categoryId;
        this.parentId = parentId;
        this.categoryName = categoryName;
        this.categoryAvatar = categoryAvatar;
        this.statusCode = statusCode;
        this.updateTime = updateTime;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryAvatar() {
        return categoryAvatar;
    }

    public void setCategoryAvatar(String categoryAvatar) {
        this.categoryAvatar = categoryAvatar;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}

/*
 * Holds one catalogue product as fourteen String fields, each with a getter and setter and no
 * logic. Objects are built either empty and filled through setters, or all at once through the
 * fourteen-argument constructor. Being Serializable, a product can be put into an Intent extra or
 * Bundle. No serialVersionUID is declared, so the default one is derived from the class shape, and
 * adding or removing a field makes earlier serialized forms unreadable.
 */
package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;

/**
 * One product of the device catalogue; parentId is its category id.
 */
public class DaoJsonDeviceBean implements Serializable {
    private String productId;
    private String parentId;
    private String viewId;
    private String productName;
    private String productCode;
    /**
     * The picture fields are plain Strings; nothing in this class loads or checks them.
     */
    private String productAvatar;
    private String actualPicture;
    private String guidePicture;
    private String joiningStep;
    private String description;
    /**
     * protocol, productCode and vendorCode share their names with fields of DaoContainerInfoBean,
     * which describes an account's device rather than a catalogue entry.
     */
    private String protocol;
    /**
     * Vendor id, code and name are three independent strings; nothing here keeps them consistent
     * with each other.
     */
    private String vendorId;
    private String vendorCode;
    private String vendorName;

    public DaoJsonDeviceBean() {
    }

    /**
     * Arguments follow the field declaration order. All fourteen are Strings, so passing two in
     * swapped positions compiles and only shows up as wrong data; setters avoid positional
     * mistakes when only some values are known.
     */
    public DaoJsonDeviceBean(String productId, String parentId, String viewId, String productName, String productCode, String productAvatar, String actualPicture, String guidePicture, String joiningStep, String description, String protocol, String vendorId, String vendorCode, String vendorName) {
        this.productId = productId;
        this.parentId = parentId;
        this.viewId = viewId;
        this.productName = productName;
        this.productCode = productCode;
        this.productAvatar = productAvatar;
        this.actualPicture = actualPicture;
        this.guidePicture = guidePicture;
        this.joiningStep = joiningStep;
        this.description = description;
        this.protocol = protocol;
        this.vendorId = vendorId;
        this.vendorCode = vendorCode;
        this.vendorName = vendorName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductAvatar() {
        return productAvatar;
    }

    public void setProductAvatar(String productAvatar) {
        this.productAvatar = productAvatar;
    }

    public String getActualPicture() {
        return actualPicture;
    }

    public void setActualPicture(String actualPicture) {
        this.actualPicture = actualPicture;
    }

    public String getGuidePicture() {
        return guidePicture;
    }

    public void setGuidePicture(String guidePicture) {
        this.guidePicture = guidePicture;
    }

    public String getJoiningStep() {
        return joiningStep;
    }

    public void setJoiningStep(String joiningStep) {
        this.joiningStep = joiningStep;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

}

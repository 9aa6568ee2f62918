package com.obvifen.smarthome_app.daobeans;

import java.io.Serializable;
import java.util.List;

/**
 * The device catalogue as the server and res/raw/category give it; the row keeps its update time.
 */
public class DaoJsonCategory implements Serializable {
    private Long id;
    private String updateTime;
    /**
     * Not columns: the catalogue's categories and products are stored in their own tables.
     */
    private List<DaoJsonResourcesDataBean> resourcesData;
    private List<DaoJsonDeviceBean> deviceList;

    public DaoJsonCategory() {
    }

    public DaoJsonCategory(Long id, String updateTime) {
        this.id = id;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<DaoJsonResourcesDataBean> getResourcesData() {
        return resourcesData;
    }

    public void setResourcesData(List<DaoJsonResourcesDataBean> resourcesData) {
        this.resourcesData = resourcesData;
    }

    public List<DaoJsonDeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DaoJsonDeviceBean> deviceList) {
        this.deviceList = deviceList;
    }
}

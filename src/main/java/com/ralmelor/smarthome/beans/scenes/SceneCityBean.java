/*
 * One class serves both levels of the province and city tree. Province entries use the province
 * fields and hold children in cityArray, while city entries use the city fields. Fields that a
 * level does not use stay null unless set.
 */
package com.ralmelor.smarthome.beans.scenes;

import java.io.Serializable;
import java.util.List;

/**
 * 省市数据(raw/china_provinces_citys)：省带cityArray，市不带
 */
public class SceneCityBean implements Serializable {

    /**
     * The ids are strings, so compare them with equals, not ==.
     */
    private String provinceID;
    private String provinceCN;
    private String provinceEN;
    private String cityID;
    private String cityCN;
    private String cityEN;
    /**
     * Null for city entries, so code walking the tree must check it before iterating.
     */
    private List<SceneCityBean> cityArray;

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvinceCN() {
        return provinceCN;
    }

    public void setProvinceCN(String provinceCN) {
        this.provinceCN = provinceCN;
    }

    public String getProvinceEN() {
        return provinceEN;
    }

    public void setProvinceEN(String provinceEN) {
        this.provinceEN = provinceEN;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityCN() {
        return cityCN;
    }

    public void setCityCN(String cityCN) {
        this.cityCN = cityCN;
    }

    public String getCityEN() {
        return cityEN;
    }

    public void setCityEN(String cityEN) {
        this.cityEN = cityEN;
    }

    public List<SceneCityBean> getCityArray() {
        return cityArray;
    }

    public void setCityArray(List<SceneCityBean> cityArray) {
        this.cityArray = cityArray;
    }

}

/*
 * Holds two lists of GroupCountryBean groups, one under zh_EN and one under zh_CN, each with its
 * own getter and setter.
 */
package com.obvifen.smarthome_app.model;

import java.util.ArrayList;

public class ToatalCountryBean {
	private ArrayList<GroupCountryBean> zh_EN;
	private ArrayList<GroupCountryBean> zh_CN;

	public ArrayList<GroupCountryBean> getZh_EN() {
		return zh_EN;
	}

	public void setZh_EN(ArrayList<GroupCountryBean> zh_EN) {
		this.zh_EN = zh_EN;
	}

	public ArrayList<GroupCountryBean> getZh_CN() {
		return zh_CN;
	}

	public void setZh_CN(ArrayList<GroupCountryBean> zh_CN) {
		this.zh_CN = zh_CN;
	}
}

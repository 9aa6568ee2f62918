/*
 * Pairs a title with a list of CountryModel entries; both fields are private and reached only
 * through plain getters and setters.
 */
package com.obvifen.smarthome_app.model;

import java.util.ArrayList;

public class GroupCountryBean {

	private String title;

	private ArrayList<CountryModel> countrys;

	public ArrayList<CountryModel> getCountrys() {
		return countrys;
	}

	public void setCountrys(ArrayList<CountryModel> countrys) {
		this.countrys = countrys;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

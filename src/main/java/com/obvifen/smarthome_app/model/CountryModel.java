package com.obvifen.smarthome_app.model;

/**
 * A country and its dialling code.
 */
public class CountryModel {
    private String country;
    private String countryCode;

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }
}

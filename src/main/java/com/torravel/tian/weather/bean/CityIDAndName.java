/*
 * Pairs a city ID with a place name as two mutable strings, set together in the constructor and
 * changed later through setters, with no checks on either.
 */
package com.torravel.tian.weather.bean;

/**
 * 功能描述:把cityID，地址联系起来
 */

public class CityIDAndName {
    private String cityID;
    private String localName;

    public CityIDAndName(String cityID, String localName) {
        this.cityID = cityID;
        this.localName = localName;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

}

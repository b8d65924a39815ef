package com.torravel.tian.citypicker.model;

/**
 * A city (area) in the picker. The field names are the JSON keys of the stored recent-city list
 * ("recentCityList": name, pinyin, cityCode, firstName), which Gson reads back into this class.
 * Two cities are equal when all four fields are equal, so a city picked again is found in the
 * recent list whether it came from the database or from that stored JSON.
 */
public class City {
    /** Name in Chinese characters, e.g. "普陀区". */
    private String name;
    /** Name in pinyin; the list is sorted and sectioned by it. */
    private String pinyin;
    /** The weather service's city id, e.g. "CH020100". */
    private String cityCode;
    /** The name shown before it ("上海市" in "上海市.普陀区"). */
    private String firstName;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public City(String name, String pinyin, String cityCode, String firstName) {
        this.name = name;
        this.pinyin = pinyin;
        this.cityCode = cityCode;
        this.firstName = firstName;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getFirstName() {
        return firstName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof City)) {
            return false;
        }
        City other = (City) o;
        return same(name, other.name) && same(pinyin, other.pinyin)
                && same(cityCode, other.cityCode) && same(firstName, other.firstName);
    }

    @Override
    public int hashCode() {
        int h = name == null ? 0 : name.hashCode();
        h = 31 * h + (pinyin == null ? 0 : pinyin.hashCode());
        h = 31 * h + (cityCode == null ? 0 : cityCode.hashCode());
        h = 31 * h + (firstName == null ? 0 : firstName.hashCode());
        return h;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

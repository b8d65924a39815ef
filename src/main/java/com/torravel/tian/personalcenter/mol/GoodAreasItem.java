/*
 * Holds one area entry, with name, level, area code and province data passed to the constructor,
 * and city, county, town, zip and their numeric codes filled later through setters. groupId and
 * companyId are taken from AppState when the object is built. Equality and hashing use only the
 * five constructor fields, so two entries that differ only in city, town, zip, ids or the numeric
 * codes count as equal and collapse to one in a HashSet or HashMap key.
 */
package com.torravel.tian.personalcenter.mol;

import com.torravel.tian.util.AppState;

public class GoodAreasItem {
    private String areaLevel;
    private String areaCode;
    private String provinceCode;
    private String name;
    private String province;
    /**
     * Field initializers run at construction, so each item keeps the AppState.groupId and
     * AppState.companyId values current at that moment; later changes in AppState do not reach
     * existing items unless setGroupId or setCompanyId is called.
     */
    private String groupId = AppState.groupId;
    private String companyId = AppState.companyId;
    /**
     * The numeric codes start at 0 and the city, county and town names start at "" rather than
     * null, so an item built only through the constructor prints them as 0 and '' in toString.
     */
    private int zip = 0;
    private String county = "";
    private int cityCode = 0;
    private String town = "";
    private int countyCode = 0;
    private int townCode = 0;
    private String city = "";

    /**
     * Parameter order (name, areaLevel, areaCode, province, provinceCode) differs from the field
     * order, and all five are String, so swapped arguments compile without error yet change both
     * the stored data and the equality result.
     */
    public GoodAreasItem(String name,String areaLevel,String areaCode,String province,String provinceCode){
        this.areaLevel=areaLevel;
        this.areaCode=areaCode;
        this.provinceCode=provinceCode;
        this.name=name;
        this.province=province;
    }
    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaLevel() {
        return areaLevel;
    }

    public String getCity() {
        return city;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCounty() {
        return county;
    }

    public int getCountyCode() {
        return countyCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getTown() {
        return town;
    }

    public int getTownCode() {
        return townCode;
    }

    public int getZip() {
        return zip;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaLevel(String areaLevel) {
        this.areaLevel = areaLevel;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountyCode(int countyCode) {
        this.countyCode = countyCode;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setTownCode(int townCode) {
        this.townCode = townCode;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields, including the ones that equals and hashCode ignore.
        return "GoodAreasItem{" +
                "areaLevel='" + areaLevel + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", name='" + name + '\'' +
                ", province='" + province + '\'' +
                ", groupId='" + groupId + '\'' +
                ", companyId='" + companyId + '\'' +
                ", zip=" + zip +
                ", county='" + county + '\'' +
                ", cityCode=" + cityCode +
                ", town='" + town + '\'' +
                ", countyCode=" + countyCode +
                ", townCode=" + townCode +
                ", city='" + city + '\'' +
                '}';
    }
    @Override
    public int hashCode()
    {
        // Folds the same five fields that equals compares, with a null field adding 0; for
        // example, areaLevel "a" (hash 97) with the other four null gives 97 * 31^4 = 89581537.
        int result=areaLevel!=null?areaLevel.hashCode():0;
        result=31*result + (areaCode!=null?areaCode.hashCode():0);
        result=31*result +(provinceCode!=null?provinceCode.hashCode():0);
        result=31*result +(name!=null?name.hashCode():0);
        result=31*result +(province!=null?province.hashCode():0);
        return result;
    }
    @Override
    public boolean equals(Object o)
    {
        if (this==o) return true;
        // The exact-class check means an instance of a subclass is never equal to a plain
        // GoodAreasItem, even with identical fields.
        if (o==null || getClass()!=o.getClass()) return false;
        GoodAreasItem item=(GoodAreasItem) o;

        // Each field is compared null-safely: two nulls match, while null against a non-null value
        // returns false.
        if (areaLevel!=null?!areaLevel.equals(item.areaLevel):item.areaLevel!=null) return false;
        if (areaCode!=null?!areaCode.equals(item.areaCode):item.areaCode!=null) return false;
        if (provinceCode!=null?!provinceCode.equals(item.provinceCode):item.provinceCode!=null) return false;
        if (name!=null?!name.equals(item.name):item.name!=null) return false;
        if (province!=null?!province.equals(item.province):item.province!=null) return false;
        return true;
    }
}

/*
 * Plain serializable holder for one address split into province, city, county, town and a street
 * line, each level with a numeric code next to its name. Values come in through setters. toString
 * dumps every level with its code for debugging. nameToString gives a display string made only
 * from the names, after blanking any level that holds a placeholder.
 */
package com.torravel.tian.userinfo.model;

import java.io.Serializable;

public class UserAddress implements Serializable{

	private long addressId;
	/**
	 * 省份编码
	 */
	private long provinceCode=0;
	/**
	 * Name fields start as empty strings, so nameToString and toString print nothing for a level
	 * that was never set; city has no default and stays null until setCity is called.
	 */
	private String province="";
	private long cityCode=0;
	private String city;
	private long countyCode=0;
	private String county="";
	private long townCode=0;
	private String town="";
	private String street1="";
	public long getAddressId() {
		return addressId;
	}
	public String getCity() {
		return city;
	}
	public long getCityCode() {
		return cityCode;
	}
	public String getCounty() {
		return county;
	}
	public long getCountyCode() {
		return countyCode;
	}
	public String getProvince() {
		return province;
	}
	public long getProvinceCode() {
		return provinceCode;
	}
	public String getStreet1() {
		return street1;
	}
	public String getTown() {
		return town;
	}
	public long getTownCode() {
		return townCode;
	}
	@Override
	public String toString(){
		// Each level is printed as "name:code" on its own line, followed by the street and the id;
		// a fresh object prints lines such as ":0".
		String string = province+":"+provinceCode+"\n";
		string = string + city+":"+cityCode+"\n";
		string = string + county+":"+countyCode+"\n";
		string = string + town+":"+townCode+"\n";
		string = string + "street1:"+street1+"\n";
		string = string + "addressId:"+addressId;
		return string;
	}

	/**
	 * 拼接各级地址名称，全部为空时返回“无”
	 * @return
	 */
	public String nameToString(){
		// Each level is normalised in place, so after this call the getters return "" instead of
		// null, "null" or "无" for the affected fields.
		if(province==null){

			province="";
		}else{
			if(province.trim().equals("")||province.trim().equals("null")||province.trim().equals("无")){
				province = "";
			}
		}
		if(city==null){

			city="";
		}else{

			if(city.trim().equals("")||city.trim().equals("null")||city.trim().equals("无")){
				city = "";
			}
		}
		if(county==null){

			county="";
		}else{

			if(county.trim().equals("")||county.trim().equals("null")||county.trim().equals("无")){
				county = "";
			}
		}
		if(town==null){

			town="";
		}else{

			if(town.trim().equals("")||town.trim().equals("null")||town.trim().equals("无")){
				town = "";
			}
		}
		if(street1==null){

			street1="";
		}else{
			if(street1.trim().equals("")||street1.trim().equals("null")||street1.trim().equals("无")){
				street1 = "";
			}
		}
		// Parts are joined untrimmed and with no separator; for example province "广东", city null,
		// county " 无 ", town "" and street "xx路" give "广东xx路".
		String string = province+city+county+town+street1;
		// Only an all-blank result becomes "无"; one non-blank level is enough to keep the joined
		// names.
		if(string.trim().equals("")){
			string = "无";
		}
		return string;
	}

	public void setAddressId(long addressId) {
		this.addressId = addressId;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCityCode(long cityCode) {
		this.cityCode = cityCode;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public void setCountyCode(long countyCode) {
		this.countyCode = countyCode;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setProvinceCode(long provinceCode) {
		this.provinceCode = provinceCode;
	}
	public void setStreet1(String street1) {
		this.street1 = street1;
	}
	public void setTown(String town) {
		this.town = town;
	}
	public void setTownCode(long townCode) {
		this.townCode = townCode;
	}

}

/*
 * Carries the heading data for one traceability view: crop and category names, lot names, grower
 * and principal, contact details, planting area, city, status and a start time, together with the
 * farming records under it. It is a plain mutable holder, and its only logic is one getter that
 * reads another field.
 */
package com.torravel.tian.recordfarming.model;

import java.util.List;

/**
 * 追溯码标题信息\品种地号\主要操作人\联系方式等
 */

public class TillDetail {

    private String cropName;

    /**
     * Lot names are held as plain strings, unlike TillRecord, which holds PlantLot objects. The
     * setter stores the list reference it is given, so later changes to the caller's list show
     * here.
     */
    private List<String> Lots;

    private String user;

    private String address;

    private String plantArea;

    private String phoneNumber;

    private String principalName;

    /**
     * Holds the same list reference passed to setTillRecord, and is null until that setter runs.
     */
    private List<TillRecord> tillRecord;

    private long plantInfoId;

    private String cityId;

    private int status;

    /**
     * This field is also read through getTillDate, so getStartDate and getTillDate always return
     * the same value.
     */
    private long startDate;

    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPlantArea(String plantArea) {
        this.plantArea = plantArea;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setLots(List<String> lots) {
        Lots = lots;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public void setTillRecord(List<TillRecord> tillRecord) {
        this.tillRecord = tillRecord;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPlantInfoId(long plantNmfoId) {
        this.plantInfoId = plantNmfoId;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public List<String> getLots() {
        return Lots;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPlantArea() {
        return plantArea;
    }

    public int getStatus() {
        return status;
    }

    public String getCropName() {
        return cropName;
    }

    public List<TillRecord> getTillRecord() {
        return tillRecord;
    }

    public String getUser() {
        return user;
    }

    public long getPlantInfoId() {
        return plantInfoId;
    }

    /**
     * Returns startDate rather than a separate field. There is no setTillDate, so setStartDate
     * controls both this getter and getStartDate.
     */
    public long getTillDate() {
        return startDate;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}

/*
 * Holds one generated traceability code entry as a mutable bean: image id and links, a content
 * link, the grower's name, phone and address, crop, year and harvest labels, a creation time and a
 * plant-info id. Every field has a plain getter and setter with no checks, so callers can fill it
 * through setters in any order and read each value back unchanged.
 */
package com.torravel.tian.recordfarming.model;

/**
 * 扫描生成的追溯码bean
 */
public class QRCodeHistoryBean {

    /**
     * None of the String fields has an initializer, so each getter returns null until its setter
     * runs, unlike TillRecord, whose string fields start as empty strings.
     */
    private String imageId;
    private String imageUrl;
    private String contentUrl;

    private String userName;
    private String cropName;
    private String years;
    private String harvest;
    /**
     * Stored as a raw long with no unit handling, and 0 when never set.
     */
    private long createDate;

    /**
     * The small and big variants are independent of imageUrl, and nothing here derives one from
     * another, so each must be set on its own.
     */
    private String imageUrlSml;
    private String imageUrlBig;

    private String phone;
    private String address;

    /**
     * Defaults to 0 when unset, and is a long like the plantInfoId held by TillDetail.
     */
    private long plantInfoId;

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getCropName() {
        return cropName;
    }

    public String getYears() {
        return years;
    }

    public String getHarvest() {
        return harvest;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public void setHarvest(String harvest) {
        this.harvest = harvest;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getImageUrlSml() {
        return imageUrlSml;
    }

    public void setImageUrlSml(String imageUrlSml) {
        this.imageUrlSml = imageUrlSml;
    }

    public String getImageUrlBig() {
        return imageUrlBig;
    }

    public void setImageUrlBig(String imageUrlBig) {
        this.imageUrlBig = imageUrlBig;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getPlantInfoId() {
        return plantInfoId;
    }

    public void setPlantInfoId(long plantInfoId) {
        this.plantInfoId = plantInfoId;
    }
}

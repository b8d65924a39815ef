/*
 * Models one farming activity record: free text, a time stamp, a type id and name, weather, a
 * record id and status, links to plant info and lots, and up to six image slots. Each slot has a
 * URL, a numeric id and small and big URL variants, all set and read independently, with nothing
 * checking that they match. String fields start as empty strings and numbers at 0, so a fresh
 * instance returns null only for plantInfo and the two lot lists.
 */
package com.torravel.tian.recordfarming.model;

import com.torravel.tian.plantinfo.model.PlantInfo;
import com.torravel.tian.plantinfo.model.PlantLot;

import java.util.List;

/**
 * 追溯码详情农事活动记录列表
 * <p>
 * 图片地址\标题\农事时间
 */

public class TillRecord {

    /**
     * Slots are numbered one to six, and an unset slot reads as an empty string. A setter given
     * null stores null, so the empty default holds only while callers pass non-null strings.
     */
    private String oneImageUrl = "";

    private String twoImageUrl = "";

    private String ThreeImageUrl = "";

    private String fourImageUrl = "";

    private String fiveImageUrl = "";

    private String sixImageUrl = "";

    /**
     * Image ids have no initializer and default to 0, and nothing ties an id to the URL in the
     * same slot.
     */
    private long oneImageId;

    private long twoImageId;

    private long ThreeImageId;

    private long fourImageId;

    private long fiveImageId;

    private long sixImageId;

    //小图和大图的地址链接
    private String oneImageUrlSml = "";
    private String oneImageUrlBig = "";
    private String twoImageUrlSml = "";
    private String twoImageUrlBig = "";
    private String ThreeImageUrlSml = "";
    private String ThreeImageUrlBig = "";
    private String fourImageUrlSml = "";
    private String fourImageUrlBig = "";
    private String fiveImageUrlSml = "";
    private String fiveImageUrlBig = "";
    private String sixImageUrlSml = "";
    private String sixImageUrlBig = "";

    private String content = "";
    /**
     * Reads 0 until setTillDate runs, and SampleRecords stores 13-digit values in it.
     */
    private long tillDate;
    private long tillTypeId = 0;
    private String tillTypeName = "";
    private long tillRecordId;
    private String weather = "";
    /**
     * plantInfo, lotInfo and allLotInfo have no initializer and stay null until set, so readers
     * must allow for null here, unlike with the string fields.
     */
    private PlantInfo plantInfo;
    private List<PlantLot> lotInfo;
    /**
     * This is a second lot list kept apart from lotInfo, and its accessors touch only this field,
     * so setting one list never changes the other.
     */
    private List<PlantLot> allLotInfo;

    private int status;

    /**
     * The name is never derived from tillTypeId, so the two must be set separately to stay
     * consistent.
     */
    public void setTillTypeName(String tillTypeName) {
        this.tillTypeName = tillTypeName;
    }

    public void setOneImageUrl(String oneImageUrl) {
        this.oneImageUrl = oneImageUrl;
    }

    public void setTwoImageUrl(String twoImageUrl) {
        this.twoImageUrl = twoImageUrl;
    }

    /**
     * Assigns without this. because the parameter threeImageUrl differs in case from the field
     * ThreeImageUrl, so it does not shadow the field; the other Three setters rely on the same
     * rule.
     */
    public void setThreeImageUrl(String threeImageUrl) {
        ThreeImageUrl = threeImageUrl;
    }

    public void setFourImageUrl(String fourImageUrl) {
        this.fourImageUrl = fourImageUrl;
    }

    public void setFiveImageUrl(String fiveImageUrl) {
        this.fiveImageUrl = fiveImageUrl;
    }

    public void setSixImageUrl(String sixImageUrl) {
        this.sixImageUrl = sixImageUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTillDate(long tillDate) {
        this.tillDate = tillDate;
    }

    public void setTillTypeId(long tillTypeId) {
        this.tillTypeId = tillTypeId;
    }

    public String getOneImageUrl() {
        return oneImageUrl;
    }

    public String getTwoImageUrl() {
        return twoImageUrl;
    }

    public String getThreeImageUrl() {
        return ThreeImageUrl;
    }

    public String getFourImageUrl() {
        return fourImageUrl;
    }

    public String getFiveImageUrl() {
        return fiveImageUrl;
    }

    public String getSixImageUrl() {
        return sixImageUrl;
    }

    public String getContent() {
        return content;
    }

    public long getTillDate() {
        return tillDate;
    }

    public long getTillTypeId() {
        return tillTypeId;
    }

    public String getTillTypeName() {
        return tillTypeName;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public long getTillRecordId() {
        return tillRecordId;
    }

    public void setTillRecordId(long tillRecordId) {
        this.tillRecordId = tillRecordId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<PlantLot> getLotInfo() {
        return lotInfo;
    }

    /**
     * Stores the caller's list reference, not a copy. SampleRecords shares one list across all ten
     * records, so adding a lot through any record's getLotInfo changes it for every record.
     */
    public void setLotInfo(List<PlantLot> lotInfo) {
        this.lotInfo = lotInfo;
    }

    public PlantInfo getPlantInfo() {
        return plantInfo;
    }

    /**
     * Stores the reference just as setLotInfo does, so a PlantInfo shared between records is
     * changed for all of them by any one caller.
     */
    public void setPlantInfo(PlantInfo plantInfo) {
        this.plantInfo = plantInfo;
    }

    public List<PlantLot> getAllLotInfo() {
        return allLotInfo;
    }

    public void setAllLotInfo(List<PlantLot> allLotInfo) {
        this.allLotInfo = allLotInfo;
    }

    public long getOneImageId() {
        return oneImageId;
    }

    public void setOneImageId(long oneImageId) {
        this.oneImageId = oneImageId;
    }

    public long getTwoImageId() {
        return twoImageId;
    }

    public void setTwoImageId(long twoImageId) {
        this.twoImageId = twoImageId;
    }

    public long getThreeImageId() {
        return ThreeImageId;
    }

    public void setThreeImageId(long threeImageId) {
        ThreeImageId = threeImageId;
    }

    public long getFourImageId() {
        return fourImageId;
    }

    public void setFourImageId(long fourImageId) {
        this.fourImageId = fourImageId;
    }

    public long getFiveImageId() {
        return fiveImageId;
    }

    public void setFiveImageId(long fiveImageId) {
        this.fiveImageId = fiveImageId;
    }

    public long getSixImageId() {
        return sixImageId;
    }

    public void setSixImageId(long sixImageId) {
        this.sixImageId = sixImageId;
    }

    /**
     * The small and big variants are separate fields from the plain URL, so setting oneImageUrl
     * leaves both of them at their empty defaults.
     */
    public String getOneImageUrlSml() {
        return oneImageUrlSml;
    }

    public void setOneImageUrlSml(String oneImageUrlSml) {
        this.oneImageUrlSml = oneImageUrlSml;
    }

    public String getOneImageUrlBig() {
        return oneImageUrlBig;
    }

    public void setOneImageUrlBig(String oneImageUrlBig) {
        this.oneImageUrlBig = oneImageUrlBig;
    }

    public String getTwoImageUrlSml() {
        return twoImageUrlSml;
    }

    public void setTwoImageUrlSml(String twoImageUrlSml) {
        this.twoImageUrlSml = twoImageUrlSml;
    }

    public String getTwoImageUrlBig() {
        return twoImageUrlBig;
    }

    public void setTwoImageUrlBig(String twoImageUrlBig) {
        this.twoImageUrlBig = twoImageUrlBig;
    }

    public String getThreeImageUrlSml() {
        return ThreeImageUrlSml;
    }

    public void setThreeImageUrlSml(String threeImageUrlSml) {
        ThreeImageUrlSml = threeImageUrlSml;
    }

    public String getThreeImageUrlBig() {
        return ThreeImageUrlBig;
    }

    public void setThreeImageUrlBig(String threeImageUrlBig) {
        ThreeImageUrlBig = threeImageUrlBig;
    }

    public String getFourImageUrlSml() {
        return fourImageUrlSml;
    }

    public void setFourImageUrlSml(String fourImageUrlSml) {
        this.fourImageUrlSml = fourImageUrlSml;
    }

    public String getFourImageUrlBig() {
        return fourImageUrlBig;
    }

    public void setFourImageUrlBig(String fourImageUrlBig) {
        this.fourImageUrlBig = fourImageUrlBig;
    }

    public String getFiveImageUrlSml() {
        return fiveImageUrlSml;
    }

    public void setFiveImageUrlSml(String fiveImageUrlSml) {
        this.fiveImageUrlSml = fiveImageUrlSml;
    }

    public String getFiveImageUrlBig() {
        return fiveImageUrlBig;
    }

    public void setFiveImageUrlBig(String fiveImageUrlBig) {
        this.fiveImageUrlBig = fiveImageUrlBig;
    }

    public String getSixImageUrlSml() {
        return sixImageUrlSml;
    }

    public void setSixImageUrlSml(String sixImageUrlSml) {
        this.sixImageUrlSml = sixImageUrlSml;
    }

    public String getSixImageUrlBig() {
        return sixImageUrlBig;
    }

    public void setSixImageUrlBig(String sixImageUrlBig) {
        this.sixImageUrlBig = sixImageUrlBig;
    }
}

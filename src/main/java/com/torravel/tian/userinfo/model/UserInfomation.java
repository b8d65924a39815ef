/*
 * A Serializable user record read from the login and user-info responses. It holds the name,
 * certification flag, expert-application status, unit, comments and address, six certificate
 * slots, and the lists of crops, fields and areas the expert is good at. Each certificate slot is
 * an id, a URL and a big-image URL. All three can be set, but only the id and the big URL can be
 * read. Because the record and its nested beans are Serializable, the whole object can be put into
 * an Intent or a Bundle.
 */
package com.torravel.tian.userinfo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录（user/is-tian-login）及用户信息接口返回的用户信息
 */
public class UserInfomation implements Serializable {
    private String firstName;
    private boolean isCertification;
    private int applyExpertStatus;
    private String unit;
    private String comments;
    /**
     * Starts null and has no setter, so only deserialization fills it; getAddress returns whatever
     * is there, null included.
     */
    private AddressBean address;
    /**
     * Six slots follow, each made of Id, IdUrl and UrlBig. An unset id stays 0, and unset URLs
     * stay null.
     */
    private long authenticateOneId;
    private String authenticateOneIdUrl;
    private String authenticateOneUrlBig;
    private long authenticateTwoId;
    private String authenticateTwoIdUrl;
    private String authenticateTwoUrlBig;
    private long authenticateThreeId;
    private String authenticateThreeIdUrl;
    private String authenticateThreeUrlBig;
    private long authenticateFourId;
    private String authenticateFourIdUrl;
    private String authenticateFourUrlBig;
    private long authenticateFiveId;
    private String authenticateFiveIdUrl;
    private String authenticateFiveUrlBig;
    private long authenticateSixId;
    private String authenticateSixIdUrl;
    private String authenticateSixUrlBig;
    /**
     * These start as empty lists, so the getters return a non-null list until a setter or
     * deserialization replaces the reference.
     */
    private List<GoodcropBean> goodcrop = new ArrayList<>();
    private List<GoodfieldBean> goodfield = new ArrayList<>();
    private List<GoodareaBean> goodarea = new ArrayList<>();

    public AddressBean getAddress() {
        return address;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public boolean isCertification() {
        return isCertification;
    }

    /**
     * Reads the same field as isCertification(). Both names have to return the same value, so a
     * change to one getter's logic must go into the other too.
     */
    public boolean isIsCertification() {
        return isCertification;
    }

    public void setIsCertification(boolean isCertification) {
        this.isCertification = isCertification;
    }

    /** 0 未申请专家，1 审核中，2 已是专家，3 未通过 */
    public int getApplyExpertStatus() {
        return applyExpertStatus;
    }

    /**
     * Any int is stored; no check limits it to the four codes listed on the getter.
     */
    public void setApplyExpertStatus(int applyExpertStatus) {
        this.applyExpertStatus = applyExpertStatus;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public long getAuthenticateOneId() {
        return authenticateOneId;
    }

    public void setAuthenticateOneId(long id) {
        authenticateOneId = id;
    }

    /**
     * The IdUrl values have setters but no getters here, so they can be read only through field
     * access, such as serialization.
     */
    public void setAuthenticateOneIdUrl(String url) {
        authenticateOneIdUrl = url;
    }

    public String getAuthenticateOneUrlBig() {
        return authenticateOneUrlBig;
    }

    public void setAuthenticateOneUrlBig(String url) {
        authenticateOneUrlBig = url;
    }

    public long getAuthenticateTwoId() {
        return authenticateTwoId;
    }

    public void setAuthenticateTwoId(long id) {
        authenticateTwoId = id;
    }

    public void setAuthenticateTwoIdUrl(String url) {
        authenticateTwoIdUrl = url;
    }

    public String getAuthenticateTwoUrlBig() {
        return authenticateTwoUrlBig;
    }

    public void setAuthenticateTwoUrlBig(String url) {
        authenticateTwoUrlBig = url;
    }

    public long getAuthenticateThreeId() {
        return authenticateThreeId;
    }

    public void setAuthenticateThreeId(long id) {
        authenticateThreeId = id;
    }

    public void setAuthenticateThreeIdUrl(String url) {
        authenticateThreeIdUrl = url;
    }

    public String getAuthenticateThreeUrlBig() {
        return authenticateThreeUrlBig;
    }

    public void setAuthenticateThreeUrlBig(String url) {
        authenticateThreeUrlBig = url;
    }

    public long getAuthenticateFourId() {
        return authenticateFourId;
    }

    public void setAuthenticateFourId(long id) {
        authenticateFourId = id;
    }

    public void setAuthenticateFourIdUrl(String url) {
        authenticateFourIdUrl = url;
    }

    public String getAuthenticateFourUrlBig() {
        return authenticateFourUrlBig;
    }

    public void setAuthenticateFourUrlBig(String url) {
        authenticateFourUrlBig = url;
    }

    public long getAuthenticateFiveId() {
        return authenticateFiveId;
    }

    public void setAuthenticateFiveId(long id) {
        authenticateFiveId = id;
    }

    public void setAuthenticateFiveIdUrl(String url) {
        authenticateFiveIdUrl = url;
    }

    public String getAuthenticateFiveUrlBig() {
        return authenticateFiveUrlBig;
    }

    public void setAuthenticateFiveUrlBig(String url) {
        authenticateFiveUrlBig = url;
    }

    public long getAuthenticateSixId() {
        return authenticateSixId;
    }

    public void setAuthenticateSixId(long id) {
        authenticateSixId = id;
    }

    public void setAuthenticateSixIdUrl(String url) {
        authenticateSixIdUrl = url;
    }

    public String getAuthenticateSixUrlBig() {
        return authenticateSixUrlBig;
    }

    public void setAuthenticateSixUrlBig(String url) {
        authenticateSixUrlBig = url;
    }

    /**
     * Has no setters and no constructor arguments, so its id and text come only from
     * deserialization.
     */
    public static class AddressBean implements Serializable {
        private long addressId;
        private String addressText;

        public long getAddressId() {
            return addressId;
        }

        public String getAddressText() {
            return addressText;
        }
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object.
     */
    public List<GoodcropBean> getGoodcrop() { return goodcrop; }

    /**
     * Replaces the list reference. A caller still holding the old list from getGoodcrop will not
     * see the new contents.
     */
    public void setGoodcrop(List<GoodcropBean> goodcrop) { this.goodcrop = goodcrop; }

    public List<GoodfieldBean> getGoodfield() { return goodfield; }

    public void setGoodfield(List<GoodfieldBean> goodfield) { this.goodfield = goodfield; }

    public List<GoodareaBean> getGoodarea() { return goodarea; }

    public void setGoodarea(List<GoodareaBean> goodarea) { this.goodarea = goodarea; }

    /** A crop the expert is good at. */
    public static class GoodcropBean implements Serializable {
        /**
         * All seven fields are set only by the constructor. Name, categoryId, categoryDescription
         * and goodCropId can be read back; categoryName, categoryTitle and cropCode cannot.
         */
        private String name;
        private String categoryName;
        private long categoryId;
        private String categoryDescription;
        private String categoryTitle;
        private long cropCode;
        private long goodCropId;

        /**
         * Three Strings follow name, at positions 2, 4 and 5, and three longs sit at positions 3,
         * 6 and 7. Swapping two arguments of the same type therefore still compiles.
         */
        public GoodcropBean(String name, String categoryName, long categoryId, String categoryDescription,
                            String categoryTitle, long cropCode, long goodCropId) {
            this.name = name;
            this.categoryName = categoryName;
            this.categoryId = categoryId;
            this.categoryDescription = categoryDescription;
            this.categoryTitle = categoryTitle;
            this.cropCode = cropCode;
            this.goodCropId = goodCropId;
        }

        public String getName() { return name; }

        public long getCategoryId() { return categoryId; }

        public String getCategoryDescription() { return categoryDescription; }

        public long getGoodCropId() { return goodCropId; }
    }

    /** A field (speciality) the expert is good at. */
    public static class GoodfieldBean implements Serializable {
        /**
         * Unlike GoodcropBean, this bean is filled through setters and has no constructor, and its
         * ids are ints. Only name and categoryDescription can be read back.
         */
        private String name;
        private String categoryName;
        private String categoryTitle;
        private String categoryDescription;
        private int categoryId;
        private int fieldCode;

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public void setCategoryName(String categoryName) { this.categoryName = categoryName; }

        public void setCategoryTitle(String categoryTitle) { this.categoryTitle = categoryTitle; }

        public String getCategoryDescription() { return categoryDescription; }

        public void setCategoryDescription(String categoryDescription) { this.categoryDescription = categoryDescription; }

        public void setCategoryId(int categoryId) { this.categoryId = categoryId; }

        public void setFieldCode(int fieldCode) { this.fieldCode = fieldCode; }
    }

    /** An area the expert serves. */
    public static class GoodareaBean implements Serializable {
        /**
         * Every field is set by the constructor and has a getter but no setter, so the values are
         * fixed once the object is built.
         */
        private String name;
        private String areaLevel;
        private String areaCode;
        private String province;
        private String provinceCode;

        /**
         * All five arguments are Strings, in the order name, areaLevel, areaCode, province,
         * provinceCode, so the compiler cannot catch a swapped pair.
         */
        public GoodareaBean(String name, String areaLevel, String areaCode, String province, String provinceCode) {
            this.name = name;
            this.areaLevel = areaLevel;
            this.areaCode = areaCode;
            this.province = province;
            this.provinceCode = provinceCode;
        }

        public String getName() { return name; }

        public String getAreaLevel() { return areaLevel; }

        public String getAreaCode() { return areaCode; }

        public String getProvince() { return province; }

        public String getProvinceCode() { return provinceCode; }
    }
}

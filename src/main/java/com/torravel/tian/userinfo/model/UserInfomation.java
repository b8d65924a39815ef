package com.torravel.tian.userinfo.model;

import java.io.Serializable;

/**
 * 登录（user/is-tian-login）及用户信息接口返回的用户信息
 */
public class UserInfomation implements Serializable {
    private String firstName;
    private boolean isCertification;
    private int applyExpertStatus;
    private String unit;
    private String comments;
    private AddressBean address;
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
}

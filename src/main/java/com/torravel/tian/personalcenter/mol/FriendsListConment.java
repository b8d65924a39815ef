/*
 * Mutable record of a user's name, two long ids, job title, three portrait addresses,
 * authentication status, a createDate and an expert flag, each exposed by a getter and setter with
 * no validation.
 */
package com.torravel.tian.personalcenter.mol;

/**
 * 我的-我关注的-联系人数据类
 */
public class FriendsListConment {
    private String userName;
    /**
     * userId and userUsersId are separate long fields that both read 0 until set, so a zero cannot
     * tell an unset id from a real zero.
     */
    private long userId;
    private String jobTitle;
    private String portraitUrl;
    private String portraitUrlSml;
    private String portraitUrlBig;
    private long userUsersId;
    private long createDate;
    private String authenticateStatus;
    /**
     * Unlike the String isExpert in NongYouItme, this flag is a boolean and reads false until set.
     */
    private boolean isExpert;

    /**
     * Follows the JavaBeans boolean pattern, so the property it exposes is named isExpert,
     * matching the field.
     */
    public boolean isIsExpert() {
        return isExpert;
    }

    public void setIsExpert(boolean isExpert) {
        this.isExpert = isExpert;
    }

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public long getUserUsersId() {
        return userUsersId;
    }

    public void setUserUsersId(long userUsersId) {
        this.userUsersId = userUsersId;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getPortraitUrlSml() {
        return portraitUrlSml;
    }

    public void setPortraitUrlSml(String portraitUrlSml) {
        this.portraitUrlSml = portraitUrlSml;
    }

    public String getPortraitUrlBig() {
        return portraitUrlBig;
    }

    public void setPortraitUrlBig(String portraitUrlBig) {
        this.portraitUrlBig = portraitUrlBig;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}

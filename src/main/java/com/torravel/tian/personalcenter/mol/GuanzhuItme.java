/*
 * Plain holder for one user entry, with id, name, portrait URL, job title, flags and a createDate
 * number. It has no constructor, equals or hashCode, so instances start with null strings and zero
 * numbers, and they compare by identity.
 */
package com.torravel.tian.personalcenter.mol;

public class GuanzhuItme {
    private String guanzhu;
    private String authenticateStatus;

    public String getAuthenticateStatus()
    {
        return authenticateStatus;
    }

    public long getCreateDate()
    {
        return createDate;
    }

    public String getGuanzhu()
    {
        return guanzhu;
    }

    public String getIsExpert()
    {
        return isExpert;
    }

    public String getJobTitle()
    {
        return jobTitle;
    }

    public String getPortraitUrl()
    {
        return portraitUrl;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setAuthenticateStatus(String authenticateStatus)
    {
        this.authenticateStatus = authenticateStatus;
    }

    public void setCreateDate(long createDate)
    {
        this.createDate = createDate;
    }

    public void setGuanzhu(String guanzhu)
    {
        this.guanzhu = guanzhu;
    }

    public void setIsExpert(String isExpert)
    {
        this.isExpert = isExpert;
    }

    public void setJobTitle(String jobTitle)
    {
        this.jobTitle = jobTitle;
    }

    public void setPortraitUrl(String portraitUrl)
    {
        this.portraitUrl = portraitUrl;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * createDate is the only long; the status-like values authenticateStatus and isExpert are kept
     * as strings, with no parsing or checking.
     */
    private long createDate;
    private String isExpert;
    private String jobTitle;
    private String portraitUrl;
    private String userId;
    private String userName;


    /**
     * status and portraitUrlSml have getters but no setters in this class.
     */
    private int status;
    private String portraitUrlSml;

    public int getStatus() {
        return status;
    }

    public String getPortraitUrlSml() {
        return portraitUrlSml;
    }
}

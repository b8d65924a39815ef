/*
 * Carries one bookmarked problem record: the problem's id, title, type, content, images and
 * counts, the user data shown with it, and a separate set of bookmark-user and problem-prefixed
 * fields. Each value goes in through its setter and comes back unchanged from its getter, with no
 * parsing or checks. Fields are declared after the accessors but behave as ordinary instance
 * fields, defaulting to null, or 0 for createDate. No equals or hashCode is defined, so two
 * records with the same data are still distinct.
 */
package com.torravel.tian.personalcenter.mol;

import java.util.List;

public class MyStarConment {
    /**
     * This name pairs with problemBookmarkuserId further down; the two are set independently, so
     * one can be filled while the other stays null.
     */
    private String problemBookmarkuserName;

    public String getAnswerNum()
    {
        return answerNum;
    }

    public String getAuthenticateStatus()
    {
        return authenticateStatus;
    }

    public String getContent()
    {
        return content;
    }

    public long getCreateDate()
    {
        return createDate;
    }

    public String getGpsPosition()
    {
        return gpsPosition;
    }

    /**
     * setImgURL keeps the caller's list reference rather than a copy, so later edits to that list
     * show through getImgURL.
     */
    public List<String> getImgURL()
    {
        return imgURL;
    }

    public String getIsExpert()
    {
        return isExpert;
    }

    public String getJobTitle()
    {
        return jobTitle;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public String getPortraitUrl()
    {
        return portraitUrl;
    }

    /**
     * The bookmark, comment and answer counts are strings, so sorting or summing them needs
     * parsing first, and a blank or non-numeric value is returned exactly as set.
     */
    public String getProblemBookmarkNum()
    {
        return problemBookmarkNum;
    }

    public String getProblemBookmarkuserId()
    {
        return problemBookmarkuserId;
    }

    public String getProblemBookmarkuserName()
    {
        return problemBookmarkuserName;
    }

    public String getProblemCommentNum()
    {
        return problemCommentNum;
    }

    public String getProblemId()
    {
        return problemId;
    }

    /**
     * problemJobTitle and problemPortraitUrl sit alongside the plain jobTitle and portraitUrl
     * fields as separate values; setting one pair leaves the other pair untouched.
     */
    public String getProblemJobTitle()
    {
        return problemJobTitle;
    }

    public String getProblemPortraitUrl()
    {
        return problemPortraitUrl;
    }

    public String getTitle()
    {
        return title;
    }

    public String getType()
    {
        return type;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setAnswerNum(String answerNum)
    {
        this.answerNum = answerNum;
    }

    public void setAuthenticateStatus(String authenticateStatus)
    {
        this.authenticateStatus = authenticateStatus;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setCreateDate(long createDate)
    {
        this.createDate = createDate;
    }

    public void setGpsPosition(String gpsPosition)
    {
        this.gpsPosition = gpsPosition;
    }

    public void setImgURL(List<String> imgURL)
    {
        this.imgURL = imgURL;
    }

    public void setIsExpert(String isExpert)
    {
        this.isExpert = isExpert;
    }

    public void setJobTitle(String jobTitle)
    {
        this.jobTitle = jobTitle;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public void setPortraitUrl(String portraitUrl)
    {
        this.portraitUrl = portraitUrl;
    }

    public void setProblemBookmarkNum(String problemBookmarkNum)
    {
        this.problemBookmarkNum = problemBookmarkNum;
    }

    public void setProblemBookmarkuserId(String problemBookmarkuserId)
    {
        this.problemBookmarkuserId = problemBookmarkuserId;
    }

    public void setProblemBookmarkuserName(String problemBookmarkuserName)
    {
        this.problemBookmarkuserName = problemBookmarkuserName;
    }

    public void setProblemCommentNum(String problemCommentNum)
    {
        this.problemCommentNum = problemCommentNum;
    }

    public void setProblemId(String problemId)
    {
        this.problemId = problemId;
    }

    public void setProblemJobTitle(String problemJobTitle)
    {
        this.problemJobTitle = problemJobTitle;
    }

    public void setProblemPortraitUrl(String problemPortraitUrl)
    {
        this.problemPortraitUrl = problemPortraitUrl;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    private String problemJobTitle;

    private String problemPortraitUrl;
private String problemId;
    private String title;
    private String type;

    private String answerNum;
    private String userName;
    /**
     * createDate is the only numeric field, a long that starts at 0 until setCreateDate is called;
     * authenticateStatus and isExpert are held as strings, with no mapping to booleans.
     */
    private long createDate;
    private String authenticateStatus;
    private String gpsPosition;
    private String latitude;
    private String portraitUrl;

    private String problemBookmarkNum;
    private String problemCommentNum;
    private String problemBookmarkuserId;
private String content;
    private List<String> imgURL;
    private String isExpert;
    private String jobTitle;
    private String userId;
}

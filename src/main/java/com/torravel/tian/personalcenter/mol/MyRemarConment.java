/*
 * Carries one comment record tied to a problem, with the problem's title, type, content, images
 * and counts, the posting user and the commenting user. Every field is filled through its setter
 * and read back unchanged, with no validation or conversion. There is no constructor, equals or
 * hashCode, so unset fields stay null (createDate stays 0) and instances compare by identity.
 */
package com.torravel.tian.personalcenter.mol;

import java.util.List;

public class MyRemarConment {
    private long createDate;
    private String gpsPosition;
    private String latitude;
    private String portraitUrl;
    private String problemId;
    private String title;
    private String type;
    /**
     * answerNum, problemBookmarkNum and problemCommentNum are stored as strings, so a caller that
     * needs arithmetic or sorting must parse them, and an empty or non-numeric value passes
     * through as is.
     */
    private String answerNum;
    /**
     * setImgURL stores the caller's list reference directly and getImgURL returns that same list,
     * so a change made to it on either side is seen by both; it stays null until it is set.
     */
    private List<String> imgURL;
    private String userName;
    private String userId;
    private String commentContent;

    public String getAnswerNum()
    {
        return answerNum;
    }

    public String getCommentContent()
    {
        return commentContent;
    }

    /**
     * The commentUserId and commentUserName pair is kept separately from userId and userName;
     * nothing here links them or checks one against the other.
     */
    public String getCommentUserId()
    {
        return commentUserId;
    }

    public String getCommentUserName()
    {
        return commentUserName;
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

    public List<String> getImgURL()
    {
        return imgURL;
    }

    public String getIsBookMake()
    {
        return isBookMake;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public String getPortraitUrl()
    {
        return portraitUrl;
    }

    public String getProblemBookmarkNum()
    {
        return problemBookmarkNum;
    }

    public String getProblemCommentNum()
    {
        return problemCommentNum;
    }

    public String getProblemId()
    {
        return problemId;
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

    public void setCommentContent(String commentContent)
    {
        this.commentContent = commentContent;
    }

    public void setCommentUserId(String commentUserId)
    {
        this.commentUserId = commentUserId;
    }

    public void setCommentUserName(String commentUserName)
    {
        this.commentUserName = commentUserName;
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

    public void setIsBookMake(String isBookMake)
    {
        this.isBookMake = isBookMake;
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

    public void setProblemCommentNum(String problemCommentNum)
    {
        this.problemCommentNum = problemCommentNum;
    }

    public void setProblemId(String problemId)
    {
        this.problemId = problemId;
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

    private String content;
    private String isBookMake;
    private String problemBookmarkNum;
    private String problemCommentNum;
    private String commentUserId;
    private String commentUserName;

    /**
     * imgURLNew is a list separate from imgURL, with only a getter here; no method in this class
     * copies values between the two lists.
     */
    private List<String> imgURLNew;

    public List<String> getImgURLNew() {
        return imgURLNew;
    }
}

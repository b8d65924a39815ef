/*
 * Holds one expert entry for the ask-an-expert list: portrait URL, short introduction, id, name,
 * authentication status, creation date and job title. No field has a default, so strings read as
 * null and numbers as 0 until their setters run.
 */
package com.torravel.tian.problem.model;

public class AskExpertItem {
    //专家头像
    private String portraitUrl;
    //专家的简短介绍
    private String comments;
    //专家的人的id
    private int expertUserId;
    //专家的人的名字
    private String expertUserName;
    //认证状态是否被认证 yes no
    private String authenticateStatus;
    //创建日期
    private long createDate;
    //专家的职位
    private String jobTitle;

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public void setExpertUserName(String expertUserName) {
        this.expertUserName = expertUserName;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    /**
     * The expert id is an int here, while ExpertInfoItem and HuanxinExpertBean keep expertUserId
     * as a String.
     */
    public void setExpertUserId(int expertUserId) {
        this.expertUserId = expertUserId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getPortraitUrl() {

        return portraitUrl;
    }

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public String getExpertUserName() {
        return expertUserName;
    }

    /**
     * The date is a long and is only stored here; nothing in this class orders entries by it.
     */
    public long getCreateDate() {
        return createDate;
    }

    public int getExpertUserId() {
        return expertUserId;
    }

    public String getComments() {
        return comments;
    }

    public String getJobTitle() {
        return jobTitle;
    }
}

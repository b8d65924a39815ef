/*
 * Holds an expert's profile: authentication status, three counts, portrait URLs in three sizes, a
 * user id and an expert id, name, introduction, job title, two boolean flags, three string lists
 * of specialties and regions, and a list of MyAnswerConment entries. The counts are kept as
 * strings, so they must be parsed before any arithmetic. No field has a default, so strings and
 * lists read as null and the booleans as false until set.
 */
package com.torravel.tian.problem.model;

import com.torravel.tian.personalcenter.mol.MyAnswerConment;

import java.util.List;

public class ExpertInfoItem {
    //审核名字
    private String authenticateStatus;
    //回答数量
    private String answerNum;
    //关注数量
    private String attentionExpertNum;
    //回答点赞数
    private String answerLikeNum;
    //头像
    private String portraitUrl;
    //头像
    private String portraitUrlSml;
    //头像
    private String portraitUrlBig;
    //userId
    private long userUsersId;
    //expertUserName
    private String expertUserName;
    //专家id
    private String expertUserId;
    //专家简介
    private String comments;
    //专家职位描述
    private String jobTitle;
    //是否具备关注功能
    private boolean isAttention;
    //是否具备专家功能
    private boolean isExpert;

    //专长作物
    private List<String> goodcropList;
    //专长领域
    private List<String> goodFieldsList;
    //擅长地域
    private List<String> goodAreasList;
    /**
     * The only list here that holds objects rather than strings; it stays null until
     * setProblemList is called.
     */
    private List<MyAnswerConment> problemList;

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    /**
     * Returned as stored text; for example, "12" must be parsed before it is added to or compared
     * with other numbers.
     */
    public String getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public String getAttentionExpertNum() {
        return attentionExpertNum;
    }

    public void setAttentionExpertNum(String attentionExpertNum) {
        this.attentionExpertNum = attentionExpertNum;
    }

    public String getAnswerLikeNum() {
        return answerLikeNum;
    }

    public void setAnswerLikeNum(String answerLikeNum) {
        this.answerLikeNum = answerLikeNum;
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

    public long getUserUsersId() {
        return userUsersId;
    }

    public void setUserUsersId(long userUsersId) {
        this.userUsersId = userUsersId;
    }

    public String getExpertUserName() {
        return expertUserName;
    }

    public void setExpertUserName(String expertUserName) {
        this.expertUserName = expertUserName;
    }

    /**
     * The expert id is a String here, while AskExpertItem holds it as an int.
     */
    public String getExpertUserId() {
        return expertUserId;
    }

    public void setExpertUserId(String expertUserId) {
        this.expertUserId = expertUserId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * The flag accessors drop the is prefix in their setter names, setAttention and setExpert,
     * while the fields keep it.
     */
    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    /**
     * Reads the same userUsersId field as getUserUsersId, so the two getters always return the
     * same value.
     */
    public long getUserUserId() {
        return userUsersId;
    }

    /**
     * Writes the same field as setUserUsersId; a value set through either setter is returned by
     * both getters.
     */
    public void setUserUserId(long userUserId) {
        this.userUsersId = userUserId;
    }

    public boolean isExpert() {
        return isExpert;
    }

    public void setExpert(boolean expert) {
        isExpert = expert;
    }

    /**
     * Returns the field's own list, null until set; the same holds for the crop and area lists.
     */
    public List<String> getGoodFieldsList() {
        return goodFieldsList;
    }

    public void setGoodFieldsList(List<String> goodFieldsList) {
        this.goodFieldsList = goodFieldsList;
    }

    public List<String> getGoodcropList() {
        return goodcropList;
    }

    public void setGoodcropList(List<String> goodcropList) {
        this.goodcropList = goodcropList;
    }

    public List<String> getGoodAreasList() {
        return goodAreasList;
    }

    public void setGoodAreasList(List<String> goodAreasList) {
        this.goodAreasList = goodAreasList;
    }

    public List<MyAnswerConment> getProblemList() {
        return problemList;
    }

    public void setProblemList(List<MyAnswerConment> problemList) {
        this.problemList = problemList;
    }
}

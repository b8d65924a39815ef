/*
 * Flat record that mixes problem fields (problemId, title, content, images, poster name and
 * portrait) with answer fields (answerContent, answerUserName, answerUesrId, answer counts), plus
 * bookmark and comment counts, a bookmark flag and position text; every field is set and read only
 * through its getter and setter.
 */
package com.torravel.tian.personalcenter.mol;

import java.util.List;

public class MyAnswerConment {
    private String problemId;
    private String type;
    /**
     * uesrId and answerUesrId are distinct fields, and setting one leaves the other unchanged.
     */
    private String uesrId;
    private String userName;
    /**
     * There are two independent image lists; the getters return the stored list itself, so changes
     * made through a returned list show up in this object.
     */
    private List<String> imgURL;
    private List<String> imgURLNew;
    private String content;
    private String title;
    private String portraitUrl;
    private String answerContent;
    private String answerUserName;
    /**
     * Counts such as answerNum and answerLikeNum are Strings, so arithmetic needs parsing:
     * Integer.parseInt("12") gives 12, while a null count throws NumberFormatException.
     */
    private String answerNum;
    private String answerLikeNum;
    private String answerUesrId;
    /**
     * Stored as text rather than a number, and kept apart from the gpsPosition text.
     */
    private String latitude;
    /**
     * The only numeric field; it reads 0 until set, whereas every String and List field here
     * starts null.
     */
    private long createDate;
    private String problemBookmarkNum;
    private String problemCommentNum;
    /**
     * The flag is kept as a String, so callers must compare text, as GoodAreaAdapter does with its
     * "selected" entry.
     */
    private String isBookMake;
    private String gpsPosition;

    public String getProblemBookmarkNum() {
        return problemBookmarkNum;
    }

    public void setProblemBookmarkNum(String problemBookmarkNum) {
        this.problemBookmarkNum = problemBookmarkNum;
    }

    public String getGpsPosition() {
        return gpsPosition;
    }

    public void setGpsPosition(String gpsPosition) {
        this.gpsPosition = gpsPosition;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getAnswerUserName() {
        return answerUserName;
    }

    public void setAnswerUserName(String answerUserName) {
        this.answerUserName = answerUserName;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public String getAnswerLikeNum() {
        return answerLikeNum;
    }

    public void setAnswerLikeNum(String answerLikeNum) {
        this.answerLikeNum = answerLikeNum;
    }

    public String getAnswerUesrId() {
        return answerUesrId;
    }

    public void setAnswerUesrId(String answerUesrId) {
        this.answerUesrId = answerUesrId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUesrId() {
        return uesrId;
    }

    public void setUesrId(String uesrId) {
        this.uesrId = uesrId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setProblemCommentNum(String problemCommentNum) {
        this.problemCommentNum = problemCommentNum;
    }

    public String getProblemCommentNum() {
        return problemCommentNum;
    }

    public String getIsBookMake() {
        return isBookMake;
    }

    public void setIsBookMake(String isBookMake) {
        this.isBookMake = isBookMake;
    }

    public List<String> getImgURL() {
        return imgURL;
    }

    public void setImgURL(List<String> imgURL) {
        this.imgURL = imgURL;
    }

    public List<String> getImgURLNew() {
        return imgURLNew;
    }

    public void setImgURLNew(List<String> imgURLNew) {
        this.imgURLNew = imgURLNew;
    }
}

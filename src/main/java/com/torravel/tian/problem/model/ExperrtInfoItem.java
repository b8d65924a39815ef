/*
 * Holds an expert's profile and a list of nested problem records as plain mutable values, with no
 * logic beyond storing and returning them. Each setter assigns the given value straight to its
 * field, and each getter hands back that same value. Lists passed in are therefore shared with the
 * caller, not copied. ProblemListEntity is a static nested class, so its records can be built on
 * their own and attached with setProblemList. No method checks or converts anything, so a count
 * kept as a String has to be parsed by whoever reads it.
 */
package com.torravel.tian.problem.model;

import java.util.List;

/**
 * No constructor is declared, so the default no-argument one applies and every field starts as
 * null until its setter is called.
 */
public class ExperrtInfoItem {

    private String authenticateStatus;
    /**
     * This count and the two after it are held as String, not int. Code doing arithmetic must
     * parse them and handle null or non-numeric text itself. For example, Integer.parseInt on an
     * unset value (null) throws NumberFormatException.
     */
    private String answerNum;
    private String answerLikeNum;
    private String attentionExpertNum;
    /**
     * The three string lists keep the exact instance passed to their setters, so a caller that
     * later adds to that list changes what the getter returns.
     */
    private List<String> goodcropList;
    private List<String> goodFieldsList;
    private List<String> goodAreasList;
    /**
     * Holds nested records, each with its own independent fields. The outer fields such as
     * answerNum are not derived from or summed over these records.
     */
    private List<ProblemListEntity> problemList;
    private String expertUserName;
    private String portraitUrl;
    private String comments;
    private String jobTitle;
    private String expertUserId;

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public void setAnswerLikeNum(String answerLikeNum) {
        this.answerLikeNum = answerLikeNum;
    }

    public void setAttentionExpertNum(String attentionExpertNum) {
        this.attentionExpertNum = attentionExpertNum;
    }

    /**
     * Nothing here rejects null, so passing null clears the stored list. Later getGoodcropList
     * callers must then guard before iterating.
     */
    public void setGoodcropList(List<String> goodcropList) {
        this.goodcropList = goodcropList;
    }

    public void setGoodFieldsList(List<String> goodFieldsList) {
        this.goodFieldsList = goodFieldsList;
    }

    public void setGoodAreasList(List<String> goodAreasList) {
        this.goodAreasList = goodAreasList;
    }

    /**
     * Stores the caller's list reference as is. Replacing it drops the previous records from this
     * object, but any other holder of the old list keeps them.
     */
    public void setProblemList(List<ProblemListEntity> problemList) {
        this.problemList = problemList;
    }

    public void setExpertUserName(String expertUserName) {
        this.expertUserName = expertUserName;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public String getAnswerLikeNum() {
        return answerLikeNum;
    }

    public String getAttentionExpertNum() {
        return attentionExpertNum;
    }

    /**
     * Returns the stored reference itself. Mutating the result edits this object's data, and the
     * result is null if the setter never ran.
     */
    public List<String> getGoodcropList() {
        return goodcropList;
    }

    public List<String> getGoodFieldsList() {
        return goodFieldsList;
    }

    public List<String> getGoodAreasList() {
        return goodAreasList;
    }

    public List<ProblemListEntity> getProblemList() {
        return problemList;
    }

    public String getExpertUserName() {
        return expertUserName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getComments() {
        return comments;
    }

    public String getExpertUserId() {
        return expertUserId;
    }

    public void setExpertUserId(String expertUserId) {
        this.expertUserId = expertUserId;
    }

    /**
     * Declared static, so instances need no enclosing ExperrtInfoItem and carry no reference to
     * one.
     */
    public static class ProblemListEntity {

        private String problemId;
        private String title;
        private String userName;
        /**
         * The accessors follow this spelling as getUesrId and setUesrId, and the same holds for
         * answerUesrId. Renaming the field, getter and setter must happen together to keep the
         * property consistent.
         */
        private String uesrId;
        private String gpsPosition;
        private String type;
        private String portraitUrl;
        private String problemCommentNum;
        private String problemBookmarkNum;
        private String isBookMake;
        private String answerNum;
        private String answerUesrId;
        private String answerUserName;
        /**
         * The only primitive field here, so unlike the String fields it cannot be null. It reads 0
         * when setCreateDate was never called.
         */
        private long createDate;
        private String answerLikeNum;
        /**
         * Stores whatever list reference is given, so the rules on sharing and null are the same
         * as for the outer class's lists.
         */
        private List<String> imgURL;
        private String latitude;
        private String content;
        private String answerContent;

        public void setProblemId(String problemId) {
            this.problemId = problemId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUesrId(String uesrId) {
            this.uesrId = uesrId;
        }

        public void setGpsPosition(String gpsPosition) {
            this.gpsPosition = gpsPosition;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setPortraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
        }

        public void setProblemCommentNum(String problemCommentNum) {
            this.problemCommentNum = problemCommentNum;
        }

        public void setProblemBookmarkNum(String problemBookmarkNum) {
            this.problemBookmarkNum = problemBookmarkNum;
        }

        public void setIsBookMake(String isBookMake) {
            this.isBookMake = isBookMake;
        }

        public void setAnswerNum(String answerNum) {
            this.answerNum = answerNum;
        }

        public void setAnswerUesrId(String answerUesrId) {
            this.answerUesrId = answerUesrId;
        }

        public void setAnswerUserName(String answerUserName) {
            this.answerUserName = answerUserName;
        }
        /**
         * Accepts any long, including 0 or negative values, with no unit conversion or range
         * check.
         */
        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setAnswerLikeNum(String answerLikeNum) {
            this.answerLikeNum = answerLikeNum;
        }

        public void setImgURL(List<String> imgURL) {
            this.imgURL = imgURL;
        }

        public String getProblemId() {
            return problemId;
        }

        public String getTitle() {
            return title;
        }

        public String getUserName() {
            return userName;
        }

        public String getUesrId() {
            return uesrId;
        }

        public String getGpsPosition() {
            return gpsPosition;
        }

        public String getType() {
            return type;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public String getProblemCommentNum() {
            return problemCommentNum;
        }

        public String getProblemBookmarkNum() {
            return problemBookmarkNum;
        }

        public String getIsBookMake() {
            return isBookMake;
        }

        public String getAnswerNum() {
            return answerNum;
        }

        public String getAnswerUesrId() {
            return answerUesrId;
        }

        public String getAnswerUserName() {
            return answerUserName;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getAnswerLikeNum() {
            return answerLikeNum;
        }

        public List<String> getImgURL() {
            return imgURL;
        }

        /**
         * Like gpsPosition, latitude is kept as text and never parsed or validated here. Callers
         * that need a number must convert it and handle a malformed or null string.
         */
        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }
    }
}

/*
 * Holds one answer to a question: who answered, the text, the answerer's status flags, job title
 * and three portrait URLs, the nested comments and likes, a like total and a creation time. String
 * fields start as empty strings and the two lists start as null. compareTo orders answers by
 * answerCreateDate alone, oldest first, so sorting a list of answers puts the earliest at the
 * front.
 */
package com.torravel.tian.problem.model;

import android.support.annotation.NonNull;

import java.util.List;

public class AnswerBean implements Comparable<AnswerBean> {
    //回复人ID
    private long answerUserId;
    //回复内容
    private String answerContent = "";
    //回复人审核状态
    private String authenticateStatus = "";
    //回复人是否为专家
    private String isExpert = "";
    //回复人名称
    private String answerUserName = "";

    //回复者对该问题,是否有回复点赞
    private String isLike = "";
    //回复人头像
    private String answerportraitUrl = "";
    //回复人头像小图
    private String answerportraitUrlSml = "";
    //回复人头像大图
    private String answerportraitUrlBig = "";
    //回复人职位
    private String jobTitle = "";

    //回复评论
    private List<AnswerCommentBean> answerCommentList;
    //回复点赞
    private List<AnswerLikeBean> answerLikesList;

    //回复id(点赞)
    private long answerId;

    //总点赞数
    private long totalAnswerlike;
    //回复时间
    private long answerCreateDate;

    public long getAnswerUserId() {
        return answerUserId;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public String getIsExpert() {
        return isExpert;
    }

    public String getAnswerUserName() {
        return answerUserName;
    }

    /**
     * Returns the field's own list, which is null until setAnswerCommentList is called, so callers
     * must check for null before iterating.
     */
    public List<AnswerCommentBean> getAnswerCommentList() {
        return answerCommentList;
    }

    /**
     * The like flag is kept as a string, empty by default, rather than as a boolean.
     */
    public String getIsLike() {
        return isLike;
    }

    public String getAnswerportraitUrl() {
        return answerportraitUrl;
    }

    public String getAnswerportraitUrlSml() {
        return answerportraitUrlSml;
    }

    public void setAnswerportraitUrlSml(String answerportraitUrlSml) {
        this.answerportraitUrlSml = answerportraitUrlSml;
    }

    public String getAnswerportraitUrlBig() {
        return answerportraitUrlBig;
    }

    public void setAnswerportraitUrlBig(String answerportraitUrlBig) {
        this.answerportraitUrlBig = answerportraitUrlBig;
    }

    /**
     * Returns the field's own list, null until set, just like the comment list.
     */
    public List<AnswerLikeBean> getAnswerLikesList() {
        return answerLikesList;
    }

    /**
     * Stored separately from answerLikesList; nothing in this class keeps it equal to that list's
     * size.
     */
    public long getTotalAnswerlike() {
        return totalAnswerlike;
    }

    public long getAnswerId() {
        return answerId;
    }

    /**
     * A plain long with no unit conversion here, and the only value compareTo reads.
     */
    public long getAnswerCreateDate() {
        return answerCreateDate;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setAnswerUserId(long answerUserId) {
        this.answerUserId = answerUserId;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public void setIsExpert(String isExpert) {
        this.isExpert = isExpert;
    }

    public void setAnswerUserName(String answerUserName) {
        this.answerUserName = answerUserName;
    }

    public void setAnswerCommentList(List<AnswerCommentBean> answerCommentList) {
        this.answerCommentList = answerCommentList;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setAnswerportraitUrl(String answerportraitUrl) {
        this.answerportraitUrl = answerportraitUrl;
    }

    public void setTotalAnswerlike(long totalAnswerlike) {
        this.totalAnswerlike = totalAnswerlike;
    }

    public void setAnswerLikesList(List<AnswerLikeBean> answerLikesList) {
        this.answerLikesList = answerLikesList;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public void setAnswerCreateDate(long answerCreateDate) {
        this.answerCreateDate = answerCreateDate;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * Returns 1 when this answer's date is later, -1 when it is earlier and 0 when the dates are
     * equal. For example, dates 2000 and 1500 give 1, so this answer sorts after the other.
     * Explicit branches avoid casting a long difference to int, which could overflow. A null
     * argument also yields 0.
     */
    @Override
    public int compareTo(@NonNull AnswerBean another) {
        int result = 0;
        if (another != null) {
            if (this.answerCreateDate > another.answerCreateDate) {
                result = 1;
            } else if (this.answerCreateDate < another.answerCreateDate) {
                result = -1;
            } else {
                result = 0;
            }
        }
        return result;
    }
}

/*
 * Holds one like on an answer: the like's id and the liking user's id and name. The name starts as
 * an empty string and both ids start at 0. The class only stores and returns these values.
 */
package com.torravel.tian.problem.model;

public class AnswerLikeBean {
    //回复点赞ID
    private long answerLikeId;
    //回复点赞 用户名
    private String answerLikeUserName="";
    //回复点赞的用户Id
    private long answerLikeUserId;

    public long getAnswerLikeId() {
        return answerLikeId;
    }

    public void setAnswerLikeId(long answerLikeId) {
        this.answerLikeId = answerLikeId;
    }

    public String getAnswerLikeUserName() {
        return answerLikeUserName;
    }

    public void setAnswerLikeUserName(String answerLikeUserName) {
        this.answerLikeUserName = answerLikeUserName;
    }

    public long getAnswerLikeUserId() {
        return answerLikeUserId;
    }

    public void setAnswerLikeUserId(long answerLikeUserId) {
        this.answerLikeUserId = answerLikeUserId;
    }
}

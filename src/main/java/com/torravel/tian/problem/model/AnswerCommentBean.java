/*
 * Holds one comment in the reply thread of an answer: its text, creation time and id, plus the id
 * and name of the commenter and of the user being replied to. The content and both names start as
 * empty strings, so they read as "" rather than null until a setter stores null. The ids and the
 * time start at 0.
 */
package com.torravel.tian.problem.model;

public class AnswerCommentBean {
    //评论回复的内容
    private String commentReplyContent="";
    //评论回复的时间
    private long problemCommentCreateDate;
    //评论的id号
    private long problemCommentId;
    //评论的人的id
    private long problemCommentUserId;
    //被评论的人的id
    private long tooProblemCommentUserId;
    //评论人的名字
    private String problemCommentUserName="";
    //被评论的人的名字
    private String tooProblemCommentUserName="";

    /**
     * Never null unless null is passed to setCommentReplyContent, because the field starts as an
     * empty string.
     */
    public String getCommentReplyContent() {
        return commentReplyContent;
    }

    public void setCommentReplyContent(String commentReplyContent) {
        this.commentReplyContent = commentReplyContent;
    }

    /**
     * A long that stays 0 until set, so 0 stands for a time that was never supplied.
     */
    public long getProblemCommentCreateDate() {
        return problemCommentCreateDate;
    }

    public void setProblemCommentCreateDate(long problemCommentCreateDate) {
        this.problemCommentCreateDate = problemCommentCreateDate;
    }

    public long getProblemCommentUserId() {
        return problemCommentUserId;
    }

    public void setProblemCommentUserId(long problemCommentUserId) {
        this.problemCommentUserId = problemCommentUserId;
    }

    public long getProblemCommentId() {
        return problemCommentId;
    }

    public void setProblemCommentId(long problemCommentId) {
        this.problemCommentId = problemCommentId;
    }

    /**
     * This id and tooProblemCommentUserName describe the other side of the reply; they are
     * separate from the commenter's problemCommentUser pair.
     */
    public long getTooProblemCommentUserId() {
        return tooProblemCommentUserId;
    }

    public void setTooProblemCommentUserId(long tooProblemCommentUserId) {
        this.tooProblemCommentUserId = tooProblemCommentUserId;
    }

    public String getProblemCommentUserName() {
        return problemCommentUserName;
    }

    public void setProblemCommentUserName(String problemCommentUserName) {
        this.problemCommentUserName = problemCommentUserName;
    }

    public String getTooProblemCommentUserName() {
        return tooProblemCommentUserName;
    }

    public void setTooProblemCommentUserName(String tooProblemCommentUserName) {
        this.tooProblemCommentUserName = tooProblemCommentUserName;
    }
}

/*
 * Holds one bookmark of a question: the bookmark id and the id and name of the user who made it.
 * The name starts as an empty string and both ids start at 0 until set.
 */
package com.torravel.tian.problem.model;

public class ProblemBookmarkBean {
//问题收藏id
   private long problemBookmarkId;
//问题收藏者名
    private String problemBookmarkUserName="";
//问题收藏者id
    private long problemBookmarkUserId;

    /**
     * Never null unless null is passed to the setter, because the field starts as an empty string.
     */
    public String getProblemBookmarkUserName() {
        return problemBookmarkUserName;
    }

    public long getProblemBookmarkUserId() {
        return problemBookmarkUserId;
    }

    public long getProblemBookmarkId() {
        return problemBookmarkId;
    }

    public void setProblemBookmarkUserName(String problemBookmarkUserName) {
        this.problemBookmarkUserName = problemBookmarkUserName;
    }

    public void setProblemBookmarkUserId(long problemBookmarkUserId) {
        this.problemBookmarkUserId = problemBookmarkUserId;
    }

    public void setProblemBookmarkId(long problemBookmarkId) {
        this.problemBookmarkId = problemBookmarkId;
    }
}

/*
 * Groups five lists of WenDaItme entries, for comment replies, answers, answer likes, bookmarks
 * and comments, each reached through its own getter and setter.
 */
package com.torravel.tian.personalcenter.mol;

import java.util.List;

/**
 * 问答的
 */

public class WenDaFirstItme {
    /**
     * Every list is null until set, so code that iterates them must check first; an empty list and
     * a missing one are different states.
     */
    private List<WenDaItme> myCommentReplyList;
    private List<WenDaItme> myAnswersList;
    /**
     * The lowercase a in myanswerLikesList carries into its accessors, getMyanswerLikesList and
     * setMyanswerLikesList.
     */
    private List<WenDaItme> myanswerLikesList;
    private List<WenDaItme> myBookmarkList;
    private List<WenDaItme> myCommentList;

    /**
     * The getters return the stored list rather than a copy, so changes made through it appear
     * here.
     */
    public List<WenDaItme> getMyBookmarkList() {
        return myBookmarkList;
    }

    public void setMyBookmarkList(List<WenDaItme> myBookmarkList) {
        this.myBookmarkList = myBookmarkList;
    }

    public List<WenDaItme> getMyCommentList() {
        return myCommentList;
    }

    public void setMyCommentList(List<WenDaItme> myCommentList) {
        this.myCommentList = myCommentList;
    }

    public List<WenDaItme> getMyCommentReplyList() {
        return myCommentReplyList;
    }

    public void setMyCommentReplyList(List<WenDaItme> myCommentReplyList) {
        this.myCommentReplyList = myCommentReplyList;
    }

    public List<WenDaItme> getMyAnswersList() {
        return myAnswersList;
    }

    public void setMyAnswersList(List<WenDaItme> myAnswersList) {
        this.myAnswersList = myAnswersList;
    }

    public List<WenDaItme> getMyanswerLikesList() {
        return myanswerLikesList;
    }

    public void setMyanswerLikesList(List<WenDaItme> myanswerLikesList) {
        this.myanswerLikesList = myanswerLikesList;
    }
}

/*
 * Bundles three lists of NongYouItme entries, for comment replies, likes and comments, each with a
 * plain getter and setter.
 */
package com.torravel.tian.personalcenter.mol;

import java.util.List;

public class NongYouFirstItme {
    /**
     * Each list stays null until set, and the getters return the stored list rather than a copy,
     * so callers must null-check and will share any changes.
     */
    private List<NongYouItme> myCommentRelpyrList;
    private List<NongYouItme> myFriendsCirclLikeList;
    private List<NongYouItme> myCommentList;

    public List<NongYouItme> getMyCommentRelpyrList() {
        return myCommentRelpyrList;
    }

    public void setMyCommentRelpyrList(List<NongYouItme> myCommentRelpyrList) {
        this.myCommentRelpyrList = myCommentRelpyrList;
    }

    public List<NongYouItme> getMyFriendsCirclLikeList() {
        return myFriendsCirclLikeList;
    }

    public void setMyFriendsCirclLikeList(List<NongYouItme> myFriendsCirclLikeList) {
        this.myFriendsCirclLikeList = myFriendsCirclLikeList;
    }

    public List<NongYouItme> getMyCommentList() {
        return myCommentList;
    }

    public void setMyCommentList(List<NongYouItme> myCommentList) {
        this.myCommentList = myCommentList;
    }
}

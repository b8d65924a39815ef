/*
 * Holds one like on a post: its id, the liking user's id and that user's name. The ids are longs
 * that default to 0, the name defaults to null, and each field has a plain getter and setter.
 */
package com.torravel.tian.nongyouring.mol;

public class NongYouSecondTow {
    /**
     * id : 6
     * friendsCirclLikeUserId : 0
     */

    private long friendsCirclLikeId;
    private long friendsCirclLikeUserId;
    private String friendsCirclLikeUserName;

    public long getFriendsCirclLikeId() {
        return friendsCirclLikeId;
    }

    public void setFriendsCirclLikeId(long friendsCirclLikeId) {
        this.friendsCirclLikeId = friendsCirclLikeId;
    }

    public long getFriendsCirclLikeUserId() {
        return friendsCirclLikeUserId;
    }

    public void setFriendsCirclLikeUserId(long friendsCirclLikeUserId) {
        this.friendsCirclLikeUserId = friendsCirclLikeUserId;
    }

    public String getFriendsCirclLikeUserName() {
        return friendsCirclLikeUserName;
    }

    public void setFriendsCirclLikeUserName(String friendsCirclLikeUserName) {
        this.friendsCirclLikeUserName = friendsCirclLikeUserName;
    }
}

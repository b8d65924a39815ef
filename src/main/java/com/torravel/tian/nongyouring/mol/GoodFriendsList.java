/*
 * Wraps a single GoodFriends value, matching the sample object under the goodFriends key, with a
 * getter and setter.
 */
package com.torravel.tian.nongyouring.mol;

public class GoodFriendsList {
    /**
     * goodFriends : {"isAttention":false,"userId":"626"}
     */

    private GoodFriends goodFriends;

    public GoodFriends getGoodFriends() {
        return goodFriends;
    }

    public void setGoodFriends(GoodFriends goodFriends) {
        this.goodFriends = goodFriends;
    }


}

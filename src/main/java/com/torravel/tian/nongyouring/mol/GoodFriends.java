/*
 * Holds one close-friend entry as a mutable bean of four Strings: user id, portrait URL, name and
 * a user-to-friend link id; setters store values unchecked, so null or empty values come back
 * unchanged.
 */
package com.torravel.tian.nongyouring.mol;

/**
 * Fields have no access modifier, so code in this package can read or write them directly,
 * bypassing these accessors.
 */
public class GoodFriends {
    /**
     * 用户编号
     */
    String userId;

    /**
     * 用户头像
     */
    String portraitUrl;

    /**
     * 用户姓名
     */
    String userName;


    /*用户与亲密好友关联编号*/
    String userUsersId;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserUsersId() {
        return userUsersId;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserUsersId(String userUsersId) {
        this.userUsersId = userUsersId;
    }


}

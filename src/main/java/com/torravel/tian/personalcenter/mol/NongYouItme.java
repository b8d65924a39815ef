/*
 * Mutable record holding a user's id, name and three portrait addresses, content and two image
 * lists, then comment, comment-reply, friendsCircl comment and friendsCircl like details, each
 * with its own user fields, plus String counts, a type, expert and authentication text, position
 * text, an int status and a long createDate. Every field is reached only through its getter and
 * setter, and none of them checks its input.
 */
package com.torravel.tian.personalcenter.mol;

import java.util.List;

public class NongYouItme {
    private String friendsCirclId;
    private String userId;
    /**
     * This userName sits beside separate names for the comment-reply, friendsCircl comment and
     * friendsCircl like users, and setting one leaves the others unchanged.
     */
    private String userName;
    private String portraitUrl;
    private String portraitUrlSml;
    private String portraitUrlBig;
    private String content;
    private String commentContent;
    private String commentReplyUserName;
    private String friendsCirclCommentUserName;
    private String friendsCirclCommentContent;
    private String friendsCirclLikeUserId;
    private String friendsCirclLikeUserName;
    private String friendsCirclCommentUserId;
    /**
     * Counts are Strings, so Integer.parseInt("3") yields 3 but a null count throws
     * NumberFormatException; callers have to parse defensively.
     */
    private String friendsCirclLikeNum;
    private String friendsCirclCommentNum;
    /**
     * commentReplyContent and commentContent are distinct from friendsCirclCommentContent, so
     * writing one does not fill the others.
     */
    private String commentReplyContent;
    private String commentReplyUserId;
    /**
     * type is free text, and nothing here restricts or checks it.
     */
    private String type;
    /**
     * isExpert is a String here, not the boolean used by FriendsListConment, so code that moves
     * data between the two must convert between text and boolean.
     */
    private String isExpert;
    private String authenticateStatus;//认证状态字段
    /**
     * The only field with an initializer, so it starts non-null unlike the other String fields,
     * though setGpsPosition can still store null.
     */
    private String gpsPosition = "";
    /**
     * As an int it reads 0 until set, even when a source never supplies it.
     */
    private int status;
    private long createDate;
    /**
     * Two separate image lists; the getters hand back the stored list itself, so edits made
     * through them change this object.
     */
    private List<String> imgURL;
    private List<String> imgURLNew;

    public String getGpsPosition() {
        return gpsPosition;
    }

    public void setGpsPosition(String gpsPosition) {
        this.gpsPosition = gpsPosition;
    }

    /**
     * friendsCirclId is a String id, unlike the long ids in FriendsListConment.
     */
    public String getFriendsCirclId() {
        return friendsCirclId;
    }

    public void setFriendsCirclId(String friendsCirclId) {
        this.friendsCirclId = friendsCirclId;
    }

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    /**
     * Returns the raw text, with no conversion to boolean.
     */
    public String getIsExpert() {
        return isExpert;
    }

    public void setIsExpert(String isExpert) {
        this.isExpert = isExpert;
    }

    public String getCommentReplyContent() {
        return commentReplyContent;
    }

    public void setCommentReplyContent(String commentReplyContent) {
        this.commentReplyContent = commentReplyContent;
    }

    public String getCommentReplyUserId() {
        return commentReplyUserId;
    }

    public void setCommentReplyUserId(String commentReplyUserId) {
        this.commentReplyUserId = commentReplyUserId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFriendsCirclLikeNum() {
        return friendsCirclLikeNum;
    }

    public void setFriendsCirclLikeNum(String friendsCirclLikeNum) {
        this.friendsCirclLikeNum = friendsCirclLikeNum;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getPortraitUrlSml() {
        return portraitUrlSml;
    }

    public void setPortraitUrlSml(String portraitUrlSml) {
        this.portraitUrlSml = portraitUrlSml;
    }

    public String getPortraitUrlBig() {
        return portraitUrlBig;
    }

    public void setPortraitUrlBig(String portraitUrlBig) {
        this.portraitUrlBig = portraitUrlBig;
    }

    public String getCommentReplyUserName() {
        return commentReplyUserName;
    }

    public void setCommentReplyUserName(String commentReplyUserName) {
        this.commentReplyUserName = commentReplyUserName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFriendsCirclCommentNum() {
        return friendsCirclCommentNum;
    }

    public void setFriendsCirclCommentNum(String friendsCirclCommentNum) {
        this.friendsCirclCommentNum = friendsCirclCommentNum;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * createDate is a long that defaults to 0, so a record with no date reads 0 rather than null.
     */
    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getFriendsCirclCommentContent() {
        return friendsCirclCommentContent;
    }

    public void setFriendsCirclCommentContent(String friendsCirclCommentContent) {
        this.friendsCirclCommentContent = friendsCirclCommentContent;
    }

    public String getFriendsCirclCommentUserId() {
        return friendsCirclCommentUserId;
    }

    public void setFriendsCirclCommentUserId(String friendsCirclCommentUserId) {
        this.friendsCirclCommentUserId = friendsCirclCommentUserId;
    }

    public String getFriendsCirclCommentUserName() {
        return friendsCirclCommentUserName;
    }

    public void setFriendsCirclCommentUserName(String friendsCirclCommentUserName) {
        this.friendsCirclCommentUserName = friendsCirclCommentUserName;
    }

    public String getFriendsCirclLikeUserId() {
        return friendsCirclLikeUserId;
    }

    public void setFriendsCirclLikeUserId(String friendsCirclLikeUserId) {
        this.friendsCirclLikeUserId = friendsCirclLikeUserId;
    }

    public String getFriendsCirclLikeUserName() {
        return friendsCirclLikeUserName;
    }

    public void setFriendsCirclLikeUserName(String friendsCirclLikeUserName) {
        this.friendsCirclLikeUserName = friendsCirclLikeUserName;
    }

    public List<String> getImgURL() {
        return imgURL;
    }

    public void setImgURL(List<String> imgURL) {
        this.imgURL = imgURL;
    }

    public List<String> getImgURLNew() {
        return imgURLNew;
    }

    public void setImgURLNew(List<String> imgURLNew) {
        this.imgURLNew = imgURLNew;
    }

    /**
     * Returns the int directly, so an unset status cannot be told apart from a status of 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

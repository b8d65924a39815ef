/*
 * Holds one comment on a post, plus optional reply fields that record who replied, to whom, and
 * with what text. Every field is a String initialised to "", so getters return an empty string
 * rather than null unless a setter is given null. The ids, the reply flag and the create date are
 * all kept as text exactly as set; nothing here parses or checks them.
 */
package com.torravel.tian.nongyouring.mol;

public class NongYouSecondOne {

    /**
     * friendsCirclContent : onright
     * friendsCirclCommentUserId : 0
     * id : 32
     * isReply : false
     * friendsCirclCommentCreateDate : 2015-07-29 17:58:54
     */

    private String friendsCirclContent="";
    /**
     * The ids are strings even though the sample shows numbers such as 32 and 0, so callers
     * compare them as text.
     */
    private String friendsCirclCommentUserId="";
    private String friendsCirclCommentId="";
    /**
     * isReply is a String rather than a boolean, so a check must compare text such as "false" from
     * the sample.
     */
    private String isReply="";
    private String friendsCirclCommentName="";
    private String friendsCirclCommentCreateDate="";

    /**
     * Reply fields give the replying user's name and id, the user under the too prefix, and the
     * reply content; all stay empty until set.
     */
    private String fromCommentReplyUserName="";
    private String tooCommentReplyUserName="";
    private String commentReplyContent="";
    private String fromCommentReplyUserId="";
    private String tooCommentReplyUserId="";

    public String getFriendsCirclContent() {
        return friendsCirclContent;
    }

    public void setFriendsCirclContent(String friendsCirclContent) {
        this.friendsCirclContent = friendsCirclContent;
    }

    public String getFriendsCirclCommentUserId() {
        return friendsCirclCommentUserId;
    }

    public void setFriendsCirclCommentUserId(String friendsCirclCommentUserId) {
        this.friendsCirclCommentUserId = friendsCirclCommentUserId;
    }

    public String getFriendsCirclCommentId() {
        return friendsCirclCommentId;
    }

    public void setFriendsCirclCommentId(String friendsCirclCommentId) {
        this.friendsCirclCommentId = friendsCirclCommentId;
    }

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    public String getFriendsCirclCommentName() {
        return friendsCirclCommentName;
    }

    public void setFriendsCirclCommentName(String friendsCirclCommentName) {
        this.friendsCirclCommentName = friendsCirclCommentName;
    }

    public String getFriendsCirclCommentCreateDate() {
        return friendsCirclCommentCreateDate;
    }

    public void setFriendsCirclCommentCreateDate(String friendsCirclCommentCreateDate) {
        this.friendsCirclCommentCreateDate = friendsCirclCommentCreateDate;
    }

    public String getFromCommentReplyUserName() {
        return fromCommentReplyUserName;
    }

    public void setFromCommentReplyUserName(String fromCommentReplyUserName) {
        this.fromCommentReplyUserName = fromCommentReplyUserName;
    }

    public String getTooCommentReplyUserName() {
        return tooCommentReplyUserName;
    }

    public void setTooCommentReplyUserName(String tooCommentReplyUserName) {
        this.tooCommentReplyUserName = tooCommentReplyUserName;
    }

    public String getCommentReplyContent() {
        return commentReplyContent;
    }

    public void setCommentReplyContent(String commentReplyContent) {
        this.commentReplyContent = commentReplyContent;
    }

    public String getFromCommentReplyUserId() {
        return fromCommentReplyUserId;
    }

    public void setFromCommentReplyUserId(String fromCommentReplyUserId) {
        this.fromCommentReplyUserId = fromCommentReplyUserId;
    }

    public String getTooCommentReplyUserId() {
        return tooCommentReplyUserId;
    }

    public void setTooCommentReplyUserId(String tooCommentReplyUserId) {
        this.tooCommentReplyUserId = tooCommentReplyUserId;
    }
}

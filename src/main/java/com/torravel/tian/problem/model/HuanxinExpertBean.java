/*
 * Holds the result of the get-message-id call made by ExpertListAdapter: the asking user's id,
 * name, portrait and registration flag, the expert's id, name and portrait, and the message id for
 * the chat. ExpertListAdapter builds it from the result member of that call's response. startChat
 * reads only expertUserId, expertUserName, expertPortraitUrl and messageId from it. Every field is
 * a String with no default.
 */
package com.torravel.tian.problem.model;

public class HuanxinExpertBean {
    //用户头像
    private String portraitUrl;
    //用户是否注册环信
    private String userIsHuanXin;
    //用户id
    private String userId;
    //用户名
    private String userName;
    //专家的名字
    private String expertUserName;
    //专家的头像
    private String expertPortraitUrl;
    //消息id
    private String messageId;
    //专家id
    private String expertUserId;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * The registration flag is a string, not a boolean, so callers compare text to read it.
     */
    public String getUserIsHuanXin() {
        return userIsHuanXin;
    }

    public void setUserIsHuanXin(String userIsHuanXin) {
        this.userIsHuanXin = userIsHuanXin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getExpertUserName() {
        return expertUserName;
    }

    public void setExpertUserName(String expertUserName) {
        this.expertUserName = expertUserName;
    }

    public String getExpertPortraitUrl() {
        return expertPortraitUrl;
    }

    public void setExpertPortraitUrl(String expertPortraitUrl) {
        this.expertPortraitUrl = expertPortraitUrl;
    }

    /**
     * startChat forwards this value unchanged to ChatActivity.
     */
    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getExpertUserId() {
        return expertUserId;
    }

    public void setExpertUserId(String expertUserId) {
        this.expertUserId = expertUserId;
    }

}

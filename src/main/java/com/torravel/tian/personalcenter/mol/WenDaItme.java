/*
 * Gathers into one flat record the fields needed by several question and answer lists: the
 * question itself, its poster, an answerer, a like on an answer, a favourite type, and first- and
 * second-level comments. Each field has a plain getter, most also have a setter, and no logic ties
 * fields together, so a record may carry only some sections. Unset fields keep Java defaults: null
 * for strings and lists, 0 for createDate and status, and 0.0 for latitude, while isBookMake
 * starts as "no". Callers should check each field for null rather than assume a whole section is
 * filled.
 */
package com.torravel.tian.personalcenter.mol;

import java.util.List;

/**我的问答返回的列表的数据结构 和 公开问答和*/
public class WenDaItme {
    /*----WenDa-Answers------------*/
    /**答案 - 问题 标题*/
    private String title;
    /**答案地址{"URL1","URL3","URL3".... }*/
    private List<String> imgURL;
    /**Unix时间戳 精确到毫秒值*/
    private long createDate;
    /**答案内容*/
    private String content;
    /**GPS当前的城市*/
    private String gpsPosition;
    /**经度E*/
    private double latitude;
    /**
     * Kept as a String like problemId in PublicQuestionListConment, so ids pass between the two
     * classes without conversion.
     */
    private String problemId;
    /**答案数量*/
    private String answerNum;
    /**答案书签数量*/
    private String problemBookmarkNum;

    /**判断我是否收藏了这个问题*/
    private String isBookMake="no";
    /**0:普通用户（默认）、1:君、2:专家*/
    private String isExpert;
    /**0:未认证、1:认证中、2:认证通过*/
    private String authenticateStatus;
    /**
     * These three describe the record's own user and are separate from the answerer, poster, like
     * and comment fields, each of which carries its own id and name.
     */
    private String userId;
    private String userName;
    private String jobTitle;
    /**头像*/
    private String portraitUrl;


     /**回答 者  ------我的提问 - 问题未解决----*/
    /**回答者name*/
    private String answerUserName;
    /**回答者 uesrId*/
    private String answerUesrId;

    /**回答者 的内容*/
    private String answerContent;
    /**回答者 回答的点赞数*/
    private String answerLikeNum;

    /*--提问者----*/
    /**提问人 uesrId*/
    private String problemBookmarkuserId;
    /**提问人 name*/
    private String problemBookmarkuserName;
    /**提问人 name jobTitle*/
    private String problemJobTitle;

    /**提问者 头像更新地址*/
    private String problemPortraitUrl;


    /**---回答数据--从我的回答拿到-----*/
    /**回答点赞用户name*/
    private String answerLikeUserName;
    /**回答点赞用户name uesrId*/
    private String answerLikeUesrId;


    /**----我的收藏的类型和我的回答的类型-----*/
    /**类型:0:文章类型、1:提问类型*/
    private String type;


    /**---回答评论数----从评论表拿到-----*/

    /**评论  用户userId*/
    private String commentUserId;
    /**评论用户name*/
    private String commentUserName;
    /**评论内容*/
    private String commentContent;

    /**二级回复评论  用户name*/
    private String commentReplyUserName;
    /**二级回复评论用户uesrId*/
    private String commentReplyUserId;
    /**二级回复评论内容*/
    private String commentReplyContent;

    public String getAnswerContent() {
        return answerContent;
    }

    /**
     * Like answerNum and problemBookmarkNum, the like count comes back as a string, so parse it
     * before adding or comparing. Integer.parseInt throws NumberFormatException on null, empty or
     * non-numeric text.
     */
    public String getAnswerLikeNum() {
        return answerLikeNum;
    }

    public String getAnswerLikeUesrId() {
        return answerLikeUesrId;
    }

    public String getAnswerLikeUserName() {
        return answerLikeUserName;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public String getAnswerUesrId() {
        return answerUesrId;
    }

    public String getAnswerUserName() {
        return answerUserName;
    }

    /**
     * Returned as text, so the status codes listed on the field must be compared as strings, e.g.
     * "2".equals(getAuthenticateStatus()), which also handles a null status without throwing.
     */
    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentReplyContent() {
        return commentReplyContent;
    }

    public String getCommentReplyUserId() {
        return commentReplyUserId;
    }

    public String getCommentReplyUserName() {
        return commentReplyUserName;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public String getContent() {
        return content;
    }

    /**
     * Same long type as PublicQuestionListConment.createDate, so the value copies across without
     * conversion; it reads 0 when never set.
     */
    public long getCreateDate() {
        return createDate;
    }

    public String getGpsPosition() {
        return gpsPosition;
    }

    /**
     * Hands back the stored list reference, so changes made through it show up in this record.
     */
    public List<String> getImgURL() {
        return imgURL;
    }

    /**
     * Returns "no" on a fresh instance because of the field initializer, but returns null after
     * setIsBookMake(null).
     */
    public String getIsBookMake() {
        return isBookMake;
    }

    public String getIsExpert() {
        return isExpert;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    /**
     * A double defaulting to 0.0 here, whereas PublicQuestionListConment stores latitude as a
     * string.
     */
    public double getLatitude() {
        return latitude;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getProblemBookmarkNum() {
        return problemBookmarkNum;
    }

    public String getProblemBookmarkuserId() {
        return problemBookmarkuserId;
    }

    public String getProblemBookmarkuserName() {
        return problemBookmarkuserName;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getProblemJobTitle() {
        return problemJobTitle;
    }

    public String getProblemPortraitUrl() {
        return problemPortraitUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A string, so compare it with "0" or "1" as text rather than as an int.
     */
    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setAnswerLikeNum(String answerLikeNum) {
        this.answerLikeNum = answerLikeNum;
    }

    public void setAnswerLikeUesrId(String answerLikeUesrId) {
        this.answerLikeUesrId = answerLikeUesrId;
    }

    public void setAnswerLikeUserName(String answerLikeUserName) {
        this.answerLikeUserName = answerLikeUserName;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public void setAnswerUesrId(String answerUesrId) {
        this.answerUesrId = answerUesrId;
    }

    public void setAnswerUserName(String answerUserName) {
        this.answerUserName = answerUserName;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentReplyContent(String commentReplyContent) {
        this.commentReplyContent = commentReplyContent;
    }

    public void setCommentReplyUserId(String commentReplyUserId) {
        this.commentReplyUserId = commentReplyUserId;
    }

    public void setCommentReplyUserName(String commentReplyUserName) {
        this.commentReplyUserName = commentReplyUserName;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setGpsPosition(String gpsPosition) {
        this.gpsPosition = gpsPosition;
    }

    public void setImgURL(List<String> imgURL) {
        this.imgURL = imgURL;
    }

    /**
     * Overwrites the "no" default with whatever is passed, including null, so readers should put
     * the literal first when comparing, as in "yes".equals(getIsBookMake()).
     */
    public void setIsBookMake(String isBookMake) {
        this.isBookMake = isBookMake;
    }

    public void setIsExpert(String isExpert) {
        this.isExpert = isExpert;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * No range check is made; any double, including NaN, is stored as given.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setProblemBookmarkNum(String problemBookmarkNum) {
        this.problemBookmarkNum = problemBookmarkNum;
    }

    public void setProblemBookmarkuserId(String problemBookmarkuserId) {
        this.problemBookmarkuserId = problemBookmarkuserId;
    }

    public void setProblemBookmarkuserName(String problemBookmarkuserName) {
        this.problemBookmarkuserName = problemBookmarkuserName;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setProblemJobTitle(String problemJobTitle) {
        this.problemJobTitle = problemJobTitle;
    }

    public void setProblemPortraitUrl(String problemPortraitUrl) {
        this.problemPortraitUrl = problemPortraitUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * No setter exists, so no method in this class changes imgURLNew from null.
     */
    private List<String> imgURLNew;

    public List<String> getImgURLNew() {
        return imgURLNew;
    }

    /**
     * Like imgURLNew, status and portraitUrlSml have getters only, so getStatus reads 0 and
     * getPortraitUrlSml reads null unless the fields are assigned without a method.
     */
    private int status;
    private String portraitUrlSml;

    public int getStatus() {
        return status;
    }

    public String getPortraitUrlSml() {
        return portraitUrlSml;
    }
}

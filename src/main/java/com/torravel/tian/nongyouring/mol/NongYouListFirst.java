/*
 * Holds one post of the feed: its text, image URL lists, counts, like and attention flags, author
 * details and creation time. It is a plain bean whose field names match the keys in the sample
 * comments, and its fields start at Java defaults (null, 0, false) until set. NongYouListAdapter
 * reads content, imgURLSml, createDate, circlType, productId, userId, friendsCirclId, the string
 * comment and like counts, and isLike. The nested lists carry the post's comments as
 * NongYouSecondOne entries and its likes as NongYouSecondTow entries.
 */
package com.torravel.tian.nongyouring.mol;

import java.util.List;

public class NongYouListFirst {
    /**
     * friendsCirclId : 68
     * authenticateStatus : yes
     * totalFriendsCirclLikeNum : 1
     * isExpert : no
     * imgURL : []
     * title : 你好
     * isLike : "yes"
     * totalFriendsCirclCommentNum : 2
     * userId : 29
     * createDate : 1438157332000
     */


    private List<NongYouSecondOne> friendsCirclCommenList;
    /**
     * Like entries of the post, one NongYouSecondTow each; like the comment list above, it is null
     * until set.
     */
    private List<NongYouSecondTow> friendsCirclLikeList;
    /**
     * imgURL is kept alongside imgURLSml and imgURLBig; the adapter uses only imgURLSml, for
     * thumbnails.
     */
    private List<String> imgURL;


    /**
     * 0日志 1收获晒图
     */
    private int circlType;
    /**
     * productId : 19
     */

    private long productId;
    /**
     * isAttention : false
     */

    private boolean isAttention;

    /**
     * friendsCirclCommentNum : 0
     * friendsCirclLikeNum : 0
     */

    private String friendsCirclCommentNum;
    /**
     * Comment and like counts stored as strings, which the adapter compares with the exact text
     * "0". The int totals further down are separate fields with their own setters.
     */
    private String friendsCirclLikeNum;
    /**
     * gpsPosition :
     */

    private String gpsPosition;
    /**
     * 朋友圈id
     */
    private long friendsCirclId;
    /**
     * 用户认证状态(yes,no,auditing)
     */
    private String authenticateStatus;
    /**
     * 评论总数、n
     */
    private int totalFriendsCirclCommentNum;
    /**
     * 点赞总数
     */
    private int totalFriendsCirclLikeNum;
    /**
     * isExpert : no
     * 用户是否是专家(yes,no)
     */

    private String isExpert;

    /**
     * Three portrait URL fields are kept: this one and the Big and Sml variants below.
     */
    private String portraitUrl;
    /**
     * title : 你好
     */

    private String title;
    /**
     * isLike : "yes"
     */

    private String isLike;
    /**
     * 用户id
     */
    private long userId;

    /**
     * Author's display name; null until set.
     */
    private String userName;
    /**
     * createDate : 1438157332000
     */

    private long createDate;
    /**
     * jobTitle :
     */

    private String jobTitle;
    /**
     * content : 你好
     */

    private String content;
    /**
     * imgURLSml : []
     */

    private List<String> imgURLSml;
    /**
     * imgURLBig : []
     */

    private List<String> imgURLBig;

    private String portraitUrlBig;
    private String portraitUrlSml;




    /**
     * A circlType of 1 makes the adapter open the product details screen with productId; other
     * values open the ring detail screen.
     */
    public int getCirclType() {
        return circlType;
    }

    public void setCirclType(int circlType) {
        this.circlType = circlType;
    }

    /**
     * The adapter uses productId only when circlType is 1.
     */
    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * The attention flag has two readers, getIsAttention and isAttention, which return the same
     * field, and one writer, setAttention.
     */
    public boolean getIsAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    /**
     * Returns the raw string; the adapter calls equals on the result, so a post that is bound
     * needs this value set.
     */
    public String getFriendsCirclCommentNum() {
        return friendsCirclCommentNum;
    }

    public void setFriendsCirclCommentNum(String friendsCirclCommentNum) {
        this.friendsCirclCommentNum = friendsCirclCommentNum;
    }

    public String getFriendsCirclLikeNum() {
        return friendsCirclLikeNum;
    }

    public void setFriendsCirclLikeNum(String friendsCirclLikeNum) {
        this.friendsCirclLikeNum = friendsCirclLikeNum;
    }

    public String getGpsPosition() {
        return gpsPosition;
    }

    public void setGpsPosition(String gpsPosition) {
        this.gpsPosition = gpsPosition;
    }

    public long getFriendsCirclId() {
        return friendsCirclId;
    }

    public void setFriendsCirclId(long friendsCirclId) {
        this.friendsCirclId = friendsCirclId;
    }

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    public List<NongYouSecondOne> getFriendsCirclCommenList() {
        return friendsCirclCommenList;
    }

    public void setFriendsCirclCommenList(List<NongYouSecondOne> friendsCirclCommenList) {
        this.friendsCirclCommenList = friendsCirclCommenList;
    }

    /**
     * The int field is widened to long on return, while the setter takes an int.
     */
    public long getTotalFriendsCirclLikeNum() {
        return totalFriendsCirclLikeNum;
    }

    public void setTotalFriendsCirclLikeNum(int totalFriendsCirclLikeNum) {
        this.totalFriendsCirclLikeNum = totalFriendsCirclLikeNum;
    }

    public String getIsExpert() {
        return isExpert;
    }

    public void setIsExpert(String isExpert) {
        this.isExpert = isExpert;
    }

    public List<String> getImgURL() {
        return imgURL;
    }

    public void setImgURL(List<String> imgURL) {
        this.imgURL = imgURL;
    }

    public List<NongYouSecondTow> getFriendsCirclLikeList() {
        return friendsCirclLikeList;
    }

    public void setFriendsCirclLikeList(List<NongYouSecondTow> friendsCirclLikeList) {
        this.friendsCirclLikeList = friendsCirclLikeList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The adapter checks isLike only when the like count is not "0", and treats exactly "yes" as
     * liked.
     */
    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public int getTotalFriendsCirclCommentNum() {
        return totalFriendsCirclCommentNum;
    }

    public void setTotalFriendsCirclCommentNum(int totalFriendsCirclCommentNum) {
        this.totalFriendsCirclCommentNum = totalFriendsCirclCommentNum;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Creation time in milliseconds, as in the sample 1438157332000; the adapter formats it for
     * the today, yesterday and year checks.
     */
    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * Small image URLs; the adapter fills up to six thumbnail slots from this list and passes it
     * to the product details screen.
     */
    public List<String> getImgURLSml() {
        return imgURLSml;
    }

    public void setImgURLSml(List<String> imgURLSml) {
        this.imgURLSml = imgURLSml;
    }

    public List<String> getImgURLBig() {
        return imgURLBig;
    }

    public void setImgURLBig(List<String> imgURLBig) {
        this.imgURLBig = imgURLBig;
    }

    public String getPortraitUrlBig() {
        return portraitUrlBig;
    }

    public void setPortraitUrlBig(String portraitUrlBig) {
        this.portraitUrlBig = portraitUrlBig;
    }

    public String getPortraitUrlSml() {
        return portraitUrlSml;
    }

    public void setPortraitUrlSml(String portraitUrlSml) {
        this.portraitUrlSml = portraitUrlSml;
    }

    /**
     * Returns the same value as getIsAttention.
     */
    public boolean isAttention() {
        return isAttention;
    }


}

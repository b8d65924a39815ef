/*
 * Holds one starred entry read through getters only; nothing in the class assigns its fields, so
 * each getter returns the field as stored: null for the strings and the list, and 0 for the
 * numbers, unless set from outside the class.
 */
package com.torravel.tian.personalcenter.mol;

import java.util.List;

/** One starred item of the user: a question (markType 0) or a farm product (markType 1). */
public class MyStarComment {
    /**
     * Says which id applies: 0 uses problemId, a string, and 1 uses productId, a long.
     */
    private int markType;
    private String problemId;
    private long productId;
    private String userName;
    private String problemJobTitle;
    private String problemPortraitUrlSml;
    private String content;
    private long createDate;
    private String gpsPosition;
    /**
     * Returned as stored by getImgURLNew, so a caller that changes the list changes it here too.
     */
    private List<String> imgURLNew;
    private int answerNum;
    private int problemBookmarkNum;
    private int commentNum;
    private int likeNum;

    public int getMarkType() { return markType; }

    public String getProblemId() { return problemId; }

    public long getProductId() { return productId; }

    public String getUserName() { return userName; }

    public String getProblemJobTitle() { return problemJobTitle; }

    public String getProblemPortraitUrlSml() { return problemPortraitUrlSml; }

    public String getContent() { return content; }

    public long getCreateDate() { return createDate; }

    public String getGpsPosition() { return gpsPosition; }

    public List<String> getImgURLNew() { return imgURLNew; }

    public int getAnswerNum() { return answerNum; }

    public int getProblemBookmarkNum() { return problemBookmarkNum; }

    public int getCommentNum() { return commentNum; }

    public int getLikeNum() { return likeNum; }
}

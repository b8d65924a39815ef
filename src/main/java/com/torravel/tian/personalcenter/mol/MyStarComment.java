package com.torravel.tian.personalcenter.mol;

import java.util.ArrayList;
import java.util.List;

/**
 * One of my bookmarks: a question (markType 0, problemId) or a farm product (markType 1,
 * productId), with its author and counts.
 */
public class MyStarComment {
    private int markType;
    private String problemId;
    private long productId;
    private String userName;
    private String problemPortraitUrlSml;
    private String problemJobTitle;
    private String content;
    private int answerNum;
    private int problemBookmarkNum;
    private int commentNum;
    private int likeNum;
    private String gpsPosition;
    private long createDate;
    private List<String> imgURLNew = new ArrayList<>();

    public int getMarkType() {
        return markType;
    }

    public String getProblemId() {
        return problemId;
    }

    public long getProductId() {
        return productId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProblemPortraitUrlSml() {
        return problemPortraitUrlSml;
    }

    public String getProblemJobTitle() {
        return problemJobTitle;
    }

    public String getContent() {
        return content;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public int getProblemBookmarkNum() {
        return problemBookmarkNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getGpsPosition() {
        return gpsPosition;
    }

    public long getCreateDate() {
        return createDate;
    }

    public List<String> getImgURLNew() {
        return imgURLNew;
    }
}

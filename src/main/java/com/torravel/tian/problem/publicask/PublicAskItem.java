/*
 * A Gson-read record of one public question: its id, asker, portrait URLs, text, date, answer
 * count, bookmark state and image lists. Only the bookmark count, flag and id have setters, so a
 * screen can change a loaded item's bookmark state in place without reloading the list.
 */
package com.torravel.tian.problem.publicask;

import java.util.List;

/** One public question as `problem` lists it (read with Gson). */
public class PublicAskItem {
    private String problemId;
    private long userId;
    private String userName;
    private String portraitUrl;
    private String portraitUrlSml;
    private String content;
    private String createDate;
    /**
     * The answer count is kept as the String the server sends, while the bookmark count is an int.
     */
    private String answerNum;
    private int problemBookmarkNum;
    private String isBookMake;
    private long problemBookmarkId;
    private String gpsPosition;
    /**
     * Full-size and small image URLs come as two separate lists; if the JSON lacks a key, Gson
     * leaves that field null.
     */
    private List<String> imgURLNew;
    private List<String> imgURLSmlNew;

    public String getProblemId() { return problemId; }
    public long getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getPortraitUrl() { return portraitUrl; }
    public String getPortraitUrlSml() { return portraitUrlSml; }
    public String getContent() { return content; }
    public String getCreateDate() { return createDate; }
    public String getAnswerNum() { return answerNum; }
    public int getProblemBookmarkNum() { return problemBookmarkNum; }
    public void setProblemBookmarkNum(int problemBookmarkNum) { this.problemBookmarkNum = problemBookmarkNum; }
    public String getIsBookMake() { return isBookMake; }
    public void setIsBookMake(String isBookMake) { this.isBookMake = isBookMake; }
    public long getProblemBookmarkId() { return problemBookmarkId; }
    public void setProblemBookmarkId(long problemBookmarkId) { this.problemBookmarkId = problemBookmarkId; }
    public String getGpsPosition() { return gpsPosition; }
    public List<String> getImgURLNew() { return imgURLNew; }
    public List<String> getImgURLSmlNew() { return imgURLSmlNew; }
}

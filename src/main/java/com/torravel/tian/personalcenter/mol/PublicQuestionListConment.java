/*
 * Carries one question entry as plain fields with getters and setters and no behaviour of its own.
 * Counts, coordinates and flags are all kept as strings, and only createDate is a long. Any
 * arithmetic or comparison on those strings happens in the calling code after parsing.
 */
package com.torravel.tian.personalcenter.mol;

import java.util.List;

/**提问数据结构*/

/**
             * problemBookmarkNum : 2
             * answerNum : 8
             * content :
             * createDate : 1448873559689
             * problemId : 11611595
             * title :
             * latitude : 80.0
             * imgURL : ["URL1","URL3","URL3"....]
             * gpsPosition : 深圳市	南山区	XXXX街道
             * isBookMake : yes
             */
public class PublicQuestionListConment {
    private String problemBookmarkNum;
    /**
     * Held as text, so counting needs parsing, and Integer.parseInt throws NumberFormatException
     * on a null, empty or non-numeric value.
     */
    private String answerNum;
    private String content;
    private long createDate;
    private String problemId;
    private String title;
    /**
     * A string here, while WenDaItme keeps latitude as a double, so moving a value between the two
     * needs Double.parseDouble or String.valueOf.
     */
    private String latitude;
    /**地址{"URL1","URL3","URL3".... }*/
    private List<String> imgURL;
    private String gpsPosition;
    private String isBookMake;

    public String getAnswerNum() {
        return answerNum;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getGpsPosition() {
        return gpsPosition;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this object's list.
     */
    public List<String> getImgURL() {
        return imgURL;
    }

    public String getIsBookMake() {
        return isBookMake;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getProblemBookmarkNum() {
        return problemBookmarkNum;
    }

    public String getProblemId() {
        return problemId;
    }



    public String getTitle() {
        return title;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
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

    public void setIsBookMake(String isBookMake) {
        this.isBookMake = isBookMake;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setProblemBookmarkNum(String problemBookmarkNum) {
        this.problemBookmarkNum = problemBookmarkNum;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }



    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only a getter exists and no method in the class assigns it, so it reads null unless the
     * field is set without a method.
     */
    private List<String> imgURLNew;

    public List<String> getImgURLNew() {
        return imgURLNew;
    }
}

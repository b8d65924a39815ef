/*
 * Groups an expert count, kept as a String, with two lists of GuanzhuItme entries, one for friends
 * and one for experts.
 */
package com.torravel.tian.personalcenter.mol;

import java.util.List;

/**
 * 我的-我关注的-一级目录
 */
public class GuanzhuFirstItme {
    private String attentionExpertNum;
    /**
     * Both lists stay null until set, so callers must check for null before iterating.
     */
    private List<GuanzhuItme> friendsList;
    private List<GuanzhuItme> expertList;

    public String getAttentionExpertNum() {
        return attentionExpertNum;
    }

    public void setAttentionExpertNum(String attentionExpertNum) {
        this.attentionExpertNum = attentionExpertNum;
    }

    public List<GuanzhuItme> getExpertList() {
        return expertList;
    }

    public void setExpertList(List<GuanzhuItme> expertList) {
        this.expertList = expertList;
    }

    public List<GuanzhuItme> getFriendsList() {
        return friendsList;
    }

    public void setFriendsList(List<GuanzhuItme> friendsList) {
        this.friendsList = friendsList;
    }

}

/*
 * Holds the answer of the new-message-count call. Its result object carries three unread counters,
 * one each for questions, friend circle and followed items, and all of them are read through
 * getters only.
 */
package com.torravel.tian.javabean;

/**
 * problem/get-new-message-number 的返回
 */
public class MegBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int problemNewMessageNum;
        private int friendCirleNewMessageNum;
        private int attentionNewMessageNum;

        public int getProblemNewMessageNum() {
            return problemNewMessageNum;
        }

        public int getFriendCirleNewMessageNum() {
            return friendCirleNewMessageNum;
        }

        public int getAttentionNewMessageNum() {
            return attentionNewMessageNum;
        }
    }
}

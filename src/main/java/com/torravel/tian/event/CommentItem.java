/*
 * Serializable holder that pairs a display label and a selected flag with a
 * FarmingDetailsBean.CommentBean, all exposed through plain getters and setters. Serializing an
 * item also serializes the comment bean it holds, so that bean's class must be Serializable for
 * this to succeed.
 */
package com.torravel.tian.event;

import com.torravel.tian.javabean.FarmingDetailsBean;

import java.io.Serializable;

public class CommentItem implements Serializable{
    private String label;
    private boolean selected;
    private FarmingDetailsBean.CommentBean comment;

    public CommentItem(String label, boolean selected, FarmingDetailsBean.CommentBean comment) {
        this.label = label;
        this.selected = selected;
        this.comment = comment;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public FarmingDetailsBean.CommentBean getComment() {
        return comment;
    }

    public void setComment(FarmingDetailsBean.CommentBean comment) {
        this.comment = comment;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

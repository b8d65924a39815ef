/*
 * Serializable pair of a label and a selected flag with plain getters and setters; it has the same
 * shape as CommentItem without the attached comment.
 */
package com.torravel.tian.event;

import java.io.Serializable;

public class ToggleItem implements Serializable{
    private String label;
    private boolean selected;

    public ToggleItem(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Wraps one string that is set once in the constructor.
 */
package com.torravel.tian.event;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

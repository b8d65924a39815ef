package com.torravel.tian.javabean;

/** A selectable chip (service or logistics type): the code sent to the server, its name, and whether it is chosen. */
public class TypeBean {
    private int code;
    private String name;
    private boolean selected;

    public TypeBean(int code, String name, boolean selected) {
        this.code = code;
        this.name = name;
        this.selected = selected;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

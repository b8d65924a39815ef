/*
 * A write-only holder for one crop: callers fill its code, name and category fields through
 * setters. No getters exist, so the values can leave only by direct field access, as a reflective
 * JSON writer does.
 */
package com.torravel.tian.personalcenter.mol;

/** One crop an expert applies to be good at, as sent to the server (JSON). */
public class ZuowuallList {
    /**
     * Until they are set, the two long ids stay 0 and the four strings stay null.
     */
    private long cropCode;
    private String name;
    private long categoryId;
    private String categoryName;
    private String categoryTitle;
    private String categoryDescription;

    public void setCropCode(long cropCode) { this.cropCode = cropCode; }

    public void setName(String name) { this.name = name; }

    public void setCategoryId(long categoryId) { this.categoryId = categoryId; }

    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }

    public void setCategoryTitle(String categoryTitle) { this.categoryTitle = categoryTitle; }

    public void setCategoryDescription(String categoryDescription) { this.categoryDescription = categoryDescription; }
}

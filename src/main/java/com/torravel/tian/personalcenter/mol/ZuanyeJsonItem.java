package com.torravel.tian.personalcenter.mol;

/** A speciality of the "lingyu" catalogue (its subCategorys). */
public class ZuanyeJsonItem {
    private long categoryId;
    private String name;
    private String description;

    public long getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}

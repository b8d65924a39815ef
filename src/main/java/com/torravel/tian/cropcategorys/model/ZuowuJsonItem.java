/*
 * Holds one crop from the crop category tree: its category id, name and description, with a getter
 * and a setter for each. It is Serializable, so it can be put into an Intent or a Bundle as a
 * whole.
 */
package com.torravel.tian.cropcategorys.model;

import java.io.Serializable;

/**
 * 作物分类中的一种作物
 */
public class ZuowuJsonItem implements Serializable {
    private long categoryId;
    private String name;
    private String description;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

/*
 * Serializable holder for one user crop entry: an int status, a description and two long ids, a
 * category id and a crop category id. Each field is read and written through plain getters and
 * setters, and toString prints all four fields.
 */
package com.torravel.tian.cropcategorys.model;

import java.io.Serializable;

public class UserZuowuItem implements Serializable {
    /**
     * Fields have package access, so classes in this package can read or set them directly without
     * going through the setters.
     */
    int status;
    String description;
    long categoryId;
    long cropCategoryId;

    public long getCategoryId() {
        return categoryId;
    }

    public long getCropCategoryId() {
        return cropCategoryId;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCropCategoryId(long cropCategoryId) {
        this.cropCategoryId = cropCategoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "UserZuowuItem{" +
                "status=" + status +
                ", description='" + description + '\'' +
                ", categoryId=" + categoryId +
                ", cropCategoryId=" + cropCategoryId +
                '}';
    }
}

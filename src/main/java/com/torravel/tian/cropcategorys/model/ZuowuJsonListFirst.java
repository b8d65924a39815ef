/*
 * Holds a root crop category: its id, name, description and its list of second-level categories,
 * each of which holds crops. It has getters only.
 */
package com.torravel.tian.cropcategorys.model;

import java.util.List;

/**
 * 作物分类（cropcategory 接口返回的根分类）
 */
public class ZuowuJsonListFirst {
    private long categoryId;
    private String name;
    private String description;
    private List<ZuowuJsonListSecond> subCategorys;

    public long getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<ZuowuJsonListSecond> getSubCategorys() {
        return subCategorys;
    }
}

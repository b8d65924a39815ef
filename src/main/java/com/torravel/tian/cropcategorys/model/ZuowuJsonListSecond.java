/*
 * Holds the middle level of the crop category tree: its id, name, description and the crops under
 * it as ZuowuJsonItem objects. It has getters only.
 */
package com.torravel.tian.cropcategorys.model;

import java.util.List;

/**
 * 作物一级分类，含其下的作物
 */
public class ZuowuJsonListSecond {
    private long categoryId;
    private String name;
    private String description;
    private List<ZuowuJsonItem> subCategorys;

    public long getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<ZuowuJsonItem> getSubCategorys() {
        return subCategorys;
    }
}

package com.torravel.tian.javabean;

import java.util.List;

/** The answer of `image` / upload-image-with-aip: the stored picture's ids and the crops recognised in it. */
public class PublicAskIdentifyBean {
    private long imageIdBig;
    private long imageIdSmall;
    private List<ResultBean> result;

    public long getImageIdBig() { return imageIdBig; }
    public long getImageIdSmall() { return imageIdSmall; }
    public List<ResultBean> getResult() { return result; }

    public static class ResultBean {
        private CategoryBean category;

        public CategoryBean getCategory() { return category; }
    }

    /** A crop category: its id and name. */
    public static class CategoryBean {
        private long categoryId;
        private String description;

        public long getCategoryId() { return categoryId; }
        public String getDescription() { return description; }
    }
}

package com.torravel.tian.personalcenter.mol;

/** A good crop as the server stores it for an expert (goodcrop add answers). */
public class DoubiShujuItme {
    private long goodCropId;
    private long categoryId;
    private String categoryDescription;

    public long getGoodCropId() {
        return goodCropId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }
}

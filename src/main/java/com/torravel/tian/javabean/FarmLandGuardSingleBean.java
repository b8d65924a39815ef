package com.torravel.tian.javabean;

/**
 * One tile of the field-guard parameter grid: name, unit, value (empty when none) and its icon
 * and background drawables.
 */
public class FarmLandGuardSingleBean {
    private String itemName;
    private String unitName;
    private String unitNum;
    private int imgRes;
    private int bgRes;

    public FarmLandGuardSingleBean(String itemName, String unitName, String unitNum, int imgRes, int bgRes) {
        this.itemName = itemName;
        this.unitName = unitName;
        this.unitNum = unitNum;
        this.imgRes = imgRes;
        this.bgRes = bgRes;
    }

    public String getItemName() {
        return itemName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUnitNum() {
        return unitNum;
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getBgRes() {
        return bgRes;
    }
}

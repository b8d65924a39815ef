/*
 * Holds one plant record as plain mutable fields with getters and setters: qrNum, crop name and
 * category id, harvest, years text, record id, status and a list of PlantLot entries. Because it
 * implements Serializable, writing an instance succeeds only if the lot list and its PlantLot
 * elements are serializable too.
 */
package com.torravel.tian.plantinfo.model;

import java.io.Serializable;
import java.util.List;

public class PlantInfo implements Serializable {

    private int qrNum;
    private String cropName;
    private long cropCategoryId;
    private int harvest;
    private String years;
    private long plantInfoId;
    private  int status;

    /**
     * Null until setLot is called. The getter returns this same list, so a caller's changes to it
     * change this record.
     */
    private List<PlantLot> lot;
    /**
     * Starts explicitly false; every other field starts at its Java default, 0 or null.
     */
    private boolean finishedCaiZhai = false;

    public int getQrNum() {
        return qrNum;
    }

    public void setQrNum(int qrNum) {
        this.qrNum = qrNum;
    }

    public List<PlantLot> getLot() {
        return lot;
    }

    public void setLot(List<PlantLot> lot) {
        this.lot = lot;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public long getCropCategoryId() {
        return cropCategoryId;
    }

    public void setCropCategoryId(long cropCategoryId) {
        this.cropCategoryId = cropCategoryId;
    }

    public int getHarvest() {
        return harvest;
    }

    public void setHarvest(int harvest) {
        this.harvest = harvest;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public long getPlantInfoId() {
        return plantInfoId;
    }

    public void setPlantInfoId(long plantInfoId) {
        this.plantInfoId = plantInfoId;
    }

    public boolean isFinishedCaiZhai() {
        return finishedCaiZhai;
    }

    public void setFinishedCaiZhai(boolean finishedCaiZhai) {
        this.finishedCaiZhai = finishedCaiZhai;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

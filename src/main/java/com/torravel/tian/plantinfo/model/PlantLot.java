/*
 * Serializable holder pairing a plant lot's numeric id with its name, accessed only through plain
 * getters and setters.
 */
package com.torravel.tian.plantinfo.model;

import java.io.Serializable;

public class PlantLot implements Serializable{
    /**
     * Stays 0 until setLotId is called, and name stays null until setName.
     */
    private long lotId;//地块id
    private String name;//地块名称

    public long getLotId() {
        return lotId;
    }

    public String getName() {
        return name;
    }

    public void setLotId(long lotId) {
        this.lotId = lotId;
    }

    public void setName(String name) {
        this.name = name;
    }
}

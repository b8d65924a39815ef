/*
 * Serializable plot record; the constructor sets only the description, which has no setter, so the
 * id and status stay 0 until setLotId and setStatus are called.
 */
package com.torravel.tian.lot.model;

import java.io.Serializable;

/**
 * 地块：名称（description）、编号和状态（1 启用，0 停用）
 */
public class Lot implements Serializable {
    private long lotId;
    private String description;
    private int status;

    public Lot(String description) {
        this.description = description;
    }

    public long getLotId() {
        return lotId;
    }

    public void setLotId(long lotId) {
        this.lotId = lotId;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

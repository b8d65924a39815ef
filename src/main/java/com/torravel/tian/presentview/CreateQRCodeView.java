/*
 * Callbacks a view implements to show plant information, till records (whole or page by page), a
 * selected plant with its till detail, and to show or hide a progress dialog.
 */
package com.torravel.tian.presentview;

import com.torravel.tian.plantinfo.model.PlantInfo;
import com.torravel.tian.recordfarming.model.TillDetail;
import com.torravel.tian.recordfarming.model.TillRecord;

import java.util.List;

public interface CreateQRCodeView {
    public void showPlantInfo(List<PlantInfo> result);

    public void showTillRecordOfPlant(List<TillRecord> result);

    public void showSelectedPlantInfo(TillDetail tillDetail, PlantInfo result);

    public void showTillRecordByPages(List<TillRecord> result);

    public void showProgressDlg();
    public void dismissProgressDlg();

}

/*
 * Declares the presenter contract behind CreateQRCodeView: loading the user's plant list, a
 * plant's details and till records, holding the chosen PlantInfo, and passing a count with a
 * string list to enRaseQRCode.
 */
package com.torravel.tian.present;

import com.torravel.tian.plantinfo.model.PlantInfo;
import com.torravel.tian.presentview.CreateQRCodeView;
import com.torravel.tian.recordfarming.model.TillDetail;

import java.util.List;

public interface PresenterCreateQRCode extends  Presenter<CreateQRCodeView>{
   void loadUserPlantList();
   void loadPlantInfo();
   void loadPlantTillRecord();
   void setPlantInfo(PlantInfo plantInfo);
    List<PlantInfo> getUserPlantList();
    PlantInfo getSelectedPlant();
    TillDetail getTillDetail();
    void enRaseQRCode(int num,List<String> list);
    void loadAllTillRecordList();
}

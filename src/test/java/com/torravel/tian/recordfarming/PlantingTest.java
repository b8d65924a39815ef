package com.torravel.tian.recordfarming;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torravel.stubserver.FarmData;
import com.torravel.tian.R;
import com.torravel.tian.plantinfo.AddPlantInfoActivity;
import com.torravel.tian.plantinfo.PlantLotSelectActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlantingTest extends FarmTestBase {

    @Test
    public void addPlantingFromTheCropChooserOfANewRecord() throws Exception {
        crop("番茄", 201);
        FarmData.Lot east = lot("东头大田");
        lot("西坡");
        com.torravel.tian.MainActivity main = home();
        click(main, R.id.add_farming_record_have_record);
        AddTillRecordActivity record = opened(main, AddTillRecordActivity.class);
        click(record, R.id.select_plant_crop);
        PlantCropSelectActivity chooser = opened(record, PlantCropSelectActivity.class);
        click(chooser, R.id.add_plant_info);
        AddPlantInfoActivity add = opened(chooser, AddPlantInfoActivity.class);

        click(add, R.id.plant_info_cropcategory_select);
        PlantLotSelectActivity crops = opened(add, PlantLotSelectActivity.class);
        ViewGroup cropButtons = (ViewGroup) crops.findViewById(R.id.viewgroup_select_button_item);
        until("crop buttons", () -> cropButtons.getChildCount() == 1);
        cropButtons.getChildAt(0).performClick();
        back(crops);
        TextView harvest = (TextView) add.findViewById(R.id.plant_info_harvest);
        until("season looked up", () -> "1".equals(harvest.getText().toString()));

        click(add, R.id.plant_info_lot_select);
        PlantLotSelectActivity lots = opened(add, PlantLotSelectActivity.class);
        ViewGroup lotButtons = (ViewGroup) lots.findViewById(R.id.viewgroup_select_button_item);
        until("lot buttons", () -> lotButtons.getChildCount() == 2);
        lotButtons.getChildAt(0).performClick();
        click(lots, R.id.commit_select_button_item);
        back(lots);
        assertEquals("东头大田", ((TextView) add.findViewById(R.id.plant_info_lot_select_text)).getText().toString());

        ((EditText) add.findViewById(R.id.plant_name_edittext)).setText("大棚番茄");
        ((EditText) add.findViewById(R.id.plant_info_mu)).setText("2.5");
        click(add, R.id.add_plant_info_commit);
        until("planting stored", () -> farm.plantingsOf(user.userId).size() == 1);
        FarmData.Planting p = farm.plantingsOf(user.userId).get(0);
        assertEquals("大棚番茄", p.cropName);
        assertEquals("2.50", p.plantArea);
        assertEquals(java.util.List.of(east.lotId), p.lots);
        until("add screen closes", add::isFinishing);
        back(add);
        assertEquals(p.plantInfoId, shadowOf(chooser).getResultIntent().getLongExtra("plantInfoId", 0));
        until("chooser closes", chooser::isFinishing);
        back(chooser);
        TextView chosen = (TextView) record.findViewById(R.id.plant_crop_textview);
        until("the new planting is chosen in the record", () -> chosen.getText().toString().startsWith("大棚番茄"));
        assertEquals(1, ((ViewGroup) record.findViewById(R.id.lot_select_group)).getChildCount());
    }
}

package com.torravel.tian.recordfarming;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torravel.stubserver.FarmData;
import com.torravel.tian.R;
import com.torravel.tian.plantinfo.AddPlantInfoActivity;
import com.torravel.tian.plantinfo.EditPlantInfoActivity;
import com.torravel.tian.plantinfo.PlantLotSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlantingTest extends FarmTestBase {

    @Test
    public void editPlantingAndRefusedSaveCanBeRetried() throws Exception {
        FarmData.Crop tomato = crop("番茄", 201);
        FarmData.Lot east = lot("东头大田");
        FarmData.Lot west = lot("西坡");
        FarmData.Planting p = planting(tomato, "大棚番茄", east);
        // as TillDetailsActivity's edit button starts it
        Intent intent = new Intent(app, EditPlantInfoActivity.class)
                .putExtra("plantInfoId", String.valueOf(p.plantInfoId))
                .putExtra("cropCategoryId", String.valueOf(p.cropCategoryId));
        EditPlantInfoActivity edit = Robolectric.buildActivity(EditPlantInfoActivity.class, intent).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.plant_name_edittext);
        until("planting loaded", () -> "大棚番茄".equals(name.getText().toString()));
        assertEquals("番茄", ((TextView) edit.findViewById(R.id.plant_info_cropcategory)).getText().toString());

        name.setText("");
        click(edit, R.id.add_plant_info_commit);
        assertEquals("请输入作物名称", lastToast());
        assertTrue("commit can be tapped again", edit.findViewById(R.id.add_plant_info_commit).isEnabled());

        click(edit, R.id.plant_info_lot_select);
        PlantLotSelectActivity lots = opened(edit, PlantLotSelectActivity.class);
        ViewGroup lotButtons = (ViewGroup) lots.findViewById(R.id.viewgroup_select_button_item);
        until("lot buttons", () -> lotButtons.getChildCount() == 2);
        lotButtons.getChildAt(1).performClick();
        click(lots, R.id.commit_select_button_item);
        back(lots);
        name.setText("露地番茄");
        ((EditText) edit.findViewById(R.id.plant_info_mu)).setText("3");
        click(edit, R.id.add_plant_info_commit);
        until("saved", edit::isFinishing);
        assertEquals("露地番茄", p.cropName);
        assertEquals("3.00", p.plantArea);
        assertEquals(java.util.List.of(east.lotId, west.lotId), p.lots);
    }

    @Test
    public void addPlantingFromTheCropChooser() throws Exception {
        crop("番茄", 201);
        FarmData.Lot east = lot("东头大田");
        lot("西坡");
        PlantCropSelectActivity chooser = Robolectric.buildActivity(PlantCropSelectActivity.class).setup().get();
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
    }
}

/*
 * Drives one end-to-end flow through the farming-record screens against the farm data the tests
 * seed. The flow goes from the main screen into a new record, then into the planting chooser and
 * the add-planting form, and from that form into the crop and lot pickers. Each picker adds a new
 * entry that comes back already chosen. Every screen is opened from the one before it and closed
 * with back so that its result reaches its opener, which is why the steps must run in this order.
 * The checks read both the widgets and the farm store, ending with the new planting's id
 * travelling back through the chooser into the record.
 */
package com.torravel.tian.recordfarming;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torravel.stubserver.FarmData;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.AddCropcategoryActivity;
import com.torravel.tian.lot.AddLotActivity;
import com.torravel.tian.plantinfo.AddPlantInfoActivity;
import com.torravel.tian.plantinfo.PlantLotSelectActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlantingTest extends FarmTestBase {

    @Test
    public void addPlantingWithANewCropAndLotFromTheCropChooserOfANewRecord() throws Exception {
        lot("西坡");                                                       // no crops yet, one lot
        MainActivity main = home();
        click(main, R.id.add_farming_record_have_record);
        AddTillRecordActivity record = opened(main, AddTillRecordActivity.class);
        click(record, R.id.select_plant_crop);
        PlantCropSelectActivity chooser = opened(record, PlantCropSelectActivity.class);
        click(chooser, R.id.add_plant_info);
        AddPlantInfoActivity add = opened(chooser, AddPlantInfoActivity.class);

        // the crop picker's add takes a crop from the catalogue and chooses it
        click(add, R.id.plant_info_cropcategory_select);
        // The crop picker is the same PlantLotSelectActivity class that is opened again below as
        // the lot picker.
        PlantLotSelectActivity crops = opened(add, PlantLotSelectActivity.class);
        settle();
        click(crops, R.id.add_select_button_item);
        AddCropcategoryActivity catalogue = opened(crops, AddCropcategoryActivity.class);
        RecyclerView groups = (RecyclerView) catalogue.findViewById(R.id.first_cropcategorylist);
        RecyclerView cropRows = (RecyclerView) catalogue.findViewById(R.id.second_cropcategorylist);
        // The catalogue's first list must hold its three groups before child 1 is clicked, or
        // getChildAt(1) would return null.
        until("catalogue", () -> groups.getChildCount() == 3);
        groups.getChildAt(1).performClick();                                // 蔬菜
        until("vegetables", () -> texts(cropRows).contains("番茄"));
        // Only the first vegetable row is tapped, so the test relies on that row being 番茄, which
        // the crop-field assert below confirms.
        cropRows.getChildAt(0).findViewById(R.id.addcrop_or_cancel).performClick();
        until("catalogue closes", catalogue::isFinishing);
        // The catalogue and then the crop picker are closed in the reverse of their opening order,
        // so each result lands on its own opener before the add form is read.
        back(catalogue);
        back(crops);
        TextView harvest = (TextView) add.findViewById(R.id.plant_info_harvest);
        // The harvest field changes to "1" only after the chosen crop has been applied, so waiting
        // on it makes the crop-name assert below reliable.
        until("season looked up", () -> "1".equals(harvest.getText().toString()));
        assertEquals("番茄", ((TextView) add.findViewById(R.id.plant_info_cropcategory)).getText().toString());

        // the lot picker's add makes a lot, which comes back chosen
        click(add, R.id.plant_info_lot_select);
        PlantLotSelectActivity lots = opened(add, PlantLotSelectActivity.class);
        ViewGroup lotButtons = (ViewGroup) lots.findViewById(R.id.viewgroup_select_button_item);
        // One lot was seeded, so the picker starts with one button, and the count rising to 2
        // later shows that the new lot was appended.
        until("lot buttons", () -> lotButtons.getChildCount() == 1);
        click(lots, R.id.add_select_button_item);
        AddLotActivity addLot = opened(lots, AddLotActivity.class);
        settle();
        ((EditText) addLot.findViewById(R.id.input_lotname)).setText("东头大田");
        click(addLot, R.id.add_lot_item);
        // A count of 2 in the store (the seeded 西坡 plus the new lot) proves the save finished
        // before the add-lot screen is left.
        until("lot stored", () -> farm.lotsOf(user.userId).size() == 2);
        settle();
        click(addLot, R.id.back);
        back(addLot);
        until("new lot shown", () -> lotButtons.getChildCount() == 2);
        click(lots, R.id.commit_select_button_item);
        back(lots);
        assertEquals("东头大田", ((TextView) add.findViewById(R.id.plant_info_lot_select_text)).getText().toString());
        // The new lot is second in the store's list, after the seeded one, and its id is the one
        // the planting must reference.
        FarmData.Lot east = farm.lotsOf(user.userId).get(1);

        ((EditText) add.findViewById(R.id.plant_name_edittext)).setText("大棚番茄");
        ((EditText) add.findViewById(R.id.plant_info_mu)).setText("2.5");
        click(add, R.id.add_plant_info_commit);
        until("planting stored", () -> farm.plantingsOf(user.userId).size() == 1);
        FarmData.Planting p = farm.plantingsOf(user.userId).get(0);
        assertEquals("大棚番茄", p.cropName);
        // The area typed as "2.5" is stored with two decimals as "2.50".
        assertEquals("2.50", p.plantArea);
        assertEquals(java.util.List.of(east.lotId), p.lots);
        until("add screen closes", add::isFinishing);
        back(add);
        // The chooser hands the new planting's id back under "plantInfoId", and 0 is returned if
        // that extra is absent.
        assertEquals(p.plantInfoId, shadowOf(chooser).getResultIntent().getLongExtra("plantInfoId", 0));
        until("chooser closes", chooser::isFinishing);
        back(chooser);
        TextView chosen = (TextView) record.findViewById(R.id.plant_crop_textview);
        until("the new planting is chosen in the record", () -> chosen.getText().toString().startsWith("大棚番茄"));
        // The record shows one lot button, matching the single lot given to the planting.
        assertEquals(1, ((ViewGroup) record.findViewById(R.id.lot_select_group)).getChildCount());
    }
}

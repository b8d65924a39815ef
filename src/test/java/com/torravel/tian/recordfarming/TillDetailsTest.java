/*
 * Tests the planting details screen reached from the main screen. It checks the chosen planting's
 * name, lot and records, switching plantings through the screen's list, a refused and an allowed
 * delete, and editing a planting from its row, including a refused save that can be retried.
 * seed() puts two lots, two plantings and one record into the farm data, and the record belongs
 * only to the tomato planting. The seeded entities are kept in fields so the tests can check them
 * directly after the app has written through them. row() locates list rows by their text, so the
 * tests do not depend on row order.
 */
package com.torravel.tian.recordfarming;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torravel.stubserver.FarmData;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.plantinfo.EditPlantInfoActivity;
import com.torravel.tian.plantinfo.PlantLotSelectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TillDetailsTest extends FarmTestBase {

    /**
     * The edit test asserts on tomato's own fields after saving, so these objects must be the ones
     * held in the farm data.
     */
    private FarmData.Planting tomato;
    private FarmData.Planting cucumber;
    private FarmData.Lot east, west;

    /**
     * Only tomato gets a record, which is what makes its delete refused while cucumber's succeeds.
     */
    private void seed() {
        east = lot("东头大田");
        west = lot("西坡");
        tomato = planting(crop("番茄", 201), "大棚番茄", east);
        cucumber = planting(crop("黄瓜", 202), "露地黄瓜", west);
        FarmData.Record r = new FarmData.Record();
        r.tillRecordId = server.store.nextId();
        r.userId = user.userId;
        r.plantInfoId = tomato.plantInfoId;
        r.tillTypeName = "施肥";
        r.content = "追了一次复合肥";
        r.tillDate = System.currentTimeMillis();
        // Copies the planting's lot list, so later changes to tomato.lots (as in the edit test)
        // leave the record's lots unchanged.
        r.lots = new ArrayList<>(tomato.lots);
        farm.records.put(r.tillRecordId, r);
    }

    /**
     * Searches only the children currently attached to the list, so a row that is not laid out is
     * not found; if no child's text contains the text, it fails with an AssertionError listing
     * every text in the list.
     */
    private View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    @Test
    public void plantingsDetailsAndRefusedDelete() throws Exception {
        seed();
        MainActivity main = home();
        click(main, R.id.plant_info_tv);
        TillDetailsActivity details = opened(main, TillDetailsActivity.class);
        TextView name = (TextView) details.findViewById(R.id.plant_name_tv);
        RecyclerView records = (RecyclerView) details.findViewById(R.id.till_record_list_details);
        // The first planting shown is 大棚番茄, and waiting for both its name and at least one record
        // row keeps the list from being read before it fills.
        until("details of the first planting", () -> "大棚番茄".equals(name.getText().toString()) && rows(records) >= 1);
        assertEquals("东头大田", ((TextView) details.findViewById(R.id.plant_lot_tv)).getText().toString());
        assertTrue(texts(records).contains("追了一次复合肥"));

        click(details, R.id.till_detail_select);
        RecyclerView plantings = (RecyclerView) details.findViewById(R.id.plantinfo_rv);
        // One row per seeded planting.
        until("planting list", () -> plantings.getChildCount() == 2);
        row(plantings, "露地黄瓜").findViewById(R.id.item_view).performClick();
        until("cucumber details", () -> "露地黄瓜".equals(name.getText().toString()));

        // a planting with records can't be deleted; the refusal shows and it stays
        click(details, R.id.till_detail_select);
        // Tomato has a record, so after the confirm dialog the delete is refused with a toast, and
        // the unchanged count of 2 shows nothing was removed.
        row(plantings, "大棚番茄").findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        until("refusal shown", () -> "该作物已种植,不能删除".equals(lastToast()));
        assertEquals(2, farm.plantingsOf(user.userId).size());
        // Cucumber has no records, so the same two taps delete it and the count drops to 1.
        row(plantings, "露地黄瓜").findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        until("cucumber deleted", () -> farm.plantingsOf(user.userId).size() == 1);
    }

    @Test
    public void editPlantingFromItsRowAndRetryARefusedSave() throws Exception {
        seed();
        MainActivity main = home();
        click(main, R.id.plant_info_tv);
        TillDetailsActivity details = opened(main, TillDetailsActivity.class);
        TextView title = (TextView) details.findViewById(R.id.plant_name_tv);
        until("details", () -> title.getText().length() > 0);
        click(details, R.id.till_detail_select);
        RecyclerView plantings = (RecyclerView) details.findViewById(R.id.plantinfo_rv);
        until("planting list", () -> plantings.getChildCount() == 2);
        row(plantings, "大棚番茄").findViewById(R.id.rl_edit).performClick();
        EditPlantInfoActivity edit = opened(details, EditPlantInfoActivity.class);
        EditText name = (EditText) edit.findViewById(R.id.plant_name_edittext);
        until("planting loaded", () -> "大棚番茄".equals(name.getText().toString()));
        assertEquals("番茄", ((TextView) edit.findViewById(R.id.plant_info_cropcategory)).getText().toString());

        // An empty name is refused with a toast, and the commit button must stay enabled so the
        // save can be retried.
        name.setText("");
        click(edit, R.id.add_plant_info_commit);
        assertEquals("请输入作物名称", lastToast());
        assertTrue("commit can be tapped again", edit.findViewById(R.id.add_plant_info_commit).isEnabled());

        click(edit, R.id.plant_info_lot_select);
        PlantLotSelectActivity lots = opened(edit, PlantLotSelectActivity.class);
        ViewGroup lotButtons = (ViewGroup) lots.findViewById(R.id.viewgroup_select_button_item);
        until("lot buttons", () -> lotButtons.getChildCount() == 2);
        // Tomato already holds east, and the expected list afterwards is [east, west], so tapping
        // the second button adds west to the selection rather than replacing it.
        lotButtons.getChildAt(1).performClick();
        click(lots, R.id.commit_select_button_item);
        back(lots);
        name.setText("春茬番茄");
        ((EditText) edit.findViewById(R.id.plant_info_mu)).setText("3");
        click(edit, R.id.add_plant_info_commit);
        until("saved", edit::isFinishing);
        // "3" is stored as "3.00", read straight from the seeded tomato object.
        assertEquals("3.00", tomato.plantArea);
        assertEquals(List.of(east.lotId, west.lotId), tomato.lots);
        back(edit);
        // After back, the details title must show the new name, so the details screen has to
        // reload the planting.
        until("details show the new name", () -> "春茬番茄".equals(title.getText().toString()));
    }
}

/*
 * Exercises the add/edit farming-record screen from end to end against the seeded farm data. The
 * add test walks the refusals in the order the screen checks them: planting, then type or content,
 * then lot, then content length. It also checks the week limit in the date picker, then saves and
 * looks for the record on the timeline. Photos come in through PhotoSelect and are changed in
 * ImagePreviewActivity, and uploads are counted in farm.imagePaths. Editing, deleting and the
 * refused-edit cases open a stored record from the main timeline with openRecord.
 */
package com.torravel.tian.recordfarming;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.torravel.stubserver.FarmData;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.recordfarming.model.TillType;
import com.torravel.tian.util.CommonDialog;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.DataTimeSelect;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.ImagePreviewActivity;
import com.torravel.tian.util.PhotoSelect;
import com.torravel.tian.weather.bean.ObserveBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets the tests create, colour and compress real bitmaps for the photo
 * uploads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TillRecordTest extends FarmTestBase {

    /** Picks a picture through PhotoSelect (the picker stand-in hands back a file path). */
    private void addPhoto(AddTillRecordActivity add) throws Exception {
        RecyclerView grid = (RecyclerView) add.findViewById(R.id.photos_rv);
        // The last adapter position is the add tile, and its holder must be bound before it can be
        // clicked.
        until("add tile", () -> grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1) != null);
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.image_iv).performClick();
        PhotoSelect select = opened(add, PhotoSelect.class);
        // A 40x30 green PNG is written to a temp file so the screen has a real image to read and
        // upload.
        File png = File.createTempFile("field", ".png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>(List.of(png.getPath()));
        // Hands the single path back to PhotoSelect as an OK result with request code 6, in the
        // "picker.paths" list extra.
        shadowOf(select).callOnActivityResult(6, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker.paths", paths));
        back(select);
    }

    @Test
    public void addRecordWithRefusalsOnTheWay() throws Exception {
        FarmData.Crop tomato = crop("番茄", 201);
        FarmData.Lot east = lot("东头大田");
        lot("西坡");
        // The planting gets both lots, so the record screen shows two lot buttons and the test can
        // choose just one.
        FarmData.Planting p = planting(tomato, "大棚番茄", east, farm.lotsOf(user.userId).get(1));
        MainActivity main = home();
        click(main, R.id.add_farming_record_have_record);
        AddTillRecordActivity add = opened(main, AddTillRecordActivity.class);
        settle();
        // With nothing chosen, the first check refuses; each later commit is refused by the next
        // missing field.
        click(add, R.id.commit_till_record);
        assertEquals("请选择种植作物", lastToast());

        click(add, R.id.select_plant_crop);
        PlantCropSelectActivity chooser = opened(add, PlantCropSelectActivity.class);
        RecyclerView plants = (RecyclerView) chooser.findViewById(R.id.plant_crop_list);
        until("plantings", () -> plants.findViewHolderForAdapterPosition(0) != null);
        plants.findViewHolderForAdapterPosition(0).itemView.performClick();
        until("chooser closes", chooser::isFinishing);
        back(chooser);
        // leaving the chooser with back keeps the crop already chosen
        click(add, R.id.select_plant_crop);
        PlantCropSelectActivity again = opened(add, PlantCropSelectActivity.class);
        again.onBackPressed();
        until("chooser closes", again::isFinishing);
        back(again);
        assertTrue(((TextView) add.findViewById(R.id.plant_crop_textview)).getText().toString().startsWith("大棚番茄"));
        ViewGroup lots = (ViewGroup) add.findViewById(R.id.lot_select_group);
        // One button for each of the planting's two lots.
        assertEquals(2, lots.getChildCount());
        click(add, R.id.commit_till_record);
        assertEquals("请选择农事类型或填写农事记录", lastToast());

        click(add, R.id.till_type_select);
        TillTypeSelectActivity types = opened(add, TillTypeSelectActivity.class);
        RecyclerView typeList = (RecyclerView) types.findViewById(R.id.till_type_list);
        until("types", () -> typeList.findViewHolderForAdapterPosition(0) != null);
        typeList.findViewHolderForAdapterPosition(0).itemView.performClick();           // 施肥
        until("types close", types::isFinishing);
        back(types);
        click(add, R.id.commit_till_record);
        assertEquals("请选择种植地块", lastToast());
        // Only the first lot is tapped, so the stored record must list east alone.
        lots.getChildAt(0).performClick();

        EditText text = (EditText) add.findViewById(R.id.add_till_record_content);
        // 201 copies of one character, one more than the 200-character limit named in the refusal.
        text.setText(new String(new char[201]).replace('\0', '肥'));
        click(add, R.id.commit_till_record);
        assertEquals("农事详情不能超过200字", lastToast());
        text.setText("追了一次复合肥+尿素，含量45%");

        click(add, R.id.operation_time_select);
        DataTimeSelect date = opened(add, DataTimeSelect.class);
        // A date ten days back is refused; adding 8 days then gives two days ago, which is inside
        // the week and is later compared with dayOf.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -10);
        DatePicker picker = (DatePicker) date.findViewById(R.id.dpPicker);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(date, R.id.btn_confirm);
        assertEquals("操作日期不能早于一周", lastToast());
        day.add(Calendar.DAY_OF_MONTH, 8);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(date, R.id.btn_confirm);
        back(date);

        addPhoto(add);
        // The photo is uploaded on its own before the commit, so imagePaths holds one entry at
        // this point.
        until("photo uploaded", () -> farm.imagePaths.size() == 1);
        click(add, R.id.ll_share_to_friendcircle);
        // Sets the shared weather observation before the weather row is tapped; its tq and qw
        // values later appear on the timeline as "晴，21℃".
        AppState.observeData = GsonUtil.fromJsonClass("{\"tq\":\"晴\",\"numtq\":\"00\",\"qw\":\"21\",\"sd\":\"40\",\"fl\":\"3级\"}",
                ObserveBean.ObserveDataBean.class);
        click(add, R.id.weather_rl);                                          // attach the weather
        // Two items: the photo plus the add tile.
        until("photo shown", () -> ((RecyclerView) add.findViewById(R.id.photos_rv)).getAdapter().getItemCount() == 2);
        click(add, R.id.commit_till_record);
        until("record stored", () -> farm.recordsOf(user.userId).size() == 1);
        FarmData.Record r = farm.recordsOf(user.userId).get(0);
        assertEquals("施肥", r.tillTypeName);
        assertEquals("追了一次复合肥+尿素，含量45%", r.content);
        assertEquals(List.of(east.lotId), r.lots);
        assertEquals(p.plantInfoId, r.plantInfoId);
        // share is 1 because the share-to-friend-circle row was tapped before the commit.
        assertEquals(1, r.share);
        assertTrue(r.weather.contains("晴"));
        // A nonzero first image id shows the uploaded photo was attached to the record.
        assertTrue(r.imageIds[0] != 0);
        // Only the day of the year is compared, so the time of day set by the picker does not
        // matter.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), dayOf(r.tillDate));
        until("add screen closes", add::isFinishing);
        back(add);
        RecyclerView timeline = (RecyclerView) main.findViewById(R.id.till_record_main_recyclerview);
        until("the record shows on the timeline", () -> rows(timeline) == 1 && texts(timeline).contains("追了一次复合肥+尿素，含量45%"));
        // The timeline joins the weather's tq and qw values with ℃.
        assertTrue(texts(timeline).contains("晴，21℃"));
    }

    @Test
    public void photoPreviewRotatesAndDeletes() throws Exception {
        MainActivity main = home();
        click(main, R.id.add_farming_record_have_record);
        AddTillRecordActivity add = opened(main, AddTillRecordActivity.class);
        addPhoto(add);
        RecyclerView grid = (RecyclerView) add.findViewById(R.id.photos_rv);
        // One upload; the grid shows that photo plus the add tile.
        until("photo shown", () -> farm.imagePaths.size() == 1 && grid.getAdapter().getItemCount() == 2);

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_iv).performClick();
        ImagePreviewActivity preview = opened(add, ImagePreviewActivity.class);
        click(preview, R.id.rotate_image_btn);
        settle();
        click(preview, R.id.apply_edit_btn);
        back(preview);
        // The rotated picture is uploaded as a new image, so imagePaths grows to 2 while the grid
        // still has one photo plus the add tile.
        until("rotated picture uploaded in its place", () -> farm.imagePaths.size() == 2 && grid.getAdapter().getItemCount() == 2);

        until("photo cell", () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_iv).performClick();
        ImagePreviewActivity again = opened(add, ImagePreviewActivity.class);
        click(again, R.id.image_preview_delete_picture);
        back(again);
        // After the delete, only the add tile is left in the grid.
        until("only the add tile left", () -> grid.getAdapter().getItemCount() == 1);
    }

    /**
     * Returns the day of the year in the default time zone, ignoring the year and the time of day.
     */
    private static int dayOf(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    /** Taps the record's row on the timeline, which opens it for editing. */
    private AddTillRecordActivity openRecord(MainActivity main, String content) throws Exception {
        RecyclerView timeline = (RecyclerView) main.findViewById(R.id.till_record_main_recyclerview);
        until("timeline row", () -> texts(timeline).contains(content));
        // Taps child 0, so the wanted record must be the first row; the wait above only checks
        // that its text appears somewhere on the timeline.
        timeline.getChildAt(0).performClick();
        return opened(main, AddTillRecordActivity.class);
    }

    @Test
    public void editThenDeleteRecord() throws Exception {
        FarmData.Lot east = lot("东头大田");
        FarmData.Planting p = planting(crop("番茄", 201), "大棚番茄", east);
        FarmData.Record r = record(p, "打药", "防治灰霉病", 0);
        MainActivity main = home();
        AddTillRecordActivity edit = openRecord(main, "防治灰霉病");
        EditText text = (EditText) edit.findViewById(R.id.add_till_record_content);
        until("record loaded", () -> "防治灰霉病".equals(text.getText().toString()));
        assertEquals("打药", ((TextView) edit.findViewById(R.id.till_type_textview)).getText().toString());
        text.setText("防治灰霉病，第二次");
        click(edit, R.id.commit_edit_btn);
        until("saved", edit::isFinishing);
        // Asserts on the record object held in the farm data, so the edit must have written
        // through to it.
        assertEquals("防治灰霉病，第二次", r.content);

        back(edit);
        AddTillRecordActivity again = openRecord(main, "防治灰霉病，第二次");
        until("record loaded", () -> ((TextView) again.findViewById(R.id.add_till_record_content)).getText().length() > 0);
        click(again, R.id.commit_till_record);                                  // 删除
        CommonDialog confirm = (CommonDialog) dialog(again, CommonDialog.TAG);
        confirm.getView().findViewById(R.id.common_dialog_cancel).performClick(); // 确定
        until("deleted", again::isFinishing);
        assertEquals("删除成功", lastToast());
        // The store must be empty after the confirmed delete.
        assertTrue(farm.records.isEmpty());
        back(again);
        RecyclerView timeline = (RecyclerView) main.findViewById(R.id.till_record_main_recyclerview);
        // With no records left, the timeline falls back to its sample rows, one of which contains
        // 番茄育苗.
        until("timeline back to the samples", () -> texts(timeline).contains("番茄育苗"));
    }

    @Test
    public void anEditedRecordWhosePictureCannotBeFetchedStillShowsItsOtherPhoto() throws Exception {
        FarmData.Record r = record(planting(crop("番茄", 201), "大棚番茄", lot("东头大田")), "打药", "防治灰霉病", 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Both ids get a stored path, but only the first gets image bytes below, so the second
        // fetch fails.
        for (int k = 0; k < 2; k++) {
            r.imageIds[k] = server.store.nextId();
            farm.imagePaths.put(r.imageIds[k], "/upload/" + r.imageIds[k] + ".png");
        }
        server.store.putImage("/upload/" + r.imageIds[0] + ".png", png.toByteArray()); // the second is gone
        AddTillRecordActivity edit = openRecord(home(), "防治灰霉病");
        RecyclerView grid = (RecyclerView) edit.findViewById(R.id.photos_rv);
        // The picture that fails is left out, giving one photo plus the add tile.
        until("the photo that loads, then the add tile", () -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void anEditWithNoTypeAndNoContentIsRefusedWithoutALoadingDialogLeft() throws Exception {
        FarmData.Planting p = planting(crop("番茄", 201), "大棚番茄", lot("东头大田"));
        FarmData.Record r = record(p, TillType.NAME_WU, "看了看苗情", 0);
        // With the type set to TillType.ID_WU, clearing the content leaves the edit with neither a
        // counted type nor any text, so the save is refused.
        r.tillTypeId = TillType.ID_WU;
        MainActivity main = home();
        AddTillRecordActivity edit = openRecord(main, "看了看苗情");
        EditText text = (EditText) edit.findViewById(R.id.add_till_record_content);
        until("record loaded", () -> "看了看苗情".equals(text.getText().toString()));
        text.setText("");
        click(edit, R.id.commit_edit_btn);
        assertEquals("请选择农事类型或填写农事记录", lastToast());
        // The latest dialog must be the progress dialog, and after the refusal it must no longer
        // be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        assertFalse("loading dialog hidden", ShadowDialog.getLatestDialog().isShowing());
        // The stored content is unchanged because the refused edit never reached the store.
        assertEquals("看了看苗情", r.content);
    }
}

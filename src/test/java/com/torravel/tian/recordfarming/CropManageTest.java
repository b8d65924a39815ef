/*
 * Drives the crop screens against the stub farm data. It covers adding crops from the catalogue,
 * switching crops off and removing them, with planted crops refused in both cases, a pinyin
 * search, and keeping the list across recreation. Each step waits with until(), which idles the
 * main looper in 20 ms frames so lists get laid out. Where an activity was built through next()
 * rather than opened(), its result is handed back by hand with receiveResult, because back() only
 * knows screens made by opened().
 */
package com.torravel.tian.recordfarming;

import android.support.v7.widget.RecyclerView;

import com.torravel.stubserver.FarmData;
import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.AddCropcategoryActivity;
import com.torravel.tian.cropcategorys.CropManageActivity;
import com.torravel.tian.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CropManageTest extends FarmTestBase {

    /**
     * Taps a laid-out row of the list: id 0 means the row itself, and any other id a view inside
     * it. The row must be laid out, or the view holder lookup finds nothing.
     */
    private static void tap(RecyclerView list, int row, int id) {
        android.view.View item = list.findViewHolderForAdapterPosition(row).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
    }

    @Test
    public void addFromCatalogueSwitchOffAndRemove() throws Exception {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(profile, R.id.user_info_zuowu_edit);
        CropManageActivity manage = opened(profile, CropManageActivity.class);
        click(manage, R.id.crop_manage_add_crop);
        AddCropcategoryActivity add = next(manage, AddCropcategoryActivity.class);
        RecyclerView groups = (RecyclerView) add.findViewById(R.id.first_cropcategorylist);
        RecyclerView crops = (RecyclerView) add.findViewById(R.id.second_cropcategorylist);
        // The stub catalogue gives three groups and three crops for the selected group.
        until("catalogue", () -> rows(groups) == 3 && rows(crops) == 3);
        tap(groups, 1, 0);             // 蔬菜
        until("vegetables", () -> texts(crops).contains("黄瓜"));
        tap(crops, 1, R.id.addcrop_or_cancel);                               // 添加 黄瓜
        tap(crops, 0, R.id.addcrop_or_cancel);                               // 添加 番茄
        // Added crops are counted on the server side, per user.
        until("two crops stored", () -> farm.cropsOf(user.userId).size() == 2);
        // The add screen was built by next(), so its result goes to manage by hand, matched to the
        // intent manage started for it.
        add.onBackPressed();
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent,
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        RecyclerView enabled = (RecyclerView) manage.findViewById(R.id.crop_list_view);
        until("enabled tab", () -> rows(enabled) == 2);
        assertTrue(texts(enabled).contains("黄瓜"));

        // 黄瓜 is planted: switching it off is refused and it stays on
        FarmData.Crop cucumber = farm.cropsOf(user.userId).get(0);
        // A planting pointing at the crop is what makes the switch-off refused.
        FarmData.Planting p = new FarmData.Planting();
        p.plantInfoId = 1;
        p.userId = user.userId;
        p.cropCategoryId = cucumber.cropCategoryId;
        farm.plantings.put(p.plantInfoId, p);
        tap(enabled, 0, R.id.change_lot_status);
        until("refusal shown", () -> "该作物已进行种植,不能禁用!".equals(lastToast()));
        // Status 1 is the enabled state; 0, checked below, means switched off.
        assertEquals(1, cucumber.status);
        // 番茄 is not: it goes to the disabled tab
        tap(enabled, 1, R.id.change_lot_status);
        until("switched off", () -> rows(enabled) == 1);
        assertEquals(0, farm.cropsOf(user.userId).get(1).status);
    }

    @Test
    public void pinyinSearchFindsACrop() throws Exception {
        AddCropcategoryActivity add = Robolectric.buildActivity(AddCropcategoryActivity.class).setup().get();
        RecyclerView crops = (RecyclerView) add.findViewById(R.id.second_cropcategorylist);
        until("catalogue", () -> rows(crops) == 3);
        click(add, R.id.search_bar);
        keyboard(add, true);
        ((android.widget.EditText) add.findViewById(R.id.search_title)).setText("huanggua");
        keyboard(add, false);
        until("one crop found", () -> rows(crops) == 1 && texts(crops).contains("黄瓜"));
    }

    @Test
    public void plantedCropCannotBeRemoved() throws Exception {
        // Starting without crops makes row 0 and cropsOf(...).get(0) refer to the crop added here.
        farm.crops.clear();
        AddCropcategoryActivity add = Robolectric.buildActivity(AddCropcategoryActivity.class).setup().get();
        RecyclerView crops = (RecyclerView) add.findViewById(R.id.second_cropcategorylist);
        until("catalogue", () -> rows(crops) == 3);
        tap(crops, 0, R.id.addcrop_or_cancel);                               // 添加 水稻
        // The row's button label turns to 取消 once the crop belongs to the user.
        until("added", () -> texts(crops).contains("取消"));
        FarmData.Planting p = new FarmData.Planting();
        p.plantInfoId = 1;
        p.userId = user.userId;
        p.cropCategoryId = farm.cropsOf(user.userId).get(0).cropCategoryId;
        farm.plantings.put(p.plantInfoId, p);
        tap(crops, 0, R.id.addcrop_or_cancel);                               // 取消
        until("refusal shown", () -> "该作物已进行过种植,不能删除".equals(lastToast()));
        assertEquals(1, farm.cropsOf(user.userId).size());
        // With the planting gone, the same tap removes the crop.
        farm.plantings.clear();
        tap(crops, 0, R.id.addcrop_or_cancel);
        until("removed", () -> farm.cropsOf(user.userId).isEmpty());
    }

    @Test
    public void cropListSurvivesRecreation() throws Exception {
        crop("番茄", 1);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(profile, R.id.user_info_zuowu_edit);
        // Built from the intent the profile started for a result, as the real start would be.
        ActivityController<CropManageActivity> manage = Robolectric.buildActivity(CropManageActivity.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup();
        until("enabled tab", () -> rows((RecyclerView) manage.get().findViewById(R.id.crop_list_view)) == 1);
        manage.recreate();                                                  // e.g. the screen turned
        // manage.get() now returns the recreated activity, whose list must come back with 番茄.
        until("restored tab lists the crop", () -> texts(manage.get().findViewById(R.id.crop_list_view)).contains("番茄"));
    }
}

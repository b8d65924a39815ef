/*
 * Robolectric tests for publishing a farm product from the friends-circle feed. openProductPublish
 * opens the feed's publish menu, picks the product option and builds FaBuFarmingActivity from the
 * intent the main activity started. The tests choose or add a planting, then call
 * fillInAndPublish, which types the form, answers the date and photo pickers with receiveResult
 * and submits. Finally they read the new post's fields back from the stub store, or check the feed
 * after the publish result is returned to the main activity.
 */
package com.torravel.tian.nongyouring.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torravel.stubserver.Circles;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.nongyouring.FragmentThree;
import com.torravel.tian.nongyouring.FriendsCircleTestBase;
import com.torravel.tian.plantinfo.AddPlantInfoActivity;
import com.torravel.tian.recordfarming.qrcode.CreateQRCodeActivity;
import com.torravel.tian.util.DataTimeSelect;
import com.torravel.tian.util.PhotoSelect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FarmProductPublishTest extends FriendsCircleTestBase {
    private Intent publishIntent;

    private FaBuFarmingActivity openProductPublish(MainActivity main, FragmentThree feed) throws InterruptedException {
        feed.getView().findViewById(R.id.fabubtn).performClick();
        feed.getView().findViewById(R.id.publish_agricultural_tv).performClick();
        publishIntent = started(main, FaBuFarmingActivity.class);
        return Robolectric.buildActivity(FaBuFarmingActivity.class, publishIntent).setup().get();
    }

    private static View item(RecyclerView list, int position) {
        // Measuring and laying out to a fixed 1080 by 2000 area makes the RecyclerView bind its
        // rows; an unlaid list has no view holders, and the lookup below would return null. The
        // position asked for must fall among the rows that fit in that area.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aProductFromAPlantingIsPublishedAndTheFeedShowsIt() throws Exception {
        Store.User me = user("13800000071", "小李");
        me.certified = true;
        circles().addPlanting(server.store, me, "番茄", 1);
        login(me);
        MainActivity main = home();
        FragmentThree feed = openFeed(main);
        FaBuFarmingActivity publish = openProductPublish(main, feed);

        RecyclerView plantings = (RecyclerView) publish.findViewById(R.id.plantinfo_rv);
        waitFor("plantings", () -> plantings.getAdapter() != null && plantings.getAdapter().getItemCount() == 1);
        // The planting chooser is opened before its first row is clicked.
        click(publish, R.id.till_detail_select);
        item(plantings, 0).performClick();
        assertTrue(((TextView) publish.findViewById(R.id.plant_info_tv)).getText().toString().startsWith("番茄"));

        fillInAndPublish(publish, "自家种的番茄");
        Circles.Post product = circles().posts().get(0);
        assertEquals("30", circles().productField(product, "productPrice"));
        // Exactly one picture, the one fillInAndPublish attaches.
        assertEquals(1, product.pictures());

        // Delivering the publish screen's result to the main activity is what makes the feed
        // reload and show the new post.
        returnResult(main, publish);
        waitFor("the feed shows it", () -> list(feed).getAdapter().getItemCount() == 1);
        // For a product post, the feed row's show-all view must carry this fixed label.
        assertEquals("点击查看详情", ((TextView) row(feed, 0).findViewById(R.id.friend_circle_content_show_all)).getText().toString());
    }

    @Test
    public void aPlantingWithoutATraceCodeLeadsToMakingOne() throws Exception {
        Store.User me = user("13800000072", "小李");
        me.certified = true;
        // The final 0 goes with this test's planting that has no trace code.
        circles().addPlanting(server.store, me, "黄瓜", 0);
        login(me);
        MainActivity main = home();
        FaBuFarmingActivity publish = openProductPublish(main, openFeed(main));
        RecyclerView plantings = (RecyclerView) publish.findViewById(R.id.plantinfo_rv);
        waitFor("plantings", () -> plantings.getAdapter() != null && plantings.getAdapter().getItemCount() == 1);
        click(publish, R.id.till_detail_select);
        item(plantings, 0).performClick();

        // Switching on the farming-record link for a planting without a trace code opens a dialog.
        // Its positive button starts the QR-code maker, and the toggle must then stay unchecked.
        click(publish, R.id.add_recordfarming_toggle);
        Dialog qr = ShadowDialog.getLatestDialog();
        qr.findViewById(R.id.positiveButton).performClick();
        assertTrue(started(publish, CreateQRCodeActivity.class) != null);
        assertTrue(!((android.widget.ToggleButton) publish.findViewById(R.id.add_recordfarming_toggle)).isChecked());
    }

    /** Fills in the rest of the form (price, supply, dates, service, logistics, a photo) and publishes. */
    private void fillInAndPublish(FaBuFarmingActivity publish, String description) throws Exception {
        type(publish, R.id.sell_unit_et, "5斤/箱");
        type(publish, R.id.product_price_et, "30");
        type(publish, R.id.supply_total_et, "100");
        type(publish, R.id.user_address_et, "山东寿光");
        type(publish, R.id.product_describe_et, description);
        click(publish, R.id.supply_start_time_et);
        shadowOf(publish).receiveResult(started(publish, DataTimeSelect.class), Activity.RESULT_OK,
                new Intent().putExtra("resultymd", "2026-06-01").putExtra("timelong", 1780272000000L));
        click(publish, R.id.supply_end_time_et);
        shadowOf(publish).receiveResult(started(publish, DataTimeSelect.class), Activity.RESULT_OK,
                new Intent().putExtra("resultymd", "2026-07-01").putExtra("timelongend", 1782864000000L));
        // Selecting the first service row and the first logistics row goes through each row's
        // content_ll child rather than the row itself.
        item((RecyclerView) publish.findViewById(R.id.service_type_list), 0).findViewById(R.id.content_ll).performClick();
        item((RecyclerView) publish.findViewById(R.id.logistics_type_list), 0).findViewById(R.id.content_ll).performClick();
        click(publish, R.id.photo_single_center_ll);
        shadowOf(publish).receiveResult(started(publish, PhotoSelect.class), Activity.RESULT_OK, new Intent()
                .putExtra("isSinglePicture", true).putExtra("photobitmap", Files.readAllBytes(Paths.get("src/main/res/drawable/zw_200.png"))));
        RecyclerView photos = (RecyclerView) publish.findViewById(R.id.photo_list);
        // The photo list reaches two rows once the upload has been answered; publishing before
        // that would go out without the picture.
        waitFor("photo uploaded", () -> photos.getAdapter().getItemCount() == 2);

        click(publish, R.id.commit_btn);
        // The screen finishing is the sign that the post was accepted.
        waitFor("published", publish::isFinishing);
    }

    @Test
    public void aPlantingAddedFromThePublishScreenWithoutATraceCodeIsPublishedUnlinked() throws Exception {
        Store.User me = user("13800000073", "小李");
        me.certified = true;
        login(me);
        MainActivity main = home();
        FaBuFarmingActivity publish = openProductPublish(main, openFeed(main));
        click(publish, R.id.add_plant_info);
        Intent add = started(publish, AddPlantInfoActivity.class);
        long added = circles().addPlanting(server.store, me, "黄瓜", 0).plantInfoId;   // as AddPlantInfoActivity stores it
        // The result carries the success flag together with the new plantInfoId, which the publish
        // screen uses to select the new planting.
        shadowOf(publish).receiveResult(add, Activity.RESULT_OK,
                new Intent().putExtra("commitPlantInfoSuccess", true).putExtra("plantInfoId", added));
        waitFor("the new planting chosen", () -> ((TextView) publish.findViewById(R.id.plant_info_tv)).getText().toString().startsWith("黄瓜"));

        fillInAndPublish(publish, "自家种的黄瓜");
        // relationTill 0 means the stored post is not linked to the planting.
        assertEquals(0, circles().productField(circles().posts().get(0), "relationTill"));
    }
}

/*
 * Tests the main screen's farming-record timeline against the seeded data. A logged-out user sees
 * the three sample rows and is sent to login on add. A user with no records sees the samples and
 * the hint, and records are then shown ten at a time, first after a pull-to-refresh and then after
 * a scroll to the bottom. A record's photo opens the gallery at that photo. The last test sets a
 * stored preference and checks that the question list shows while the record button and section
 * are hidden.
 */
package com.torravel.tian.recordfarming;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torravel.stubserver.FarmData;
import com.torravel.stubserver.QaStore;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ImageDetailActivity;
import com.torravel.tian.userinfo.UserLoginActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TimelineTest extends FarmTestBase {

    private static RecyclerView timeline(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.till_record_main_recyclerview);
    }

    @Test
    public void loggedOutSeesTheSamplesAndIsSentToLogin() throws Exception {
        AppState.isLoggedIn = false;                                     // the logged-in flag
        MainActivity main = home();
        RecyclerView list = timeline(main);
        // Three sample rows are shown when there is no user data.
        until("samples", () -> rows(list) == 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.clues_tv).getVisibility());
        click(main, R.id.add_farming_record_have_record);
        assertEquals("您还未登录,请先登录", lastToast());
        // Adding a record while logged out starts the login screen.
        next(main, UserLoginActivity.class);
    }

    @Test
    public void recordsArePagedAndRefreshed() throws Exception {
        FarmData.Planting p = planting(crop("番茄", 201), "大棚番茄", lot("东头大田"));
        MainActivity main = home();
        RecyclerView list = timeline(main);
        // Before any records exist, the samples show together with the visible hint.
        until("no records yet: samples with the hint", () -> rows(list) == 3 && main.findViewById(R.id.clues_tv).getVisibility() == View.VISIBLE);

        // Twelve records, so the first page shows 10 rows and the second adds the remaining 2.
        for (int i = 1; i <= 12; i++) record(p, "施肥", "第" + i + "次施肥", i % 7);
        FragmentOne tab = tab(main);
        tab.onRefresh();                                                    // pull to refresh
        until("first page", () -> rows(list) == 10);
        // The loading text stays while more pages remain.
        assertEquals("正在加载 ...", ((TextView) main.findViewById(R.id.loadtext_fragmentone)).getText().toString());

        ScrollViewWithRecycler scroll = (ScrollViewWithRecycler) main.findViewById(R.id.scrollview_fragmentone);
        // The content must be taller than the scroll view, otherwise scrolling to its height would
        // not reach a bottom that triggers the next page.
        until("laid out", () -> scroll.getChildAt(0).getMeasuredHeight() > scroll.getHeight());
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        tab.scrollHandler.sendEmptyMessage(1);                              // the bottom check after a touch
        until("second page appended", () -> rows(list) == 12);
        // After all 12 rows have loaded, the text switches to say that everything is loaded, and
        // the hint is hidden.
        assertEquals("已加载所有数据", ((TextView) main.findViewById(R.id.loadtext_fragmentone)).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.clues_tv).getVisibility());
    }

    @Test
    public void aRecordPhotoOpensTheGallery() throws Exception {
        FarmData.Record r = record(planting(crop("番茄", 201), "大棚番茄", lot("东头大田")), "施肥", "追肥", 0);
        // Each of the two images gets stored bytes, a path and a slot in the record, so both
        // thumbnails can load.
        for (int k = 0; k < 2; k++) {
            long id = server.store.nextId();
            Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, png);
            server.store.putImage("/upload/" + id + ".png", png.toByteArray());
            farm.imagePaths.put(id, "/upload/" + id + ".png");
            r.imageIds[k] = id;
        }
        MainActivity main = home();
        RecyclerView list = timeline(main);
        until("record row with its photos", () -> list.getChildCount() == 1
                && ((RecyclerView) list.getChildAt(0).findViewById(R.id.image_group_rv)).getChildCount() == 2);
        RecyclerView photos = (RecyclerView) list.getChildAt(0).findViewById(R.id.image_group_rv);
        // Tapping the second photo must open the gallery holding both images, positioned at index
        // 1.
        photos.getChildAt(1).findViewById(R.id.till_record_iv).performClick();
        ImageDetailActivity gallery = next(main, ImageDetailActivity.class);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.image_plus_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void farmRecordSwitchShowsTheNewestQuestions() throws Exception {
        // With closeJinongshi stored as "true" in basicInfo, the main screen shows questions and
        // hides the record button and section.
        app.getSharedPreferences("basicInfo", 0).edit().putString("closeJinongshi", "true").commit();
        QaStore.Question q = new QaStore.Question();
        q.problemId = server.store.nextId();
        q.userId = user.userId;
        q.content = "番茄叶子发黄怎么办";
        // createDate is in seconds, one minute before now.
        q.createDate = System.currentTimeMillis() / 1000 - 60;
        server.store.qa.questions.put(q.problemId, q);
        MainActivity main = home();
        RecyclerView questions = (RecyclerView) main.findViewById(R.id.shouye_recyclerview);
        until("questions", () -> texts(questions).contains("番茄叶子发黄怎么办"));
        assertEquals(View.GONE, main.findViewById(R.id.add_farming_record_have_record).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.farming_record_layout_have_record).getVisibility());
    }
}

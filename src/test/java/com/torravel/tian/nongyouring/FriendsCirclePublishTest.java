/*
 * Tests of publishing a friends-circle post from the feed. `openPublish` taps the publish button
 * and then the "publish news" entry, records the started intent and builds FaBuActivity from it. A
 * certified user adds a photo through a simulated PhotoSelect result, which triggers an image
 * upload, then submits text; the stub store gets the post and the feed shows it once the result is
 * handed back. An uncertified user is stopped by a certification dialog, and no publish call is
 * made.
 */
package com.torravel.tian.nongyouring;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.nongyouring.other.FaBuActivity;
import com.torravel.tian.userinfo.IdentityCertificationActivity;
import com.torravel.tian.util.CommonDialog;
import com.torravel.tian.util.PhotoSelect;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsCirclePublishTest extends FriendsCircleTestBase {

    /**
     * The intent that started FaBuActivity, kept by `openPublish` for the test that opened the
     * screen.
     */
    private Intent publishIntent;

    /**
     * The activity is built by hand from the captured intent, because Robolectric records an
     * activity start but does not launch it.
     */
    private FaBuActivity openPublish(MainActivity main, FragmentThree feed) throws InterruptedException {
        feed.getView().findViewById(R.id.fabubtn).performClick();
        feed.getView().findViewById(R.id.publish_news_tv).performClick();
        publishIntent = started(main, FaBuActivity.class);
        return Robolectric.buildActivity(FaBuActivity.class, publishIntent).setup().get();
    }

    @Test
    public void aCertifiedUserPublishesTextAndAPhotoAndTheFeedShowsIt() throws Exception {
        Store.User me = user("13800000041", "小李");
        me.certified = true;
        login(me);
        MainActivity main = home();
        FragmentThree feed = openFeed(main);
        FaBuActivity publish = openPublish(main, feed);

        RecyclerView photos = (RecyclerView) publish.findViewById(R.id.photos_rv);
        // Measuring and laying out the photo grid makes its view holders exist so that
        // `findViewHolderForAdapterPosition` returns one.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 1000);
        // Position 0 starts as the only cell, and tapping its image opens PhotoSelect.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_iv).performClick();
        Intent pick = started(publish, PhotoSelect.class);
        byte[] picture = Files.readAllBytes(Paths.get("src/main/res/drawable/zw_200.png"));
        // A single picture comes back as raw PNG bytes in "photobitmap", with "isSinglePicture"
        // telling FaBuActivity how to read the result.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("isSinglePicture", true).putExtra("photobitmap", picture));
        // One upload call and a grid that grows from one item to two mean the picture was
        // accepted.
        waitFor("photo uploaded", () -> server.calls("image/upload-image") == 1 && photos.getAdapter().getItemCount() == 2);

        ((EditText) publish.findViewById(R.id.fabuneirong)).setText("今天插秧");
        publish.findViewById(R.id.tijiao).performClick();
        waitFor("published", () -> publish.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        assertEquals(1, circles().posts().size());
        // The stored post holds exactly one picture, the one uploaded above.
        assertEquals(1, circles().posts().get(0).pictures());

        // The result recorded on FaBuActivity is passed back to MainActivity, which makes the feed
        // load again and show the new post.
        returnResult(main, publish);
        waitFor("the feed shows it", () -> list(feed).getAdapter().getItemCount() == 1);
        assertEquals("今天插秧", ((TextView) row(feed, 0).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void anUncertifiedUserIsLedToCertificationInstead() throws Exception {
        login(user("13800000042", "小李"));
        MainActivity main = home();
        FragmentThree feed = openFeed(main);
        FaBuActivity publish = openPublish(main, feed);
        ((EditText) publish.findViewById(R.id.fabuneirong)).setText("今天插秧");
        click(publish, R.id.tijiao);
        // `CommonDialog` is found by its tag, so it is a fragment dialog rather than a plain
        // Dialog.
        CommonDialog certify = (CommonDialog) dialog(publish, CommonDialog.TAG);
        assertTrue("certification dialog", certify != null);
        certify.getView().findViewById(R.id.common_dialog_ok).performClick();
        assertTrue(started(publish, IdentityCertificationActivity.class) != null);
        // No "friendscircl/add-friends-circl" call may happen, since certification comes before
        // any publish request.
        assertEquals(0, server.calls("friendscircl/add-friends-circl"));
    }
}

/*
 * Robolectric tests that drive the farm-product details screen, reached from the friends-circle
 * feed, and check each action against the stub server's store. Each test seeds users, one product
 * post and any comments through circles(), then logs in. It opens the details screen by clicking
 * the feed row's show-all view and building FarmingDetailsActivity from the intent the main
 * activity started. The main looper is idled after clicks, dialogs and countdowns so that work
 * posted to it has run before the next assertion.
 */
package com.torravel.tian.nongyouring.other;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torravel.stubserver.Circles;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.nongyouring.FragmentThree;
import com.torravel.tian.nongyouring.FriendsCircleTestBase;
import com.torravel.tian.nongyouring.center.TaRenCenterActivity;
import com.torravel.tian.userinfo.WebViewActivity;
import com.torravel.tian.util.share.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FarmProductDetailsTest extends FriendsCircleTestBase {

    /** Taps the clickable part of a comment line of the details. */
    private void tapDetailComment(FarmingDetailsActivity details, String part) {
        // The comment lines sit as children of this group. Children that are not TextViews, and
        // lines whose text carries no spans, are skipped rather than failing.
        ViewGroup lines = (ViewGroup) details.findViewById(R.id.interaction_ll);
        for (int k = 0; k < lines.getChildCount(); k++) {
            if (!(lines.getChildAt(k) instanceof TextView)) continue;
            TextView line = (TextView) lines.getChildAt(k);
            if (!(line.getText() instanceof android.text.Spanned)) continue;
            android.text.Spanned text = (android.text.Spanned) line.getText();
            // Only the first occurrence of part in a line counts. Spans are looked up over the
            // single character at that index, so part must begin inside a ClickableSpan; if none
            // covers it, [0] throws ArrayIndexOutOfBoundsException.
            int at = text.toString().indexOf(part);
            if (at < 0) continue;
            text.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(line);
            // Idling right after the click lets the dialog or activity start it triggers happen
            // before the caller inspects the screen.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return;
        }
        // No line contains part, or every line that does was skipped above.
        throw new AssertionError("no comment line with " + part);
    }

    /** Home, the friends-circle tab, and the only row's "show all" opens the product's details; waits for them. */
    private ActivityController<FarmingDetailsActivity> openProduct(String name) throws InterruptedException {
        MainActivity main = home();
        FragmentThree feed = openFeed(main);
        // The wait passes only when the feed has exactly one row, so callers must seed exactly one
        // post before opening the product.
        waitFor("the product", () -> list(feed).getAdapter().getItemCount() == 1);
        row(feed, 0).findViewById(R.id.friend_circle_content_show_all).performClick();
        // setup() takes the activity through create, start and resume, using the intent the main
        // activity recorded for FarmingDetailsActivity.
        ActivityController<FarmingDetailsActivity> controller =
                Robolectric.buildActivity(FarmingDetailsActivity.class, started(main, FarmingDetailsActivity.class)).setup();
        // The name view only has to begin with the expected name, so any text after it does not
        // matter.
        waitFor("details", () -> ((TextView) controller.get().findViewById(R.id.product_name_tv)).getText().toString().startsWith(name));
        return controller;
    }

    /** Whether an ACTION_CALL was started from the screen. */
    private static boolean placedCall(FarmingDetailsActivity details) {
        // Each call removes intents from the shadow's queue of started activities. A later call
        // therefore sees only activities started afterwards, and intents after the first
        // ACTION_CALL stay queued.
        for (Intent i; (i = shadowOf(details).getNextStartedActivity()) != null; )
            if (Intent.ACTION_CALL.equals(i.getAction())) return true;
        return false;
    }

    @Test
    public void starCommentFollowCallTraceAndShareAProduct() throws Exception {
        Store.User seller = user("13800000081", "老王");
        Circles.Post product = circles().addProduct(server.store, seller, "番茄", "30", "13900000000");
        Store.User me = user("13800000082", "小李");
        circles().addComment(server.store, product, me, "还有货吗");
        login(me);
        MainActivity main = home();
        FragmentThree feed = openFeed(main);
        waitFor("the product", () -> list(feed).getAdapter().getItemCount() == 1);
        row(feed, 0).findViewById(R.id.friend_circle_content_show_all).performClick();
        ActivityController<FarmingDetailsActivity> controller =
                Robolectric.buildActivity(FarmingDetailsActivity.class, started(main, FarmingDetailsActivity.class)).setup();
        FarmingDetailsActivity details = controller.get();
        waitFor("details", () -> ((TextView) details.findViewById(R.id.product_name_tv)).getText().toString().startsWith("番茄"));

        // The first tap stars the product, shown by one star in the store plus the changed label;
        // the second tap must bring the store back to zero stars.
        click(details, R.id.collect_btn_ll);
        waitFor("starred", () -> circles().starCount() == 1
                && "已收藏".equals(((TextView) details.findViewById(R.id.collect_tv)).getText().toString()));
        click(details, R.id.collect_btn_ll);
        waitFor("star taken back", () -> circles().starCount() == 0);

        // The logged-in user wrote this comment, so tapping it opens a dialog whose negative
        // button deletes it from the store.
        tapDetailComment(details, "还有货吗");
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitFor("own comment deleted", () -> circles().comments(server.store, product).isEmpty());

        click(details, R.id.add_attention_ll);
        waitFor("following the seller", () -> circles().follows(me, seller));

        click(details, R.id.track_record_ll);
        // The trace page URL must end with the plantInfoId stored on this product's post.
        assertTrue(started(details, WebViewActivity.class).getStringExtra("url").endsWith("/trace/" + circles().productField(product, "plantInfoId")));
        click(details, R.id.share_btn);
        assertTrue(started(details, ShareActivity.class) != null);

        // The permission is granted before the tap so the call path is not stopped by a permission
        // check.
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(details, R.id.call_btn_ll);
        // Four seconds of looper time let the call countdown run out before the started intents
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent call;
        // Intents from the earlier trace and share clicks are still queued, so the loop skips them
        // until it reaches the ACTION_CALL.
        do call = shadowOf(details).getNextStartedActivity(); while (call != null && !Intent.ACTION_CALL.equals(call.getAction()));
        assertEquals("tel:13900000000", call.getDataString());

        // Destroying the details screen hands control back to the feed, whose row must then no
        // longer show the comment deleted above.
        controller.pause().stop().destroy();
        waitFor("the feed drops the comment", () -> ((ViewGroup) row(feed, 0).findViewById(R.id.friend_circle_comment_layout)).getChildCount() == 0);
    }

    @Test
    public void followingACommenterLeavesTheSellersFollowButtonAlone() throws Exception {
        Store.User seller = user("13800000083", "老王");
        Circles.Post product = circles().addProduct(server.store, seller, "番茄", "30", "13900000000");
        Store.User commenter = user("13800000084", "老张");
        circles().addComment(server.store, product, commenter, "多少钱一斤");
        Store.User me = user("13800000085", "小李");
        login(me);
        FarmingDetailsActivity details = openProduct("番茄").get();
        assertTrue(details.findViewById(R.id.add_attention_ll).isShown());

        // Tapping the commenter's name part of the line opens that user's centre instead of
        // starting a reply.
        tapDetailComment(details, "老张");
        ActivityController<TaRenCenterActivity> centre =
                Robolectric.buildActivity(TaRenCenterActivity.class, started(details, TaRenCenterActivity.class)).setup();
        waitFor("his name", () -> "老张".equals(((TextView) centre.get().findViewById(R.id.myname)).getText().toString()));
        click(centre.get(), R.id.jiahaoyou);
        waitFor("following the commenter", () -> circles().follows(me, commenter) && centre.get().findViewById(R.id.quxiaohaoyou).isShown());
        centre.pause().stop().destroy();
        // Idling after the centre is destroyed lets any resume or result work on the details
        // screen run before the follow button is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue("the seller's follow button is still shown", details.findViewById(R.id.add_attention_ll).isShown());
    }

    @Test
    public void aReplyToACommentJustPostedJoinsThatComment() throws Exception {
        Store.User seller = user("13800000086", "老王");
        Circles.Post product = circles().addProduct(server.store, seller, "番茄", "30", "13900000000");
        Store.User me = user("13800000087", "小李");
        login(me);
        FarmingDetailsActivity details = openProduct("番茄").get();
        // Opens the comment input so comment_et and the commit button can be used.
        click(details, R.id.interaction_btn_ll);
        ((EditText) details.findViewById(R.id.comment_et)).setText("还有货吗");
        click(details, R.id.comment_commit_btn);
        waitForAnswers();
        // The store lists comments as "name: text" in the order they were posted.
        assertEquals(Arrays.asList("小李: 还有货吗"), circles().comments(server.store, product));

        login(seller); // the seller signs in on this phone while the screen stays open
        // Tapping the existing comment while signed in as the seller targets the reply at it; the
        // expected store state is a second flat entry after the first, not a nested one.
        tapDetailComment(details, "还有货吗");
        ((EditText) details.findViewById(R.id.comment_et)).setText("有的");
        click(details, R.id.comment_commit_btn);
        waitForAnswers();
        assertEquals(Arrays.asList("小李: 还有货吗", "老王: 有的"), circles().comments(server.store, product));
    }

    @Test
    public void aCallCountdownCancelledOrLeftPlacesNoCall() throws Exception {
        Store.User seller = user("13800000088", "老王");
        circles().addProduct(server.store, seller, "番茄", "30", "13900000000");
        login(user("13800000089", "小李"));
        ActivityController<FarmingDetailsActivity> controller = openProduct("番茄");
        FarmingDetailsActivity details = controller.get();
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        click(details, R.id.call_btn_ll);
        // The tap shows a countdown dialog instead of starting the call at once.
        android.app.Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        // Cancelling the dialog and then running the looper past the countdown must still leave no
        // ACTION_CALL among the started intents.
        countdown.cancel();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse("a cancelled countdown placed a call", placedCall(details));

        click(details, R.id.call_btn_ll);
        // The same dialog object is checked again, so the second tap must show the instance that
        // was cancelled before.
        assertTrue(countdown.isShowing());
        // This time the screen is closed while the countdown is still showing.
        controller.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse("a countdown left by closing the screen placed a call", placedCall(details));
    }
}

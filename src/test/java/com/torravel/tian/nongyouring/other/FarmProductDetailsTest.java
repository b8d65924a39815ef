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
import com.torravel.tian.userinfo.WebViewActivity;
import com.torravel.tian.util.share.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FarmProductDetailsTest extends FriendsCircleTestBase {

    /** Taps the clickable part of a comment line of the details. */
    private void tapDetailComment(FarmingDetailsActivity details, String part) {
        ViewGroup lines = (ViewGroup) details.findViewById(R.id.interaction_ll);
        for (int k = 0; k < lines.getChildCount(); k++) {
            if (!(lines.getChildAt(k) instanceof TextView)) continue;
            TextView line = (TextView) lines.getChildAt(k);
            if (!(line.getText() instanceof android.text.Spanned)) continue;
            android.text.Spanned text = (android.text.Spanned) line.getText();
            int at = text.toString().indexOf(part);
            if (at < 0) continue;
            text.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(line);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return;
        }
        throw new AssertionError("no comment line with " + part);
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

        click(details, R.id.collect_btn_ll);
        waitFor("starred", () -> circles().starCount() == 1
                && "已收藏".equals(((TextView) details.findViewById(R.id.collect_tv)).getText().toString()));
        click(details, R.id.collect_btn_ll);
        waitFor("star taken back", () -> circles().starCount() == 0);

        tapDetailComment(details, "还有货吗");
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitFor("own comment deleted", () -> circles().comments(server.store, product).isEmpty());

        click(details, R.id.add_attention_ll);
        waitFor("following the seller", () -> circles().follows(me, seller));

        click(details, R.id.track_record_ll);
        assertTrue(started(details, WebViewActivity.class).getStringExtra("url").endsWith("/trace/" + circles().productField(product, "plantInfoId")));
        click(details, R.id.share_btn);
        assertTrue(started(details, ShareActivity.class) != null);

        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(details, R.id.call_btn_ll);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent call;
        do call = shadowOf(details).getNextStartedActivity(); while (call != null && !Intent.ACTION_CALL.equals(call.getAction()));
        assertEquals("tel:13900000000", call.getDataString());

        controller.pause().stop().destroy();
        waitFor("the feed drops the comment", () -> ((ViewGroup) row(feed, 0).findViewById(R.id.friend_circle_comment_layout)).getChildCount() == 0);
    }
}

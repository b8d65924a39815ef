/*
 * Checks what happens when the user taps a push notification. The test broadcasts the
 * notification-opened intent the push library sends and checks which screen the app starts, based
 * on the classNameId and classPk in the extras. A classNameId of 2 opens a post detail with
 * classPk as its id, and 3 opens the messages screen. The follows tab on that messages screen must
 * still show a follow seeded before the screen was built.
 */
package com.torravel.tian.personalcenter;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torravel.stubserver.PersonalData;
import com.torravel.stubserver.Store;
import com.torravel.tian.R;

import com.torravel.tian.nongyouring.center.NongyouRingDetailActivity;
import com.torravel.tian.personalcenter.newmessage.GuanzhuList;
import com.torravel.tian.personalcenter.newmessage.NewMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends PersonalCenterTestBase {

    /** What JPush broadcasts when the user taps a notification whose extras name a thing. */
    private Intent opened(String classNameId, String classPk) throws Exception {
        // The extras are a JSON string built from the two arguments, and the package is set so
        // only this app's receiver gets the broadcast.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"classNameId\":\"" + classNameId + "\",\"classPk\":\"" + classPk + "\"}");
        app.sendBroadcast(push);
        // A one-element array lets the polling lambda keep the intent once found; the
        // short-circuit stops later polls from replacing it.
        Intent[] started = new Intent[1];
        waitFor("screen opened", () -> started[0] != null
                || (started[0] = shadowOf((android.app.Application) app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void anOpenedNotificationOpensThePostOrTheMessages() throws Exception {
        signIn("13800000060", "魏");
        // A classNameId of 2 with classPk 654 must open the post screen with 654 as its id.
        Intent post = opened("2", "654");
        assertEquals(NongyouRingDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("654", post.getStringExtra("friendsCirclId"));

        Store.User follower = server.store.addUser("13800000061", PASSWORD);
        follower.firstName = "韩";
        // The follow is seeded before the notification opens the messages screen, so its first
        // request already sees it.
        PersonalData.follow(server.store, follower, user);
        Intent messages = opened("3", "0");
        assertEquals(NewMessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("3", messages.getStringExtra("classNameId"));
        // The server answers before the screen's first frame has made the follows tab's view.
        ActivityController<NewMessageActivity> screen = Robolectric.buildActivity(NewMessageActivity.class, messages).create();
        // The main looper is driven for half a second after create only, letting the server's
        // answer be handled before start and resume build the tab; the later steps then bring the
        // screen up fully.
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(10)) shadowOf(Looper.getMainLooper()).idle();
        screen.start().postCreate(null).resume().visible();
        // Despite the early answer, the follows list must still end up with its row.
        RecyclerView follows = list(fragmentView(screen.get(), GuanzhuList.class), R.id.myrecylerview, 1);
        assertEquals("韩关注了你", ((TextView) rowView(follows, 0, R.id.list_title)).getText().toString());
    }
}

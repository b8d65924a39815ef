package com.torravel.tian.personalcenter;

import android.content.Intent;

import com.torravel.tian.nongyouring.center.NongyouRingDetailActivity;
import com.torravel.tian.personalcenter.newmessage.NewMessageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends PersonalCenterTestBase {

    /** What JPush broadcasts when the user taps a notification whose extras name a thing. */
    private Intent opened(String classNameId, String classPk) throws Exception {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"classNameId\":\"" + classNameId + "\",\"classPk\":\"" + classPk + "\"}");
        app.sendBroadcast(push);
        Intent[] started = new Intent[1];
        waitFor("screen opened", () -> started[0] != null
                || (started[0] = shadowOf((android.app.Application) app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void anOpenedNotificationOpensThePostOrTheMessages() throws Exception {
        signIn("13800000060", "魏");
        Intent post = opened("2", "654");
        assertEquals(NongyouRingDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("654", post.getStringExtra("friendsCirclId"));

        Intent messages = opened("3", "0");
        assertEquals(NewMessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("3", messages.getStringExtra("classNameId"));
    }
}

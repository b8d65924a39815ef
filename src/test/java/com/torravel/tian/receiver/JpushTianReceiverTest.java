/*
 * Simulates a tapped JPush notification for a question. It checks that the receiver opens that
 * question's detail screen and loads the unread counters from the stub server.
 */
package com.torravel.tian.receiver;

import android.content.Intent;

import com.torravel.stubserver.QaStore;
import com.torravel.stubserver.Store;
import com.torravel.tian.problem.QaTestBase;
import com.torravel.tian.problem.publicaskdetail.PublicAskDetailActivityNew;
import com.torravel.tian.util.AppState;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class JpushTianReceiverTest extends QaTestBase {

    @Test
    public void openedAnswerNoticeOpensTheQuestionAndFetchesTheUnreadCounters() throws Exception {
        Store.User asker = signIn("13900000021");
        QaStore.Question q = question(asker, "玉米叶片发黄是什么原因");
        // One problem notice for the asker is what makes both counters 1.
        server.store.addNotice(asker.userId, Store.NOTICE_PROBLEM);

        // as JPush's service broadcasts a tapped notification to the app
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // Category and package are set so the broadcast reaches this app's receiver.
        push.addCategory(app.getPackageName());
        push.setPackage(app.getPackageName());
        // The extra is a JSON object whose classPk carries the question id, which the opened
        // intent must repeat as problemId.
        push.putExtra("cn.jpush.android.EXTRA", "{\"classNameId\":\"1\",\"classPk\":\"" + q.problemId + "\"}");
        app.sendBroadcast(push);

        waitFor("unread counters", () -> AppState.unreadQuestionCount == 1);
        assertEquals(1, AppState.unreadTotalCount);
        // The detail screen is looked up on the application's shadow, where the receiver's start
        // is recorded.
        Intent opened = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(PublicAskDetailActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(q.problemId), opened.getStringExtra("problemId"));
    }
}

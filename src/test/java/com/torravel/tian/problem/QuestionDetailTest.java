package com.torravel.tian.problem;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torravel.stubserver.QaStore;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.problem.expertproblem.ExpertsInfoActivity;
import com.torravel.tian.problem.publicaskdetail.PublicAskDetailActivityNew;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionDetailTest extends QaTestBase {

    @Test
    public void rowOpensDetailWhereAnAnswerIsPostedAndTheAskerOpens() throws Exception {
        Store.User asker = server.store.addUser("13900000005", "secret1");
        asker.applyExpertStatus = 2;
        QaStore.Question q = question(asker, "番茄裂果应该怎样预防比较好");
        signIn("13900000006");
        MainActivity main = openTab();
        RecyclerView rv = list(main);
        waitFor("question row", () -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.item_ll).performClick();
        PublicAskDetailActivityNew detail = next(main, PublicAskDetailActivityNew.class);
        TextView content = (TextView) detail.findViewById(R.id.question_content_tv);
        waitFor("question shown", () -> "番茄裂果应该怎样预防比较好".contentEquals(content.getText()));

        click(detail, R.id.answer_btn);
        ((EditText) detail.findViewById(R.id.comment_et)).setText("及时均匀浇水，避免忽干忽湿");
        Thread.sleep(600); // taps within half a second count as one (ClickFilter)
        click(detail, R.id.comment_commit_btn);
        waitFor("answer stored", () -> q.answers.size() == 1);
        assertEquals("及时均匀浇水，避免忽干忽湿", q.answers.get(0).content);
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.reply_rv);
        waitFor("answer listed", () -> replies.getAdapter().getItemCount() == 1);

        Thread.sleep(600);
        click(detail, R.id.asker_head_iv);
        Intent profile = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (profile == null && System.currentTimeMillis() < deadline) {
            waitFor("tick", () -> true);
            Thread.sleep(20);
            profile = shadowOf(detail).getNextStartedActivity();
        }
        assertEquals(ExpertsInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(asker.userId), profile.getStringExtra("userId"));
        assertTrue(profile.getBooleanExtra("isExpert", false));
    }
}

/*
 * Checks the messages screen reached from the personal tab. The stub server is seeded with another
 * user's answer to the signed-in user's question and a follow by that user, and the answer list
 * and the follow list must each show one row with the expected title. A second test checks that
 * NewMessageChecker's requesting flag, raised when a count request starts, drops again when the
 * server refuses the credentials.
 */
package com.torravel.tian.personalcenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torravel.stubserver.PersonalData;
import com.torravel.stubserver.QaStore;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.personalcenter.newmessage.GuanzhuList;
import com.torravel.tian.personalcenter.newmessage.NewMessageActivity;
import com.torravel.tian.personalcenter.newmessage.NewMessageChecker;
import com.torravel.tian.personalcenter.newmessage.WendaList;
import com.torravel.tian.problem.publicaskdetail.PublicAskDetailActivityNew;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends PersonalCenterTestBase {

    @Test
    public void anAnswerToMyQuestionAndANewFollowerAreMessages() throws Exception {
        Store.User me = signIn("13800000050", "曹");
        // The other user never signs in; it exists only to author the answer and the follow.
        Store.User other = server.store.addUser("13800000051", PASSWORD);
        other.firstName = "严";
        QaStore.Question q = PersonalData.addQuestion(server.store, me, "苹果树落果", "");
        PersonalData.addAnswer(server.store, q, other, "注意保花保果");
        PersonalData.follow(server.store, other, me);
        MainActivity main = openMineTab();
        click(main, R.id.new_message_iv);
        NewMessageActivity messages = next(main, NewMessageActivity.class);
        // list waits for at least one row and lays the list out, so rowView can find a holder at
        // position 0.
        RecyclerView answers = list(fragmentView(messages, WendaList.class), R.id.myrecylerview, 1);
        assertEquals("严回答了你的提问", ((TextView) rowView(answers, 0, R.id.list_title)).getText().toString());
        // A time shown as just now, since the answer was made moments before in this test.
        assertEquals("刚刚", ((TextView) rowView(answers, 0, R.id.list_subtitle)).getText().toString());
        rowView(answers, 0, R.id.itemll).performClick();
        // startedBy reads the intent the messages screen started; the question id travels as a
        // string extra.
        Intent opened = startedBy(messages);
        assertEquals(PublicAskDetailActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(q.problemId), opened.getStringExtra("problemId"));

        // This tab switch builds the follows fragment, whose view fragmentView waits for.
        click(messages, R.id.attention_tv);
        RecyclerView followers = list(fragmentView(messages, GuanzhuList.class), R.id.myrecylerview, 1);
        assertEquals("严关注了你", ((TextView) rowView(followers, 0, R.id.list_title)).getText().toString());
    }

    @Test
    public void aRefusedCountLeavesTheCheckerFreeToAskAgain() throws Exception {
        signIn("13800000052", "金");
        // The credentials are overwritten after signIn, so AppState still says signed in while the
        // server refuses the count request.
        com.torravel.tian.util.ApiHelper.setCredentials("13800000052", "wrong-password");
        NewMessageChecker.checkNewMessages();
        // The flag is already up right after the call, before any answer arrives; the wait below
        // shows the refusal lowers it.
        assertTrue(NewMessageChecker.requesting);
        waitFor("the refusal", () -> !NewMessageChecker.requesting);
    }
}

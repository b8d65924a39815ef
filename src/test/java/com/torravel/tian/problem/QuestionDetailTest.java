/*
 * Exercises the question detail screen end to end against the stub server. Questions and answers
 * are put straight into the store, and the screen is reached by tapping the first row of the
 * questions tab. Each action on screen is checked by waiting until the store or a view shows its
 * effect. openDetail, answerRow, answer and tapComment are the shared steps, and deletions are
 * confirmed through the latest dialog's negativeButton.
 */
package com.torravel.tian.problem;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.LinearLayout;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuestionDetailTest extends QaTestBase {

    /**
     * The asker is made with addUser, not signIn, so the signed-in user answers someone else's
     * question; applyExpertStatus 2 is what the last assertion expects to arrive as isExpert true
     * in the profile intent.
     */
    @Test
    public void rowOpensDetailWhereAnAnswerIsPostedAndTheAskerOpens() throws Exception {
        Store.User asker = server.store.addUser("13900000005", "secret1");
        asker.applyExpertStatus = 2;
        QaStore.Question q = question(asker, "番茄裂果应该怎样预防比较好");
        signIn("13900000006");
        MainActivity main = openTab();
        RecyclerView rv = list(main);
        // Rows appear only after the tab's list request returns, so the test waits for a child
        // before tapping row 0, the one stored question.
        waitFor("question row", () -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.item_ll).performClick();
        PublicAskDetailActivityNew detail = next(main, PublicAskDetailActivityNew.class);
        TextView content = (TextView) detail.findViewById(R.id.question_content_tv);
        waitFor("question shown", () -> "番茄裂果应该怎样预防比较好".contentEquals(content.getText()));

        pause();
        click(detail, R.id.answer_btn);
        ((EditText) detail.findViewById(R.id.comment_et)).setText("及时均匀浇水，避免忽干忽湿");
        pause();
        click(detail, R.id.comment_commit_btn);
        // Success is read from the store itself: the question object's answer list gains one entry
        // once the post reaches the server.
        waitFor("answer stored", () -> q.answers.size() == 1);
        assertEquals("及时均匀浇水，避免忽干忽湿", q.answers.get(0).content);
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.reply_rv);
        // The screen's reply list is checked as well, since the answer being in the store does not
        // show that the screen picked it up.
        waitFor("answer listed", () -> replies.getAdapter().getItemCount() == 1);

        pause();
        click(detail, R.id.asker_head_iv);
        Intent profile = next(detail, ExpertsInfoActivity.class).getIntent();
        assertEquals(String.valueOf(asker.userId), profile.getStringExtra("userId"));
        assertTrue(profile.getBooleanExtra("isExpert", false));
    }

    /**
     * Shared entry for the later tests: opens the tab, taps the only row and returns once the
     * content view shows the question's text, so callers start with the detail loaded.
     */
    private PublicAskDetailActivityNew openDetail(QaStore.Question q) throws Exception {
        MainActivity main = openTab();
        RecyclerView rv = list(main);
        waitFor("question row", () -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.item_ll).performClick();
        PublicAskDetailActivityNew detail = next(main, PublicAskDetailActivityNew.class);
        TextView content = (TextView) detail.findViewById(R.id.question_content_tv);
        waitFor("question shown", () -> q.content.contentEquals(content.getText()));
        return detail;
    }

    /**
     * Polls the reply list until a row's name_tv equals name. The one-slot array lets the lambda
     * hand the view out, because a lambda can only capture effectively final locals. If several
     * rows match, the last one scanned wins.
     */
    private View answerRow(PublicAskDetailActivityNew detail, String name) throws Exception {
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.reply_rv);
        View[] row = new View[1];
        waitFor("answer by " + name, () -> {
            for (int k = 0; k < replies.getChildCount(); k++)
                if (name.contentEquals(((TextView) replies.getChildAt(k).findViewById(R.id.name_tv)).getText())) row[0] = replies.getChildAt(k);
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Adds an answer to the question object directly, before the screen loads it. Ids are
     * problemId * 10 + position: for problem 5 the first answer gets 51 and the second 52.
     */
    private static QaStore.Answer answer(QaStore.Question q, Store.User by, String text) {
        QaStore.Answer a = new QaStore.Answer();
        a.answerId = q.problemId * 10 + q.answers.size() + 1;
        a.userId = by.userId;
        a.content = text;
        a.createDate = System.currentTimeMillis();
        q.answers.add(a);
        return a;
    }

    /**
     * other's firstName is set so his row can be found by 老王; the signed-in user's own row is
     * found by the name signIn gave him.
     */
    @Test
    public void answersAreLikedCommentedAndOwnOneDeleted() throws Exception {
        Store.User asker = server.store.addUser("13900000031", "secret1");
        Store.User other = server.store.addUser("13900000032", "secret1");
        other.firstName = "老王";
        Store.User me = signIn("13900000033");
        QaStore.Question q = question(asker, "黄瓜苗期徒长应该怎么控制呢");
        QaStore.Answer his = answer(q, other, "控温控水");
        answer(q, me, "少施氮肥");
        PublicAskDetailActivityNew detail = openDetail(q);

        answerRow(detail, "老王").findViewById(R.id.like_btn).performClick();
        // The like is checked on the answer object, whose likes list gains one entry.
        waitFor("like kept", () -> his.likes.size() == 1);
        waitForAnswers(); // the second tap takes the like back only once the app has its answer
        pause();
        // The same button tapped again takes the like back, leaving the list empty.
        answerRow(detail, "老王").findViewById(R.id.like_btn).performClick();
        waitFor("like taken back", () -> his.likes.isEmpty());

        pause();
        answerRow(detail, "老王").findViewById(R.id.comment_btn).performClick();
        // Idling the main looper lets the tap's queued work finish before text goes into
        // comment_et.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) detail.findViewById(R.id.comment_et)).setText("谢谢，很有用");
        pause();
        click(detail, R.id.comment_commit_btn);
        waitFor("comment kept", () -> his.comments.size() == 1);
        assertEquals("谢谢，很有用", his.comments.get(0).content);

        pause();
        click(detail, R.id.mark_btn);
        // Bookmarking is on the question, not the answer, and must be recorded for the signed-in
        // user.
        waitFor("bookmark kept", () -> q.bookmarks.size() == 1 && q.bookmarks.get(0).userId == me.userId);

        pause();
        answerRow(detail, me.firstName).findViewById(R.id.del_btn).performClick();
        // The delete button is expected to raise a confirm dialog, and its negativeButton is the
        // one that goes ahead with the delete.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.negativeButton).performClick();
        // Identity, not equality, proves that the remaining answer is other's.
        waitFor("own answer deleted", () -> q.answers.size() == 1 && q.answers.get(0) == his);
    }

    @Test
    public void askerDeletesOwnQuestion() throws Exception {
        Store.User me = signIn("13900000034");
        QaStore.Question q = question(me, "葡萄果穗发黑是什么病害呢");
        PublicAskDetailActivityNew detail = openDetail(q);
        pause();
        click(detail, R.id.del_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitFor("question deleted", () -> server.store.qa.questions.isEmpty());
        waitFor("detail closes", detail::isFinishing);
    }

    /** Taps the text of the answer's comment row k (its last clickable part). */
    private void tapComment(View row, int k) {
        // Each comment is a TextView child of comment_list_ll, and its clickable parts are
        // ClickableSpans in its text. The tap is therefore made by calling the last span's
        // onClick, followed by idling so that its effect runs.
        TextView line = (TextView) ((LinearLayout) row.findViewById(R.id.comment_list_ll)).getChildAt(k);
        ClickableSpan[] spans = ((Spanned) line.getText()).getSpans(0, line.getText().length(), ClickableSpan.class);
        spans[spans.length - 1].onClick(line);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void commentIsRepliedToAndOwnCommentDeleted() throws Exception {
        Store.User asker = server.store.addUser("13900000035", "secret1");
        Store.User other = server.store.addUser("13900000036", "secret1");
        Store.User me = signIn("13900000037");
        QaStore.Question q = question(asker, "辣椒落花落果严重怎么处理");
        QaStore.Answer a = answer(q, asker, "喷施硼肥");
        // Comments go in as other's and then mine, so index 0 is the one to reply to and index 1
        // is mine.
        for (Store.User by : new Store.User[]{other, me}) {
            QaStore.Comment k = new QaStore.Comment();
            k.commentId = server.store.nextId();
            k.userId = by.userId;
            k.content = by == me ? "我也遇到了" : "有效果吗";
            a.comments.add(k);
        }
        PublicAskDetailActivityNew detail = openDetail(q);
        // asker never got a firstName, so the row is looked up by phone, which the test expects
        // the screen to show instead.
        View row = answerRow(detail, asker.phone);

        // Tapping another user's comment is expected to start a reply to that user.
        tapComment(row, 0);
        ((EditText) detail.findViewById(R.id.comment_et)).setText("效果不错");
        pause();
        click(detail, R.id.comment_commit_btn);
        waitFor("reply kept", () -> a.comments.size() == 3);
        // The reply is appended as the third comment and addressed to the commenter, other.
        assertEquals(other.userId, a.comments.get(2).toUserId);

        // Kept before deleting, since list positions shift once it is removed.
        QaStore.Comment mine = a.comments.get(1);
        pause();
        // Tapping one's own comment is expected to offer deletion through a dialog instead of a
        // reply.
        tapComment(answerRow(detail, asker.phone), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        waitFor("own comment deleted", () -> a.comments.size() == 2 && !a.comments.contains(mine));
    }

    @Test
    public void questionTextIsCopiedAndItsPictureOpens() throws Exception {
        Store.User asker = server.store.addUser("13900000038", "secret1");
        signIn("13900000039");
        QaStore.Question q = question(asker, "这片桃树叶子是缺什么元素呢");
        // The picture and the question's image list change together under the store's lock, as in
        // question().
        synchronized (server.store) {
            QaStore.Picture p = new QaStore.Picture();
            p.bigId = server.store.nextId();
            p.path = "/problem/" + p.bigId + ".png";
            server.store.qa.pictures.put(p.bigId, p);
            q.imageIds.add(p.bigId);
        }
        PublicAskDetailActivityNew detail = openDetail(q);
        // A long press on the text opens a popup, which is read through the application's shadow.
        detail.findViewById(R.id.question_content_tv).performLongClick();
        PopupWindow menu = shadowOf((android.app.Application) app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menu_copy).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip's first item must equal the question content.
        assertEquals(q.content, cm.getPrimaryClip().getItemAt(0).getText().toString());

        RecyclerView photos = (RecyclerView) detail.findViewById(R.id.photo_rv);
        waitFor("picture cell", () -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.public_question_iv).performClick();
        // The picture tap starts the viewer from this activity. It is checked by class name, with
        // index 0 and a URL list whose first entry ends in the picture's .png path.
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.torravel.tian.util.ImageDetailActivity", viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("clickImgIndex", -1));
        assertTrue(((java.util.List<?>) viewer.getSerializableExtra("bigImgUrlList")).get(0).toString().endsWith(".png"));
    }
}

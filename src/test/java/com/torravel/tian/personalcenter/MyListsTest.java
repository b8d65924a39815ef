/*
 * Checks the four lists reached from the personal tab: answers, questions, comments and bookmarks,
 * each against data seeded in the stub server. The setup makes a second user who asks one question
 * and signs in the user whose lists are viewed, so each test adds only its own answer, comment or
 * bookmark. The helpers read a row's title and click a row, checking that the click starts the
 * question detail screen with the question's id as a string extra. The lists live either in the
 * activity's own view or in a fragment, and are found accordingly.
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
import com.torravel.tian.nongyouring.other.FarmingDetailsActivity;
import com.torravel.tian.personalcenter.answer.MyAnswerActivity;
import com.torravel.tian.personalcenter.question.MyQuestionActivity;
import com.torravel.tian.personalcenter.question.PublicQuestionList;
import com.torravel.tian.personalcenter.remark.MyRemarkActivity;
import com.torravel.tian.personalcenter.star.MyStarProblemsActivity;
import com.torravel.tian.personalcenter.star.StarAgriculturalFragment;
import com.torravel.tian.personalcenter.star.StarProblemFragment;
import com.torravel.tian.problem.publicaskdetail.PublicAskDetailActivityNew;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyListsTest extends PersonalCenterTestBase {
    /**
     * asker owns the shared question; me is the signed-in user whose lists are shown.
     */
    private Store.User asker, me;
    private QaStore.Question problem;

    @Before
    public void aQuestion() {
        asker = server.store.addUser("13800000010", PASSWORD);
        me = signIn("13800000011", "吴九");
        problem = PersonalData.addQuestion(server.store, asker, "玉米叶子发黄怎么办", "山东省济南市");
    }

    /**
     * Title of the row at position, read from its list_title view.
     */
    private String title(RecyclerView rv, int position) {
        return ((TextView) rowView(rv, position, R.id.list_title)).getText().toString();
    }

    /**
     * The activity passed in must be the one that owns the list, since the started intent is read
     * from that activity; the id is compared as a string because the screen receives it that way.
     */
    private void assertOpensTheQuestion(android.app.Activity from, RecyclerView rv, int position, long problemId) {
        rowView(rv, position, R.id.item_ll).performClick();
        Intent opened = startedBy(from);
        assertEquals(PublicAskDetailActivityNew.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(problemId), opened.getStringExtra("problemId"));
    }

    @Test
    public void myAnswersListTheAnsweredQuestions() throws Exception {
        PersonalData.addAnswer(server.store, problem, me, "缺氮，追施尿素");
        MainActivity main = openMineTab();
        click(main, R.id.myanswer);
        MyAnswerActivity answers = next(main, MyAnswerActivity.class);
        // This screen holds its list directly, not in a fragment, so the whole window is searched.
        RecyclerView rv = list(answers.getWindow().getDecorView(), R.id.myrecylerview, 1);
        assertEquals("缺氮，追施尿素", title(rv, 0));
        // A time shown as just now, because the answer was written moments before.
        assertEquals("刚刚", ((TextView) rowView(rv, 0, R.id.shijian)).getText().toString());
        assertOpensTheQuestion(answers, rv, 0, problem.problemId);
    }

    @Test
    public void myQuestionsListWhatIAsked() throws Exception {
        QaStore.Question mine = PersonalData.addQuestion(server.store, me, "小麦倒伏了", "");
        PersonalData.addAnswer(server.store, mine, asker, "扶起培土");
        MainActivity main = openMineTab();
        click(main, R.id.myquestion);
        MyQuestionActivity questions = next(main, MyQuestionActivity.class);
        RecyclerView rv = list(fragmentView(questions, PublicQuestionList.class), R.id.myrecylerview, 1);
        // list accepts one or more rows, so this pins the count to exactly one.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertOpensTheQuestion(questions, rv, 0, mine.problemId);
    }

    @Test
    public void myCommentsListTheCommentedQuestions() throws Exception {
        QaStore.Answer answer = PersonalData.addAnswer(server.store, problem, asker, "缺氮");
        PersonalData.addComment(server.store, answer, me, "我也遇到了");
        MainActivity main = openMineTab();
        click(main, R.id.myremark);
        MyRemarkActivity remarks = next(main, MyRemarkActivity.class);
        // Like the answers screen, this list is in the activity's own view.
        RecyclerView rv = list(remarks.getWindow().getDecorView(), R.id.myrecylerview, 1);
        // The row shows the comment text, yet clicking it opens the question whose answer was
        // commented on.
        assertEquals("我也遇到了", title(rv, 0));
        assertOpensTheQuestion(remarks, rv, 0, problem.problemId);
    }

    @Test
    public void myStarsListQuestionsAndFarmProducts() throws Exception {
        // The returned id is what the product bookmark below refers to.
        long product = PersonalData.addProduct(server.store, asker, "新鲜西红柿", "/p/1.jpg");
        PersonalData.bookmarkQuestion(server.store, problem, me);
        PersonalData.bookmarkProduct(server.store, me, product);
        MainActivity main = openMineTab();
        click(main, R.id.mystar);
        MyStarProblemsActivity stars = next(main, MyStarProblemsActivity.class);
        RecyclerView questions = list(fragmentView(stars, StarProblemFragment.class), R.id.myrecylerview, 1);
        // Bookmarked question rows show the title in a content view rather than list_title.
        assertEquals("玉米叶子发黄怎么办", ((TextView) rowView(questions, 0, R.id.content)).getText().toString());
        assertOpensTheQuestion(stars, questions, 0, problem.problemId);

        // The right-hand title radio switches to the farm-product bookmarks, whose fragment is
        // waited for below.
        click(stars, R.id.title_right_radio);
        RecyclerView products = list(fragmentView(stars, StarAgriculturalFragment.class), R.id.myrecylerview, 1);
        rowView(products, 0, R.id.item_ll).performClick();
        Intent opened = startedBy(stars);
        // Only the target screen is checked here; no extra is asserted for the product.
        assertEquals(FarmingDetailsActivity.class.getName(), opened.getComponent().getClassName());
    }
}

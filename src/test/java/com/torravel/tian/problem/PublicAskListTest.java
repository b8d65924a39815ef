/*
 * Covers the public question list on the main tab: paging in twenties, bookmarking and
 * unbookmarking from a row, the unread-message header, refresh, search, and what happens once the
 * page's view has been taken down. Questions are seeded straight into the server store through
 * question, the list is reached with list and the page fragment with publicAsk. Results are
 * awaited with waitFor because the server answers asynchronously. Checks on scroll position
 * advance the main looper by hand so that smooth scrolls can finish.
 */
package com.torravel.tian.problem;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torravel.stubserver.QaStore;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.problem.publicask.PublicAskFragment;
import com.torravel.tian.util.AppState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PublicAskListTest extends QaTestBase {

    @Test
    public void tabListsQuestionsAndBookmarksOne() throws Exception {
        Store.User asker = server.store.addUser("13900000001", "secret1");
        QaStore.Question q = question(asker, "玉米叶子发黄是什么原因呢");
        signIn("13900000002");
        MainActivity main = openTab();
        RecyclerView rv = list(main);
        // The adapter may not be set yet when the tab opens, so it is checked before children are
        // counted.
        waitFor("question row", () -> rv.getAdapter() != null && rv.getChildCount() > 0);
        View row = rv.getChildAt(0);
        assertEquals("玉米叶子发黄是什么原因呢", ((TextView) row.findViewById(R.id.content_text)).getText().toString());

        // zan_tv works as the bookmark label here. Clicking it adds one bookmark to the stored
        // question and flips the label to the bookmarked text.
        row.findViewById(R.id.zan_tv).performClick();
        waitFor("bookmark kept", () -> q.bookmarks.size() == 1);
        waitFor("row shows it", () -> "已收藏".contentEquals(((TextView) rv.getChildAt(0).findViewById(R.id.zan_tv)).getText()));
    }

    @Test
    public void listComesInPagesOfTwentyLoadsTheNextAtItsEndAndTheTitleBarScrollsToTop() throws Exception {
        Store.User asker = server.store.addUser("13900000045", "secret1");
        // 21 questions fill one page of 20 and leave one for the second page.
        for (int k = 0; k < 21; k++) question(asker, "第" + k + "个问题：小麦锈病怎么防治");
        signIn("13900000046");
        RecyclerView rv = list(openTab());
        waitFor("first page", () -> rv.getAdapter() != null && ((com.torravel.tian.util.BaseRecyclerAdapter<?>) rv.getAdapter()).getInnerItemCount() == 20);
        scrollToTheEndUntil(rv, "second page", () -> ((com.torravel.tian.util.BaseRecyclerAdapter<?>) rv.getAdapter()).getInnerItemCount() == 21);

        // a tap on the tab's title bar brings the list back to its top
        org.junit.Assert.assertTrue(((android.support.v7.widget.LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // The title bar belongs to the page's parent fragment, not to the list page itself.
        View titleBar = publicAsk((MainActivity) rv.getContext()).getParentFragment().getView().findViewById(R.id.title_bar);
        long now = android.os.SystemClock.uptimeMillis();
        // A single ACTION_DOWN is all the bar is given before the list must scroll to its top.
        titleBar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitFor("back at the top", () -> {
            // Each poll advances the main looper by 20 ms so the smooth scroll can make progress.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return ((android.support.v7.widget.LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() == 0;
        });

        // a pull to refresh reloads the first page and leaves the list at its top
        publicAsk((MainActivity) rv.getContext()).onRefresh();
        waitFor("first page again", () -> ((com.torravel.tian.util.BaseRecyclerAdapter<?>) rv.getAdapter()).getInnerItemCount() == 20);
        // Half a second of looper time lets any scroll after the reload finish before the position
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(0, ((android.support.v7.widget.LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void ownBookmarkIsRemovedFromItsRow() throws Exception {
        Store.User asker = server.store.addUser("13900000041", "secret1");
        QaStore.Question q = question(asker, "水稻稻瘟病用什么药比较好");
        Store.User me = signIn("13900000042");
        // The bookmark is attached straight to the stored question with this user's id, so the row
        // loads already bookmarked by the user.
        QaStore.Bookmark mine = new QaStore.Bookmark();
        mine.bookmarkId = 777;
        mine.userId = me.userId;
        q.bookmarks.add(mine);
        RecyclerView rv = list(openTab());
        waitFor("bookmarked row", () -> rv.getChildCount() > 0
                && "已收藏".contentEquals(((TextView) rv.getChildAt(0).findViewById(R.id.zan_tv)).getText()));
        // Removal goes through the problemBookmark view, while the first test added a bookmark by
        // clicking zan_tv.
        rv.getChildAt(0).findViewById(R.id.problemBookmark).performClick();
        waitFor("bookmark removed", () -> q.bookmarks.isEmpty());
        waitFor("row shows it", () -> "收藏".contentEquals(((TextView) rv.getChildAt(0).findViewById(R.id.zan_tv)).getText()));
    }

    @Test
    public void newMessageHeaderOpensQuestionMessages() throws Exception {
        Store.User asker = server.store.addUser("13900000043", "secret1");
        question(asker, "苹果树腐烂病怎么治疗效果好");
        signIn("13900000044");
        AppState.unreadQuestionCount = 2; // unread question messages, as the message checker counts them
        MainActivity main = openTab();
        RecyclerView rv = list(main);
        // Unread messages add a header row above the single question, so two children are
        // expected.
        waitFor("header and row", () -> rv.getChildCount() == 2);
        TextView header = (TextView) rv.getChildAt(0).findViewById(R.id.new_message_tv);
        assertEquals("2条新消息 >", header.getText().toString());
        header.performClick();
        Intent messages = shadowOf(main).getNextStartedActivity();
        assertEquals("com.torravel.tian.personalcenter.newmessage.NewMessageActivity", messages.getComponent().getClassName());
        // classNameId 1 is passed as a string.
        assertEquals("1", messages.getStringExtra("classNameId"));
    }

    @Test
    public void aPageTakenOffScreenSkipsTheDelayedRefreshAndLaterLayouts() throws Exception {
        Store.User asker = server.store.addUser("13900000047", "secret1");
        question(asker, "葡萄霜霉病怎么预防");
        signIn("13900000048");
        MainActivity main = openTab();
        RecyclerView rv = list(main);
        waitFor("question row", () -> rv.getChildCount() > 0);
        PublicAskFragment page = publicAsk(main);
        EventBus.getDefault().post(new TextHolder(EventNames.problemDetailChange)); // a question changed elsewhere
        // the pager takes the page off screen as FragmentPagerAdapter does: its view goes, the fragment stays
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        keyboard(main, true);                                               // later layouts of the window
        keyboard(main, false);
        // The wait runs on wall-clock time for 1.5 s, past the 1 s delay. The page must still have
        // no view afterwards, so neither the refresh nor the later layouts rebuilt it.
        long end = System.currentTimeMillis() + 1500;
        waitFor("the delayed refresh, 1 s on", () -> System.currentTimeMillis() >= end);
        assertNull(page.getView());
    }

    @Test
    public void aRefreshThatFindsNoQuestionsLeavesTheEmptyText() throws Exception {
        question(server.store.addUser("13900000049", "secret1"), "桃树流胶怎么办");
        signIn("13900000050");
        MainActivity main = openTab();
        RecyclerView rv = list(main);
        waitFor("question row", () -> rv.getChildCount() > 0);
        synchronized (server.store) {
            server.store.qa.questions.clear();                              // its asker took it down
        }
        // A refresh that finds no questions must hide the list and show the empty text.
        publicAsk(main).onRefresh();
        waitForAnswers();
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, publicAsk(main).getView().findViewById(R.id.emptytext).getVisibility());
    }

    @Test
    public void theSearchFieldLoadsItsNextPagesAtTheEndAndKeepsThemWhenNoneIsLeft() throws Exception {
        Store.User asker = server.store.addUser("13900000051", "secret1");
        // 28 questions give list pages of 20 and 8, and every one matches the search keyword.
        for (int k = 0; k < 28; k++) question(asker, "第" + k + "个问题：小麦倒伏怎么补救");
        signIn("13900000052");
        MainActivity main = openTab();
        RecyclerView rv = list(main);
        com.torravel.tian.util.BaseRecyclerAdapter<?> adapter = (com.torravel.tian.util.BaseRecyclerAdapter<?>) rv.getAdapter();
        waitFor("the list", () -> adapter.getInnerItemCount() == 20);
        // Reaching the list's last page first shows that the search starts again from its own
        // first page.
        scrollToTheEndUntil(rv, "the list's last page, and its footer", () -> adapter.getInnerItemCount() == 28);
        keyboard(main, true);
        ((TextView) publicAsk(main).getView().findViewById(R.id.search_title)).setText("小麦");
        keyboard(main, false);
        // Search pages hold 14 hits, so 28 hits take two pages. A third request comes back empty,
        // and the 28 hits must stay afterwards.
        waitFor("first page of hits", () -> adapter.getInnerItemCount() == 14);
        scrollToTheEndUntil(rv, "second page of hits", () -> adapter.getInnerItemCount() == 28);
        scrollToTheEndUntil(rv, "a third page asked", () -> server.calls("problem/search-problem-by-content") == 3);
        waitForAnswers();                                                   // an empty array
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(28, adapter.getInnerItemCount());
    }
}

/*
 * Exercises the expert flows reached from the question tab: the expert list with its keyword
 * search and paging, an expert's profile with follow and unfollow, and chats started from either.
 * Experts are added straight into the server store, follow state is read back through Circles
 * under the store's lock, and each screen is caught with next as it is started from the one
 * before. Several tests hold the store's monitor while acting on the UI, so the server cannot
 * answer until the block ends, which forces a chosen order of requests and answers. Others change
 * the store between loading and acting, to mimic another device.
 */
package com.torravel.tian.problem;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsania.base.customview.FakeIOSRefreshLayout;
import com.torravel.stubserver.Circles;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.ease.ui.ChatActivity;
import com.torravel.tian.problem.expertproblem.AskExpertActivity;
import com.torravel.tian.problem.expertproblem.ExpertIntroductionActivity;
import com.torravel.tian.problem.expertproblem.ExpertsInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExpertsTest extends QaTestBase {

    /**
     * Gives every user meant to appear in the expert list applyExpertStatus 2, plus a name and
     * unit for its row.
     */
    private Store.User expert(String phone, String name) {
        Store.User u = server.store.addUser(phone, "secret1");
        u.firstName = name;
        u.unit = "农科院";
        u.applyExpertStatus = 2;
        return u;
    }

    /**
     * Reads follow state under the store's lock so it is not read halfway through a request. The
     * first argument is the follower and the second the followed user, the same order addFollow is
     * given below.
     */
    private boolean follows(Store.User a, Store.User b) {
        synchronized (server.store) {
            return Circles.of(server.store).follows(a, b);
        }
    }

    /**
     * Opens the question entry in the main action bar, then the expert entry. The expert list is
     * the next activity started from main.
     */
    private AskExpertActivity expertList(MainActivity main) throws Exception {
        click(main, R.id.actionbar_question);
        click(main, R.id.expert_ask);
        return next(main, AskExpertActivity.class);
    }

    @Test
    public void expertListOpensProfileWhereTheUserFollowsAndAsks() throws Exception {
        Store.User zhang = expert("13900000011", "张专家");
        Store.User me = signIn("13900000012");
        MainActivity main = openTab();
        AskExpertActivity list = expertList(main);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.myrecylerview);
        // Rows bind only after the list answer arrives, so the test waits for a child before
        // reading it.
        waitFor("expert row", () -> rv.getChildCount() > 0);
        assertEquals("张专家", ((TextView) rv.getChildAt(0).findViewById(R.id.list_title)).getText().toString());

        // On a row, askexpert_all opens the profile, while askexpert opens a chat directly, as a
        // later test uses.
        rv.getChildAt(0).findViewById(R.id.askexpert_all).performClick();
        ExpertsInfoActivity profile = next(list, ExpertsInfoActivity.class);
        TextView follow = (TextView) profile.findViewById(R.id.add_guanzhu);
        waitFor("profile shown", () -> "张专家".contentEquals(((TextView) profile.findViewById(R.id.expert_name)).getText()));
        pause();
        click(profile, R.id.add_guanzhu);
        // The stored follow and the button label are awaited separately, since each can change at
        // a different moment.
        waitFor("follow kept", () -> follows(me, zhang));
        waitFor("button flips", () -> "取消关注".contentEquals(follow.getText()));

        pause();
        click(profile, R.id.ask_expert);
        ChatActivity chat = next(profile, ChatActivity.class);
        // The chat gets the expert id as a string, the asker's own name as fromNickname, and the
        // conversation id the store keeps under the key asker:expert. For example, user 5 asking
        // expert 9 gives the key 5:9.
        assertEquals(String.valueOf(zhang.userId), chat.getIntent().getStringExtra("userId"));
        assertEquals(me.firstName, chat.getIntent().getStringExtra("fromNickname"));
        assertEquals(server.store.qa.conversations.get(me.userId + ":" + zhang.userId).toString(), chat.getIntent().getStringExtra("KNMessageID"));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("番茄叶子卷了");
        click(chat, R.id.chat_send);
        ListView messages = (ListView) chat.findViewById(R.id.chat_message_list);
        // The sent message is asserted right after the click, with no wait, and carries the prefix
        // used for the user's own messages.
        assertEquals("我：番茄叶子卷了", messages.getAdapter().getItem(0));

        click(main, R.id.expert_ask_radio);
        Fragment two = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The expert-ask radio puts a fragment into main_content, and its second child fragment
        // holds the conversation list. The index 1 depends on that child order.
        ListView conversations = (ListView) two.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.conversation_list);
        waitFor("conversation listed", () -> conversations.getAdapter() != null && conversations.getAdapter().getCount() > 0);
        assertTrue(conversations.getAdapter().getItem(0).toString().startsWith("张专家"));
    }

    /**
     * Follows the same route to a loaded profile as the first test. It opens the first row, so
     * callers should create only the expert they name.
     */
    private ExpertsInfoActivity profileFromList(MainActivity main, String name) throws Exception {
        AskExpertActivity list = expertList(main);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.myrecylerview);
        waitFor("expert row", () -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.askexpert_all).performClick();
        ExpertsInfoActivity profile = next(list, ExpertsInfoActivity.class);
        waitFor("profile shown", () -> name.contentEquals(((TextView) profile.findViewById(R.id.expert_name)).getText()));
        return profile;
    }

    @Test
    public void profileUnfollowsAndOpensIntroductionPostsAndPortrait() throws Exception {
        Store.User li = expert("13900000016", "李专家");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // Compresses a blank 8x8 bitmap to PNG, so the profile has a real image to fetch at the
        // portrait path.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        server.store.putImage("/portrait/li.png", png.toByteArray());
        li.portraitPath = "/portrait/li.png";
        li.comments = "从事果树栽培二十年";
        Store.User me = signIn("13900000017");
        synchronized (server.store) {
            // The user already follows this expert, so the profile opens with the unfollow label
            // and the click below removes the follow.
            Circles.of(server.store).addFollow(server.store, me, li);
        }
        // Stores one question by this user together with one answer from the expert. The profile's
        // answer list must show exactly that one.
        com.torravel.stubserver.PersonalData.addAnswer(server.store,
                com.torravel.stubserver.PersonalData.addQuestion(server.store, me, "桃树流胶怎么办", ""), li, "刮除胶块后涂药");
        ExpertsInfoActivity profile = profileFromList(openTab(), "李专家");
        RecyclerView answers = (RecyclerView) profile.findViewById(R.id.mreceyclerview);
        waitFor("his answer listed", () -> ((com.torravel.tian.util.BaseRecyclerAdapter<?>) answers.getAdapter()).getInnerItemCount() == 1);
        TextView follow = (TextView) profile.findViewById(R.id.add_guanzhu);
        assertEquals("取消关注", follow.getText().toString());
        pause();
        click(profile, R.id.add_guanzhu);
        waitFor("follow removed", () -> !follows(me, li));
        waitFor("button flips", () -> "关注".contentEquals(follow.getText()));

        click(profile, R.id.show_more);
        ExpertIntroductionActivity intro = next(profile, ExpertIntroductionActivity.class);
        assertEquals("从事果树栽培二十年", ((TextView) intro.findViewById(R.id.content_text)).getText().toString());

        click(profile, R.id.his_nongyouring);
        // Only the started intent is checked, its class name and the expert's id extra, not the
        // screen it would open.
        Intent posts = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.torravel.tian.nongyouring.center.MyFaBuCenterActivity", posts.getComponent().getClassName());
        assertEquals(String.valueOf(li.userId), posts.getStringExtra("userId"));

        waitForAnswers(); // the portrait's own fetch (Glide fills the same view apart)
        click(profile, R.id.my_portrait);
        // Tapping the portrait must first put its bytes into ImageData, which the preview reads,
        // and then start the preview with isFromPortrait set.
        assertTrue("the portrait is handed to the preview", com.torravel.tian.util.ImageData.imageBytes.length > 0);
        Intent portrait = shadowOf(profile).getNextStartedActivity();
        assertEquals(com.torravel.tian.util.ImagePreviewActivity.class.getName(), portrait.getComponent().getClassName());
        assertTrue(portrait.getBooleanExtra("isFromPortrait", false));
    }

    /** A finger drags the view 800 px down and lets go. */
    private static void pullDown(View v) {
        long now = android.os.SystemClock.uptimeMillis();
        // Each pair is an action and a y coordinate: down at 100, moves to 500 and 900, and up at
        // 900, all at x 100, which gives the 800 px drag. Every event uses the same timestamp.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}};
        for (int[] m : moves) v.dispatchTouchEvent(MotionEvent.obtain(now, now, m[0], 100, m[1], 0));
    }

    @Test
    public void aProfileThatCannotBeLoadedStopsItsSpinnerAndStillOpensThePosts() throws Exception {
        Store.User zhou = expert("13900000024", "周专家");
        Store.User me = signIn("13900000025");
        AskExpertActivity list = expertList(openTab());
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.myrecylerview);
        waitFor("expert row", () -> rv.getChildCount() > 0);
        synchronized (server.store) { // the password changed meanwhile, on another device
            me.setPassword("secret2");
        }
        rv.getChildAt(0).findViewById(R.id.askexpert_all).performClick();
        ExpertsInfoActivity profile = next(list, ExpertsInfoActivity.class);
        // After the password change, the profile request is refused and the screen shows the
        // failure toast.
        waitFor("refusal shown", () -> "获取信息失败".equals(lastToast()));

        FakeIOSRefreshLayout spinner = profile.findViewById(R.id.mrefreshlayout);
        // The call count is taken before the pull, so only a new request can satisfy the wait
        // below.
        int loads = server.calls("attentionexpert/get-expert-info");
        pullDown(spinner);                                                  // to try again
        assertTrue("spinning", spinner.isRefreshing());
        waitFor("tried again", () -> server.calls("attentionexpert/get-expert-info") > loads);
        waitForAnswers();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // it winds down over 800 ms
        // The spinner must stop even though the retry is refused as well.
        assertTrue("spinner stopped", !spinner.isRefreshing());

        pause();
        // The posts button needs only the expert id passed from the list, so it works with no
        // profile loaded.
        click(profile, R.id.his_nongyouring);
        Intent posts = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.torravel.tian.nongyouring.center.MyFaBuCenterActivity", posts.getComponent().getClassName());
        assertEquals(String.valueOf(zhou.userId), posts.getStringExtra("userId"));
    }

    @Test
    public void askFromTheListAndReopenTheConversation() throws Exception {
        Store.User zhao = expert("13900000018", "赵专家");
        signIn("13900000019");
        MainActivity main = openTab();
        AskExpertActivity list = expertList(main);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.myrecylerview);
        waitFor("expert row", () -> rv.getChildCount() > 0);
        // This is askexpert rather than askexpert_all, so the tap goes straight to the chat.
        rv.getChildAt(0).findViewById(R.id.askexpert).performClick();
        ChatActivity chat = next(list, ChatActivity.class);
        assertEquals("赵专家", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.chat_input)).setText("梨树开花少");
        click(chat, R.id.chat_send);

        click(main, R.id.expert_ask_radio);
        Fragment two = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        ListView conversations = (ListView) two.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.conversation_list);
        waitFor("conversation listed", () -> conversations.getAdapter() != null && conversations.getAdapter().getCount() > 0);
        // Reopening from the conversation list must show the earlier message as the last item of
        // the same chat.
        conversations.performItemClick(null, 0, 0);
        ChatActivity again = next(main, ChatActivity.class);
        assertEquals(String.valueOf(zhao.userId), again.getIntent().getStringExtra("userId"));
        ListView messages = (ListView) again.findViewById(R.id.chat_message_list);
        assertEquals("我：梨树开花少", messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));
    }

    @Test
    public void followingTwiceIsRefused() throws Exception {
        Store.User sun = expert("13900000020", "孙专家");
        Store.User me = signIn("13900000023");
        ExpertsInfoActivity profile = profileFromList(openTab(), "孙专家");
        synchronized (server.store) { // followed meanwhile, from another device
            Circles.of(server.store).addFollow(server.store, me, sun);
        }
        pause();
        click(profile, R.id.add_guanzhu);
        // Following an expert who is already followed is refused with a toast, and the stored
        // follow stays in place.
        waitFor("refusal shown", () -> "已关注".equals(lastToast()));
        assertTrue(follows(me, sun));
    }

    @Test
    public void searchFindsExpertByKeyword() throws Exception {
        expert("13900000013", "李植保");
        expert("13900000014", "王土肥");
        signIn("13900000015");
        AskExpertActivity list = expertList(openTab());
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.myrecylerview);
        // Both experts are waited for first, so the drop to one row can only come from the search.
        waitFor("two experts", () -> rv.getChildCount() == 2);
        // Typing is wrapped in showing and then hiding the keyboard, as in every search in this
        // class.
        keyboard(list, true);
        ((EditText) list.findViewById(R.id.search_title)).setText("植保");
        keyboard(list, false);
        waitFor("one found", () -> rv.getChildCount() == 1
                && "李植保".contentEquals(((TextView) rv.getChildAt(0).findViewById(R.id.list_title)).getText()));
    }

    @Test
    public void aSearchThatFillsItsPageKeepsItsResultsWhenTheNextPageIsEmpty() throws Exception {
        // Ten experts all match the keyword, so the first search page is full and scrolling asks
        // for another.
        for (int k = 0; k < 10; k++) expert("1390000003" + k, "植保专家" + k);
        signIn("13900000040");
        AskExpertActivity list = expertList(openTab());
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.myrecylerview);
        com.torravel.tian.util.BaseRecyclerAdapter<?> adapter = (com.torravel.tian.util.BaseRecyclerAdapter<?>) rv.getAdapter();
        // The unfiltered list's first page is full at ten.
        waitFor("first page", () -> adapter.getInnerItemCount() == 10);
        keyboard(list, true);
        ((EditText) list.findViewById(R.id.search_title)).setText("植保");
        keyboard(list, false);
        waitFor("ten found", () -> server.calls("attentionexpert/search-expert") == 1);
        waitForAnswers();
        // Scrolling to the end asks for a second search page. The list must then keep its ten hits
        // and stay visible, with the empty text hidden.
        scrollToTheEndUntil(rv, "next page asked", () -> server.calls("attentionexpert/search-expert") == 2);
        waitForAnswers();                                                   // an empty array
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.emptytext).getVisibility());
        assertEquals(10, adapter.getInnerItemCount());
    }

    @Test
    public void tappingTheSearchBarWhileTheListLoadsStillShowsTheList() throws Exception {
        expert("13900000026", "钱专家");
        signIn("13900000027");
        MainActivity main = openTab();
        click(main, R.id.actionbar_question);
        click(main, R.id.expert_ask);
        AskExpertActivity list;
        synchronized (server.store) { // the server answers nothing until the bar is tapped
            list = next(main, AskExpertActivity.class);
            // Tapping the search bar while the first list request is unanswered must not clear or
            // hide the list that arrives afterwards.
            click(list, R.id.search_bar);
        }
        waitForAnswers();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.myrecylerview);
        // The single expert is listed and the empty text stays hidden.
        assertEquals(1, ((com.torravel.tian.util.BaseRecyclerAdapter<?>) rv.getAdapter()).getInnerItemCount());
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.emptytext).getVisibility());
    }

    @Test
    public void anEmptyExpertListIsTakenOffTheScreen() throws Exception {
        signIn("13900000028");
        AskExpertActivity list = expertList(openTab());
        waitForAnswers();
        // With no experts, the list view is hidden and the empty text is shown instead.
        assertEquals(View.GONE, list.findViewById(R.id.myrecylerview).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptytext).getVisibility());
    }

    @Test
    public void aSearchClosedBeforeItsAnswerLeavesTheListWhichStillPages() throws Exception {
        // Eleven experts: ten fill the first page and the eleventh is left for the second, so
        // paging can be checked after the search is dropped.
        for (int k = 0; k < 11; k++) expert(String.format("139000005%02d", k), "果树专家" + k);
        signIn("13900000062");
        AskExpertActivity list = expertList(openTab());
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.myrecylerview);
        com.torravel.tian.util.BaseRecyclerAdapter<?> adapter = (com.torravel.tian.util.BaseRecyclerAdapter<?>) rv.getAdapter();
        waitFor("first page", () -> adapter.getInnerItemCount() == 10);
        click(list, R.id.search_bar);
        EditText field = (EditText) list.findViewById(R.id.search_title);
        synchronized (server.store) { // the search is answered only after it was closed
            keyboard(list, true);
            field.setText("果树专家1");
            keyboard(list, false);
            keyboard(list, true);
            // Clearing the field closes the search while its request is still unanswered. When
            // that late answer arrives, it must not replace the list.
            field.setText("");
            keyboard(list, false);
        }
        waitForAnswers();
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(10, adapter.getInnerItemCount());
        // The list keeps paging as normal, and scrolling to its end brings in the eleventh expert.
        scrollToTheEndUntil(rv, "second page", () -> adapter.getInnerItemCount() == 11);
    }
}

package com.torravel.tian.problem;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.torravel.stubserver.QaStore;
import com.torravel.stubserver.Store;
import com.torravel.tian.AppTestBase;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.problem.publicask.PublicAskFragment;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;

import org.junit.After;
import org.robolectric.Robolectric;

/** Tab 2 tests: a signed-in user, questions put straight into the server, the tab opened from MainActivity. */
public abstract class QaTestBase extends AppTestBase {
    /** Static state the tab's tests set is reset after each. */
    @After
    public void forgetStaticState() throws Exception {
        AppState.unreadQuestionCount = 0;
        // The chat stand-in keeps its messages for the process; each test starts with none.
        java.lang.reflect.Field chats = com.hyphenate.chat.EMChatManager.class.getDeclaredField("conversations");
        chats.setAccessible(true);
        ((java.util.Map<?, ?>) chats.get(com.hyphenate.chat.EMClient.getInstance().chatManager())).clear();
    }

    /** Lets 0.6 s pass with the main looper running: taps within half a second count as one (ClickFilter). */
    protected void pause() throws InterruptedException {
        long end = System.currentTimeMillis() + 600;
        waitFor("time", () -> System.currentTimeMillis() >= end);
    }

    protected Store.User signIn(String phone) {
        Store.User u = server.store.addUser(phone, "secret1");
        u.firstName = "用户" + phone.substring(7);
        ApiHelper.setCredentials(phone, "secret1");
        AppState.isLoggedIn = true;
        AppState.userId = String.valueOf(u.userId);
        AppState.firstName = u.firstName;
        com.hyphenate.chat.EMClient.getInstance().login(String.valueOf(u.userId), "", null); // as LoginService does
        return u;
    }

    protected QaStore.Question question(Store.User by, String content) {
        synchronized (server.store) {
            QaStore.Question q = new QaStore.Question();
            q.problemId = server.store.nextId();
            q.userId = by.userId;
            q.content = content;
            q.createDate = System.currentTimeMillis() / 1000 - 60;
            server.store.qa.questions.put(q.problemId, q);
            return q;
        }
    }

    /** MainActivity with the questions tab chosen. */
    protected MainActivity openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_problem);
        return main;
    }

    protected PublicAskFragment publicAsk(MainActivity main) {
        Fragment two = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        return (PublicAskFragment) two.getChildFragmentManager().getFragments().get(0);
    }

    /** Scrolls the list to its last row and lets the main looper run until the condition holds. */
    protected void scrollToTheEndUntil(RecyclerView rv, String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(what, () -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    protected RecyclerView list(MainActivity main) {
        return (RecyclerView) publicAsk(main).getView().findViewById(R.id.myrecylerview);
    }
}

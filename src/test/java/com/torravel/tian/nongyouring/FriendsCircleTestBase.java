/*
 * Shared setup for the friends-circle tests. Users are created on the stub server with one fixed
 * password, and `login` copies the state a real login leaves into AppState and ApiHelper;
 * `clearLogin` resets the static AppState after each test. Other helpers open the feed tab and
 * wait for its first page, read the fragment's private `loading` flag, lay out rows, tap clickable
 * spans inside comment lines and collect started activity intents. Several helpers idle the main
 * looper or poll through `waitFor`, so tests can assert as soon as these return.
 */
package com.torravel.tian.nongyouring;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torravel.stubserver.Circles;
import com.torravel.stubserver.Store;
import com.torravel.tian.AppTestBase;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.userinfo.model.UserInfomation;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.GsonUtil;

import org.junit.After;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Users on the server, a logged-in state as the login screen leaves it, and the friends-circle tab opened from home. */
public abstract class FriendsCircleTestBase extends AppTestBase {

    /**
     * AppState is static and outlives a test, so the login, user info and unread count are reset
     * here to keep one test's login out of the next.
     */
    @After
    public void clearLogin() {
        AppState.unreadCircleCount = 0;
        AppState.userInfo = null;
        AppState.userId = "0";
    }

    protected Store.User user(String phone, String name) {
        // Every user gets "secret1", the same password `login` passes to ApiHelper.
        Store.User u = server.store.addUser(phone, "secret1");
        u.firstName = name;
        return u;
    }

    /** What PresenterUserLoginImpl keeps after a login of this user. */
    protected void login(Store.User u) {
        ApiHelper.setCredentials(u.phone, "secret1");
        AppState.userId = String.valueOf(u.userId);
        AppState.companyId = String.valueOf(u.companyId);
        AppState.groupId = String.valueOf(u.groupId);
        AppState.firstName = u.firstName;
        AppState.screenName = u.phone;
        AppState.portraitPath = "";
        AppState.certifiedFlag = String.valueOf(u.certified);
        AppState.isLoggedIn = true;
        // The user info is parsed from a small JSON text, so screens that read `AppState.userInfo`
        // see the name, the certification flag and an address with id 0.
        AppState.userInfo = GsonUtil.fromJsonClass("{\"firstName\":\"" + u.firstName + "\",\"isCertification\":" + u.certified
                + ",\"address\":{\"addressId\":0}}", UserInfomation.class);
    }

    protected Circles.Post post(Store.User author, String content) {
        return Circles.of(server.store).addPost(server.store, author, content);
    }

    /** Home, then the friends-circle tab; waits for its first page. */
    protected FragmentThree openFeed(MainActivity main) throws InterruptedException {
        click(main, R.id.tab_friends);
        // A one-element array lets the lambda passed to `waitFor` hand back the fragment it finds.
        final FragmentThree[] f = new FragmentThree[1];
        waitFor("friends circle tab", () -> {
            // Every fragment is scanned, and the last FragmentThree found is kept; it only counts
            // once it has a view.
            for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments())
                if (tab instanceof FragmentThree) f[0] = (FragmentThree) tab;
            return f[0] != null && f[0].getView() != null;
        });
        // The first page counts as loaded once the list endpoint has been called and the
        // fragment's `loading` flag is false again.
        waitFor("first page", () -> server.calls("friendscircl/get-friends-circl-all") > 0 && !loading(f[0]));
        return f[0];
    }

    protected MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected RecyclerView list(FragmentThree f) {
        return (RecyclerView) f.getView().findViewById(R.id.myrecylerview);
    }

    protected static boolean loading(FragmentThree f) {
        try {
            // `loading` is private in FragmentThree; a missing field or a denied access becomes an
            // AssertionError so the test fails loudly.
            java.lang.reflect.Field field = FragmentThree.class.getDeclaredField("loading");
            field.setAccessible(true);
            return field.getBoolean(f);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected Circles circles() {
        return Circles.of(server.store);
    }

    /** The feed row of a post (its view holder's view), laid out. */
    protected android.view.View row(FragmentThree f, int position) {
        RecyclerView list = list(f);
        // The layout height of 100000 is large enough for every row of these small lists to get a
        // view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the clickable part of a comment line in a row's comment list. */
    protected void tapComment(android.view.View row, String part) {
        android.view.ViewGroup lines = (android.view.ViewGroup) row.findViewById(R.id.friend_circle_comment_layout);
        // Lines are searched in order, and the first line whose text contains `part` is the one
        // tapped.
        for (int k = 0; k < lines.getChildCount(); k++) {
            android.widget.TextView line = (android.widget.TextView) lines.getChildAt(k);
            android.text.Spanned text = (android.text.Spanned) line.getText();
            int at = text.toString().indexOf(part);
            if (at < 0) continue;
            // The span covering the first character of the match is clicked; if there is none, the
            // array access throws. Idling the main looper then runs any work the click posted.
            text.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(line);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            return;
        }
        // Reaching this point means no line contained the text, which fails the test.
        throw new AssertionError("no comment line with " + part);
    }

    /** Types into the home screen's comment editor and sends. */
    protected void send(MainActivity main, String text) {
        main.commentInput.setText(text);
        main.commitButton.performClick();
        // Idling the main looper after the click runs what the send posted, so the editor's state
        // is current on return.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The feed header's portrait opens one's own posts. */
    protected com.torravel.tian.nongyouring.center.MyFaBuCenterActivity openOwnPosts(MainActivity main) throws InterruptedException {
        FragmentThree feed = openFeed(main);
        // The header portrait starts MyFaBuCenterActivity, which is built from the captured
        // intent.
        feed.getView().findViewById(R.id.portrait_iv).performClick();
        return Robolectric.buildActivity(com.torravel.tian.nongyouring.center.MyFaBuCenterActivity.class, started(main, com.torravel.tian.nongyouring.center.MyFaBuCenterActivity.class)).setup().get();
    }

    /** Data rows shown (the list has a header, and a footer once paging started). */
    protected static int rows(android.support.v7.widget.RecyclerView list) {
        int n = 0;
        // Positions with a negative view type are skipped as header or footer. For example, twelve
        // posts with a header and footer give 14 items, of which 12 count.
        for (int k = 0; k < list.getAdapter().getItemCount(); k++) if (list.getAdapter().getItemViewType(k) >= 0) n++;
        return n;
    }

    /** The next activity started from this one, of the given class (not built). */
    protected Intent started(Activity from, Class<?> type) throws InterruptedException {
        final Intent[] found = new Intent[1];
        // Each poll empties Robolectric's queue of started intents and keeps the last one of the
        // wanted class; other intents taken off the queue are lost to later calls.
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                // Intents without a component are ignored, so implicit intents never match.
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}

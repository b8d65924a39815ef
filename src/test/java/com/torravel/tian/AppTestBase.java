package com.torravel.tian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torravel.stubserver.StubServer;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stubs/ server in-process on a free port and points the app at it (the clientIp setting).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Context app;

    /** AppState as a new process has it: captured before the first test changes it, restored before each. */
    private static java.util.Map<java.lang.reflect.Field, Object> appStateDefaults;

    @Before
    public void freshAppState() throws Exception {
        if (appStateDefaults == null) {
            appStateDefaults = new java.util.HashMap<>();
            for (java.lang.reflect.Field f : AppState.class.getFields()) appStateDefaults.put(f, f.get(null));
        }
        for (java.util.Map.Entry<java.lang.reflect.Field, Object> e : appStateDefaults.entrySet()) e.getKey().set(null, e.getValue());
        com.torravel.tian.personalcenter.newmessage.NewMessageChecker.requesting = false;
    }

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(AppState.companyPrefKey, 0).edit().putString("clientIp", server.url()).commit();
        ApiHelper.setServerUrl(server.url());
        ApiHelper.setCredentials("", "");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A first start from the launcher: the privacy consent is agreed and the app goes on to the guide. */
    protected com.torravel.tian.guide.GuideActivity firstStartToGuide() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        com.torravel.tian.util.CommonDialog consent = (com.torravel.tian.util.CommonDialog) dialog(splash, com.torravel.tian.util.CommonDialog.TAG);
        assertTrue("privacy consent shown", consent != null);
        consent.getView().findViewById(R.id.common_dialog_ok).performClick();
        return next(splash, com.torravel.tian.guide.GuideActivity.class);
    }

    /** Through the guide's pages (Next, Next) to its begin button, which leads a logged-out user to sign-up. */
    protected com.torravel.tian.userinfo.UserSignActivityStep1 openSignUpFromGuide() throws InterruptedException {
        com.torravel.tian.guide.GuideActivity guide = firstStartToGuide();
        for (int page = 1; page < 3; page++) {
            click(guide, R.id.guide_next_ll);
            for (int frame = 0; frame < 50; frame++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue("begin shown on the last page", guide.findViewById(R.id.guide_begin_ll).isShown());
        click(guide, R.id.guide_begin_ll);
        return next(guide, com.torravel.tian.userinfo.UserSignActivityStep1.class);
    }

    /** Sign-up's login link opens the login screen. */
    protected com.torravel.tian.userinfo.UserLoginActivity openLoginFromGuide() throws InterruptedException {
        com.torravel.tian.userinfo.UserSignActivityStep1 signUp = openSignUpFromGuide();
        click(signUp, R.id.denglu);
        return next(signUp, com.torravel.tian.userinfo.UserLoginActivity.class);
    }

    /** Runs the main looper until the condition holds or 30 s pass. */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!holds(condition) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, holds(condition));
    }

    /** Runs the main looper until every request the app queued has been answered and handed back. */
    protected void waitForAnswers() throws Exception {
        java.lang.reflect.Field queued = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
        queued.setAccessible(true);
        java.util.Set<?> inFlight = (java.util.Set<?>) queued.get(com.torravel.tian.util.ApplicationController.getInstance().getRequestQueue());
        waitFor("every answer delivered", () -> { synchronized (inFlight) { return inFlight.isEmpty(); } });
    }

    /** The server answers one call at a time under its store's lock; a condition reads the store under it too. */
    private boolean holds(BooleanSupplier condition) {
        synchronized (server.store) {
            return condition.getAsBoolean();
        }
    }

    /** Waits for the next started activity and builds it. */
    protected <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        final Intent[] started = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && (i.getComponent() == null || !type.getName().equals(i.getComponent().getClassName()))) {
                i = shadowOf(from).getNextStartedActivity();
            }
            if (i != null) started[0] = i;
            return started[0] != null;
        });
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, started[0]).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers = new java.util.HashMap<>();

    /** Leaves a screen opened by next() as the system does: paused, stopped and destroyed. */
    protected void close(Activity activity) {
        controllers.get(activity).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result a finished child set back to the parent that started it for a result. */
    protected void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows or hides an 800 px soft keyboard: the visible window frame (the display here) shrinks below the laid-out page. */
    protected void keyboard(Activity activity, boolean shown) {
        View root = activity.getWindow().getDecorView();
        android.view.Display display = org.robolectric.shadows.ShadowDisplay.getDefaultDisplay();
        shadowOf(display).setHeight(root.getHeight() - (shown ? 800 : 0));
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

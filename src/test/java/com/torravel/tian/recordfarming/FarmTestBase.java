package com.torravel.tian.recordfarming;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravel.stubserver.FarmData;
import com.torravel.stubserver.Store;
import com.torravel.tian.AppTestBase;
import com.torravel.tian.userinfo.model.UserInfomation;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.GsonUtil;

import org.junit.Before;

/** A signed-in farmer on the stubs/ server, with helpers to read lists. */
public abstract class FarmTestBase extends AppTestBase {
    protected Store.User user;
    protected FarmData farm;

    @Before
    public void signIn() {
        user = server.store.addUser("13800000001", "secret1");
        farm = FarmData.of(server.store);
        ApiHelper.setCredentials(user.phone, "secret1");
        AppState.isFirstLaunch = true;
        AppState.pointsText = String.valueOf(user.userId);
        AppState.scoreText = String.valueOf(user.companyId);
        AppState.balanceText = String.valueOf(user.groupId);
        AppState.nickname = "老王";
        AppState.userInfo = GsonUtil.fromJsonClass("{\"address\":{\"addressId\":7,\"addressText\":\"江苏南京\"}}", UserInfomation.class);
    }

    /** The app installs EventBus's default instance once per Application; the next test's Application does it again. */
    @org.junit.After
    public void forgetEventBus() throws Exception {
        java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper with frames (layout) until the condition holds or 10 s pass. */
    protected void until(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        waitFor(what, () -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The texts of the view and all its descendants, joined by "|". */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Lets answers already on their way reach the screen (half a second of main-looper time). */
    protected void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        waitFor("settle", () -> System.currentTimeMillis() >= end);
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}

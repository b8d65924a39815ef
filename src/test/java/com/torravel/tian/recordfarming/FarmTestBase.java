package com.torravel.tian.recordfarming;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravel.stubserver.FarmData;
import com.torravel.stubserver.Store;
import com.torravel.tian.AppTestBase;
import com.torravel.tian.MainActivity;
import com.torravel.tian.userinfo.model.UserInfomation;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.GsonUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** A signed-in farmer on the stubs/ server, with helpers to read lists. */
public abstract class FarmTestBase extends AppTestBase {
    protected Store.User user;
    protected FarmData farm;

    @Before
    public void signIn() {
        user = server.store.addUser("13800000001", "secret1");
        farm = FarmData.of(server.store);
        ApiHelper.setCredentials(user.phone, "secret1");
        AppState.isLoggedIn = true;
        AppState.userId = String.valueOf(user.userId);
        AppState.companyId = String.valueOf(user.companyId);
        AppState.groupId = String.valueOf(user.groupId);
        AppState.firstName = "老王";
        AppState.userInfo = GsonUtil.fromJsonClass("{\"address\":{\"addressId\":7,\"addressText\":\"江苏南京\"}}", UserInfomation.class);
    }

    /** A crop and a lot of the user, as the crop and lot screens make them. */
    protected FarmData.Crop crop(String name, long categoryId) {
        FarmData.Crop c = new FarmData.Crop();
        c.cropCategoryId = server.store.nextId();
        c.userId = user.userId;
        c.categoryId = categoryId;
        c.description = name;
        farm.crops.put(c.cropCategoryId, c);
        return c;
    }

    protected FarmData.Lot lot(String name) {
        FarmData.Lot l = new FarmData.Lot();
        l.lotId = server.store.nextId();
        l.userId = user.userId;
        l.description = name;
        farm.lots.put(l.lotId, l);
        return l;
    }

    /** A planting of the crop on the lots, as AddPlantInfoActivity makes it. */
    protected FarmData.Planting planting(FarmData.Crop crop, String name, FarmData.Lot... lots) {
        FarmData.Planting p = new FarmData.Planting();
        p.plantInfoId = server.store.nextId();
        p.userId = user.userId;
        p.cropCategoryId = crop.cropCategoryId;
        p.cropName = name;
        p.plantArea = "1.00";
        p.years = "2026";
        for (FarmData.Lot l : lots) p.lots.add(l.lotId);
        farm.plantings.put(p.plantInfoId, p);
        return p;
    }

    /** A record of the planting, as add-till-record-with-weather stores it; ageDays back from now. */
    protected FarmData.Record record(FarmData.Planting p, String type, String content, int ageDays) {
        FarmData.Record r = new FarmData.Record();
        r.tillRecordId = server.store.nextId();
        r.userId = user.userId;
        r.plantInfoId = p.plantInfoId;
        r.cropCategoryId = p.cropCategoryId;
        r.tillTypeName = type;
        r.content = content;
        r.tillDate = System.currentTimeMillis() - ageDays * 24L * 3600 * 1000;
        r.lots = new ArrayList<>(p.lots);
        farm.records.put(r.tillRecordId, r);
        return r;
    }

    /** The home screen, on its first tab. */
    protected MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected FragmentOne tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof FragmentOne) return (FragmentOne) f;
        throw new AssertionError("no FragmentOne");
    }

    /** Runs the main looper with frames (layout) until the condition holds or 10 s pass. */
    protected void until(String what, BooleanSupplier condition) throws InterruptedException {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    private final Map<Activity, Object[]> openedFrom = new HashMap<>();

    /** The screen the parent started for a result, built; back(child) hands its result to the parent. */
    protected <T extends Activity> T opened(Activity parent, Class<T> type) throws InterruptedException {
        final IntentForResult[] started = new IntentForResult[1];
        waitFor("start of " + type.getSimpleName(), () -> {
            IntentForResult i = shadowOf(parent).getNextStartedActivityForResult();
            while (i != null && (i.intent.getComponent() == null || !type.getName().equals(i.intent.getComponent().getClassName())))
                i = shadowOf(parent).getNextStartedActivityForResult();
            if (i != null) started[0] = i;
            return started[0] != null;
        });
        T child = Robolectric.buildActivity(type, started[0].intent).setup().get();
        openedFrom.put(child, new Object[]{parent, started[0].intent});
        return child;
    }

    /** Hands a finished screen's result to the screen that opened it. */
    protected void back(Activity child) {
        Object[] from = openedFrom.get(child);
        ShadowActivity sc = shadowOf(child);
        shadowOf((Activity) from[0]).receiveResult((Intent) from[1], sc.getResultCode(), sc.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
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

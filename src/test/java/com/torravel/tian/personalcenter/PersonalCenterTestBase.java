package com.torravel.tian.personalcenter;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.torravel.stubserver.Store;
import com.torravel.tian.AppTestBase;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;

import com.torravel.tian.userinfo.model.UserInfomation;
import com.torravel.tian.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** A signed-in user (as the login screen leaves AppState) and the app opened on the "mine" tab. */
public abstract class PersonalCenterTestBase extends AppTestBase {
    protected static final String PASSWORD = "secret1";

    protected Store.User user;

    protected Store.User signIn(String phone, String firstName) {
        Store.User u = server.store.addUser(phone, PASSWORD);
        u.firstName = firstName;
        ApiHelper.setCredentials(phone, PASSWORD);
        AppState.isLoggedIn = true;
        AppState.userId = String.valueOf(u.userId);
        AppState.companyId = String.valueOf(u.companyId);
        AppState.groupId = String.valueOf(u.groupId);
        AppState.screenName = phone;
        AppState.firstName = firstName;
        AppState.userInfo = null;
        AppState.avatarBitmap = null;
        AppState.unreadTotalCount = 0;
        // the local user row the login screen writes (PresenterUserLoginImpl)
        android.database.sqlite.SQLiteDatabase db = app.openOrCreateDatabase("torravelTest", 0, null);
        db.execSQL("CREATE TABLE if not exists user(userid INTEGER,username varchar(255),password varchar(255))");
        db.execSQL("delete from user");
        db.execSQL("INSERT INTO user (userId,username,password) VALUES (?,?,?)",
                new Object[]{u.userId, phone, com.torravel.tian.util.TextUtil.base64Encode(PASSWORD)});
        db.close();
        user = u;
        loginAnswer();
        return u;
    }

    /** What the login answer leaves in AppState for the user as the server holds it now. */
    protected void loginAnswer() {
        // as PresenterUserLoginImpl.dealWithLoginInfo does
        JSONObject info = new JSONObject();
        try {
            info.put("firstName", user.firstName).put("isCertification", user.certified)
                    .put("applyExpertStatus", user.applyExpertStatus).put("unit", user.unit).put("comments", user.comments);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        AppState.userInfo = GsonUtil.fromJsonClass(info.toString(), UserInfomation.class);
        AppState.firstName = user.firstName;
        AppState.portraitPath = user.portraitPath;
        AppState.portraitUrl = com.torravel.tian.util.BitmapUtils.getNgImageUrl(user.portraitPath);
    }

    /** MainActivity on its fourth tab. */
    protected MainActivity openMineTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        waitFor("the personal centre", () -> main.findViewById(R.id.myname) != null);
        return main;
    }

    protected String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands the finished child's result back to the parent that started it for a result. */
    protected void returnResult(android.app.Activity parent, android.app.Activity child) {
        org.robolectric.shadows.ShadowActivity c = org.robolectric.Shadows.shadowOf(child);
        org.robolectric.Shadows.shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected void type(android.app.Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the list to hold n rows (its adapter's count) and lays it out. */
    protected android.support.v7.widget.RecyclerView list(android.view.View root, int id, int n) throws InterruptedException {
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) root.findViewById(id);
        waitFor(n + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= n);
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(10000, android.view.View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** The view with the given id in the list's row at position. */
    protected android.view.View rowView(android.support.v7.widget.RecyclerView rv, int position, int id) {
        android.view.View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return row.getId() == id ? row : row.findViewById(id);
    }

    /** The view of the activity's fragment of the given type, once it is made. */
    protected android.view.View fragmentView(android.support.v4.app.FragmentActivity a, Class<?> type) throws InterruptedException {
        android.view.View[] v = new android.view.View[1];
        waitFor(type.getSimpleName(), () -> {
            for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) v[0] = f.getView();
            return v[0] != null;
        });
        return v[0];
    }

    /** The activity the given one has just started (null when none). */
    protected android.content.Intent startedBy(android.app.Activity a) {
        return org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
    }
}

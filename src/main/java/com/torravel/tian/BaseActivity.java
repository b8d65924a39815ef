/*
 * Base activity that the app's screens extend. onCreate stores the activity in three context
 * fields and sets up the thread policy, status bar and window style. It then pushes the activity
 * onto ActivityStack and calls the onBaseReady, onInit and onSetup hooks in that order. onResume
 * calls refresh, and onDestroy dismisses the progress dialog and removes the activity from the
 * stack. Runtime permissions are requested on ActivityStack's top activity, with one static
 * listener held until onRequestPermissionsResult reports granted or denied.
 */
package com.torravel.tian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ActivityUtils;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.WindowStyleHelper;
import com.torravel.tian.util.permission.ActivityStack;
import com.torravel.tian.util.permission.PermissionListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 *
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Static and shared by every instance: holds the listener of the single pending request, and
     * is cleared on each new checkPermissions call and when a result arrives.
     */
    private static PermissionListener permissionCallback;
    /**
     * Only results carrying this code are routed to permissionCallback; other codes fall through
     * to the default handling.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;


    /**
     * Created lazily by showProgressDialog and reused afterwards; onDestroy dismisses it if still
     * showing.
     */
    protected CustomProgressDialog progressDialog;

    /**
     * context, mContext and activity all refer to this same activity under the names subclasses
     * use.
     */
    protected Context context;
    protected Context mContext;
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any hook runs, so overrides of onInit and the other hooks can use these
        // fields.
        context = this;
        mContext = this;
        activity = this;

        // initWindowStyle runs after initStatusBar, so a subclass override can replace the default
        // status bar setup; the push happens before the three hooks, so the activity is on
        // ActivityStack while they run.
        initThreadPolicy();
        initStatusBar();
        initWindowStyle();
        ActivityStack.push(this);
        onBaseReady();
        onInit();
        onSetup();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //真实统计界面的打开
        com.umeng.a.c_2.b(this);
        // Runs on every resume, including the first one right after onCreate.
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.c_2.a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Removed so ActivityStack no longer holds this activity once it is destroyed.
        ActivityStack.remove(this);
    }

    private void loadLocalUser(){
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    /**
     * Empty hooks: onCreate calls initThreadPolicy, initWindowStyle, onBaseReady, onInit and
     * onSetup, so subclasses override only the ones they need.
     */
    protected void initThreadPolicy() {
    }

    protected void onBaseReady() {
    }

    protected void onInit() {
    }

    protected void onSetup() {
    }

    protected void initWindowStyle() {
    }

    /**
     * applyDefaultWindowStyle, initWindow and setupBaseView all just re-apply initStatusBar.
     */
    protected void applyDefaultWindowStyle() { initStatusBar(); }
    /** Reloads what the screen shows; called each time it comes to the front. */
    protected void refresh() {
    }


    protected void initWindow() { initStatusBar(); }

    protected void setupBaseView() {
        initStatusBar();
    }

    /**
     * 初始化状态栏颜色为主题色
     */
    protected void initStatusBar(){
        setStatusBarColor(R.color.common_green_color);
    }


    /**
     * res is a color resource id; on KitKat and newer the status bar is first made translucent so
     * the tint applied by WindowStyleHelper shows through.
     */
    protected void setStatusBarColor(int res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            // OR-ing keeps every flag the window already has.
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
            window.setAttributes(localLayoutParams);
        }
        WindowStyleHelper windowStyleHelper = new WindowStyleHelper(this);
        windowStyleHelper.setStatusBarTintEnabled(true);
        windowStyleHelper.setStatusBarTintResource(res); // 设置状态栏颜色
    }

    /**
     * 设置透明状态栏
     */
    protected void setTranslucentWindow(){
        // API 14 is Ice Cream Sandwich; these two flags let the layout extend under the status
        // bar.
        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 显示进度框
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            // Built with the activity as context; touching outside the dialog will not close it.
            progressDialog = new CustomProgressDialog(context, "请稍候...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // The dialog is created even when the activity is not alive, but it is shown only when
        // ActivityUtils.isActivityAlive passes.
        if (ActivityUtils.isActivityAlive(context)) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // When the activity is no longer alive, nothing is dismissed here; onDestroy handles that
        // case itself.
        if (!ActivityUtils.isActivityAlive(context)) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Aliases that all route to the same two dialog methods.
     */
    public void showLoading() { showProgressDialog(); }
    public void hideLoading() { dismissProgressDialog(); }
    public void showProgress() { showProgressDialog(); }
    public void hideProgress() { dismissProgressDialog(); }
    public void dismissProgress() { dismissProgressDialog(); }
    public void dismissLoading() { dismissProgressDialog(); }
    public void showLoadingDialog() { showProgressDialog(); }
    public void dismissLoadingDialog() { dismissProgressDialog(); }
    public void startRefreshing() { showProgressDialog(); }
    public void stopRefreshing() { dismissProgressDialog(); }
    protected void toLogin() { goToLogin(); }
    protected void promptLogin() { goToLogin(); }

    protected void goToLogin() {
        Intent intent = new Intent(context, UserLoginActivity.class);
        // The flag is put as the string "true", not a boolean, so the login screen must read it as
        // a string.
        intent.putExtra("loginfinish", "true");
        context.startActivity(intent);
    }

    /**
     * Static entry point: a null listener returns silently, and below Android M or with no top
     * activity the listener is granted at once. Otherwise only permissions not yet granted are
     * requested, e.g. asking for [CAMERA, LOCATION] with CAMERA already held requests just
     * LOCATION.
     */
    public static void checkPermissions(String[] permissions, PermissionListener listener) {
        if (listener == null)
            return;

        // Dropping any earlier listener means at most one request is waited on; a request still in
        // flight will then deliver to no one.
        permissionCallback = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //6.0才用动态权限
            listener.onGranted();
            return;
        }

        Activity topActivity = ActivityStack.getTopActivity();
        if (topActivity == null) {
            listener.onGranted();
            return;
        }

        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(topActivity, permission) != PackageManager.PERMISSION_GRANTED)
                permissionList.add(permission);
        }

        // When allElementsNull reports nothing to ask for, onGranted runs immediately and no
        // system dialog appears.
        if (CollectionUtil.allElementsNull(permissionList)) {
            listener.onGranted();
        } else {
            permissionCallback = listener;
            // The result comes back to topActivity's onRequestPermissionsResult, so the listener
            // is reached only if that activity is a BaseActivity.
            ActivityCompat.requestPermissions(topActivity, permissionList.toArray(new String[permissionList.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    public void requestPermissions(String[] permissions, PermissionListener listener) { checkPermissions(permissions, listener); }
    public static void requestRuntimePermission(String[] permissions, PermissionListener listener) { checkPermissions(permissions, listener); }
    public void requestPermission(String[] permissions, PermissionListener listener) { checkPermissions(permissions, listener); }
    public static void requestRuntimePermissions(String[] permissions, PermissionListener listener) { checkPermissions(permissions, listener); }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The static field is cleared before the listener runs, so a listener that starts a
            // new request from its callback is not wiped afterwards.
            PermissionListener callback = permissionCallback;
            permissionCallback = null;
            // With an empty grantResults array no callback fires, and the listener is dropped.
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                // permissions and grantResults are parallel arrays, e.g. [CAMERA, LOCATION] with
                // [GRANTED, DENIED] calls onDenied with [LOCATION].
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    final String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }

                if (callback != null) {
                    if (CollectionUtil.allElementsNull(deniedPermissions)) {
                        callback.onGranted();
                    } else {
                        callback.onDenied(deniedPermissions);
                    }
                }

            }

        }
    }


    //分享，登陆需要的代码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("cj","UMShareAPI ");
        // Every activity result is passed to UMShareAPI after the default handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

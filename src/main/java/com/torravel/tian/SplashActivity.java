package com.torravel.tian;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.torravel.tian.guide.GuideActivity;
import com.torravel.tian.present.PresenterSplash;
import com.torravel.tian.present.PresenterUserLogin;
import com.torravel.tian.presentimpl.PresenterSplashImpl;
import com.torravel.tian.presentimpl.PresenterUserLoginImpl;
import com.torravel.tian.presentview.SplashView;
import com.torravel.tian.presentview.UserLoginView;
import com.torravel.tian.userinfo.WebViewActivity;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.CommonDialog;
import com.torravel.tian.util.DialogUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.NetworkUtil;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.permission.PermissionListener;
import com.torravel.tian.weather.WeatherCityDataHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class SplashActivity extends BaseActivity implements SplashView,UserLoginView{
    /**
     * Created in initData; checkUserLogin uses it to fetch the company id and goHome uses it for
     * auto login, so neither may run before initData.
     */
    private PresenterUserLogin presenterUserLogin;
    /**
     * Created in initData; requestAppVersion uses it, and the answer arrives in
     * onGetAppversionSuccess or onGetAppversionFailure.
     */
    private PresenterSplash presenterSplash;

    // city initialization related
    private static final int MSG_INIT_CITY = 1;
    /**
     * Both CSV imports tick the progress bar once per this many rows; for example 47495 rows give
     * 100 ticks, since 474 * 100 = 47400 and the remaining 95 rows never fill another batch.
     */
    private static final int CITY_BATCH_SIZE = 474;  // rows before progress update

    // check app version
    private static final int MSG_CHECK_VERSION = 2;
    private static final long CHECK_DELAY_MS = 1000;

    // app update dialog
    private AlertDialog updateDialog;
    /**
     * Set in onPause when the update dialog was on screen, so onResume can run the version check
     * again and show the dialog anew.
     */
    private boolean updateDialogPending = false;

    // download dialog
    private static final int MSG_DOWNLOAD_PROGRESS = 3;
    private ProgressBar downloadProgressBar;
    private TextView downloadPercentText;  // percentage
    private TextView downloadContentText;  // size progress
    private AlertDialog downloadDialog;
    /**
     * Taken from the HTTP content length; it is both the progress bar maximum and the divisor for
     * the percentage text.
     */
    private int totalBytes = 0;      // APK file size
    /**
     * Written by the download thread after each chunk and read by updateDownloadProgress on the
     * worker looper.
     */
    private int downloadedBytes = 0;

    // weather related
    private static final int MSG_INIT_WEATHER = 4;
    private static final int MSG_PROGRESS_STEP = 5;

    private static final String TAG = "SplashActivity";
    /**
     * Value stored under historyAppVersion in the company preferences, or the empty string when
     * none; only isVersionChanged reads it.
     */
    private String historyVersion;
    /**
     * Set in onGetAppversionSuccess before the check message is sent; isUpdateRequired and the
     * update dialog text read it.
     */
    private String serverVersion;  // APP version from server
    private ProgressBar cityProgressBar;
    private TextView versionText;
    private RelativeLayout progressArea;
    // Worker thread for city init, version check, and weather data init
    private static HandlerThread worker = new HandlerThread("localThread");

    static {
        // The looper starts once when the class loads, and every instance of this activity posts
        // to that same thread.
        worker.start();
    }

    /**
     * Every case runs on the worker thread, not the main thread, because handler is built on the
     * worker looper.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_CITY:
                    initCityData();
                    break;
                case MSG_CHECK_VERSION:
                    // Drops any further queued checks, so a burst of sendVersionCheck calls leads
                    // to a single dialog or goHome.
                    handler.removeMessages(MSG_CHECK_VERSION);
                    if (isUpdateRequired()) {
                        showUpdateDialog();
                    } else {
                        goHome();
                    }
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    updateDownloadProgress();
                    break;
                case MSG_INIT_WEATHER:
                    initWeatherData();
                    break;
                case MSG_PROGRESS_STEP:
                    incrementProgressBar();
                    break;

            }
            return true;
        }
    };
    /**
     * Messages sent here, including those posted from the download thread, run one at a time in
     * arrival order on the shared worker looper.
     */
    private Handler handler = new Handler(worker.getLooper(), callback);
    /**
     * Reassigned to different preference files as startup goes on; each use reads it right after
     * setting it.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the privacy step because initData, reached from it, writes the
        // version text and may show the progress area.
        setContentView (R.layout.splash);
        bindViews();
        // Startup continues only through initData, which this runs at once for returning users or
        // after the user agrees.
        showPrivacyDialog();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so a single resume triggers one new check.
        if (updateDialogPending) {
            updateDialogPending = false;
            // Shown again through the worker handler: the dialog was made and first shown on the
            // worker looper, and its later dismiss runs there.
            sendVersionCheck();
        }
        JPushInterface.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(updateDialog != null){
            // Records visibility before dismissing, so leaving the screen does not lose a pending
            // update prompt.
            updateDialogPending = updateDialog.isShowing();
            updateDialog.dismiss();
        }
        JPushInterface.onPause(context);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wyy", "onActivityResult: resultCode = "+resultCode);
        // Request code 1 comes only from installUpdate when install permission is missing; the
        // installer is launched whatever resultCode the settings screen returns.
        if (requestCode == 1) {
            // open file
            launchInstaller();
            // Same flag write as the end of installUpdate, which returned early on this path and
            // so skipped it.
            SharedPreferences prefs = getSharedPreferences(AppState.firstPrefKey, MODE_PRIVATE);
            SharedPreferences.Editor edit1 = prefs.edit();
            // change value
            edit1.putBoolean("isFromeUpdate", false);
            edit1.apply();
            finish();
        }
    }

    @Override
    protected void initThreadPolicy() {
        // With permitAll, StrictMode does not report the SQLite work that initData,
        // checkWeatherData and checkUserLogin do when they run on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                .build();

        StrictMode.setThreadPolicy(policy);
    }

    private void showPrivacyDialog() {
        // A missing isFirstIn key counts as a first launch, so fresh installs get the agreement
        // dialog.
        prefs = getSharedPreferences(AppState.firstPrefKey, MODE_PRIVATE);
        AppState.isFirstIn = prefs.getBoolean("isFirstIn", true);
        if(!AppState.isFirstIn) {
            initData();
        } else {
            CommonDialog commonDialog = new CommonDialog();
            commonDialog.setTitle("\u6e29\u99a8\u63d0\u793a");
            commonDialog.setCancelText("不同意");
            commonDialog.setOkText("同意");
            String protocalString = getString(R.string.user_protocal);
            // The whole protocol text gets one clickable span, from index 0 to its length, which
            // opens the user contract page in WebViewActivity.
            SpannableString spannableString = TextUtil.buildHighlightedText(protocalString, true, R.color.text_color_orange, android.R.color.transparent, 0);
            ClickableSpan loadSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Log.i(TAG, "onClick: widget = ");
                    Intent intent1 = new Intent(context, WebViewActivity.class);
                    String url1 = getString(R.string.url_usercontract_tian);
                    String usercontract_store = getString(R.string.title_usercontract_store);
                    intent1.putExtra("url", url1);
                    intent1.putExtra("title", usercontract_store);
                    startActivity(intent1);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the highlighted link free of the default underline.
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(loadSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commonDialog.setContent(TextUtils.concat(getString(R.string.protocal_hint), spannableString));
            commonDialog.setListener(new CommonDialog.ResultListener() {
                @Override
                public void onConfirm(int type, int requestCode) {
                    initData();
                }

                @Override
                public void onCancel(int type, int requestCode) {
                    // A first refusal does not end the app; it shows a second, final dialog.
                    showPrivacyExitDialog();

                }
            });
            DialogUtil.showDialogFragment(getSupportFragmentManager(), commonDialog, CommonDialog.TAG);
        }
    }

    private void showPrivacyExitDialog() {
        // Same layout as the first agreement dialog but with the last hint text; here a second
        // refusal calls System.exit(0) and ends the process, while agreeing still runs initData.
        CommonDialog dialog = new CommonDialog();
        dialog.setTitle("\u6e29\u99a8\u63d0\u793a");
        dialog.setCancelText("仍不同意");
        dialog.setOkText("同意");
        String protocalString = getString(R.string.user_protocal);
        SpannableString spannableString = TextUtil.buildHighlightedText(protocalString, true, R.color.text_color_orange, android.R.color.transparent, 0);
        ClickableSpan loadSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i(TAG, "onClick: widget = ");
                Intent intent1 = new Intent(context, WebViewActivity.class);
                String url1 = getString(R.string.url_usercontract_tian);
                String usercontract_store = getString(R.string.title_usercontract_store);
                intent1.putExtra("url", url1);
                intent1.putExtra("title", usercontract_store);
                startActivity(intent1);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(loadSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setContent(TextUtils.concat(getString(R.string.protocal_hint_last), spannableString));
        dialog.setListener(new CommonDialog.ResultListener() {
            @Override
            public void onConfirm(int type, int requestCode) {
                initData();
            }

            @Override
            public void onCancel(int type, int requestCode) {
                System.exit(0);
            }
        });
        DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    private void bindViews() {
        versionText = (TextView) findViewById(R.id.version);
        progressArea = (RelativeLayout) findViewById(R.id.progress_area);
        cityProgressBar = (ProgressBar) findViewById(R.id.progress_loadcity);
    }

    /**
     * Requests storage permission, shows the app version and prepares the local
     * city data before continuing the startup.
     */
    @SuppressLint("SetTextI18n")
    public void initData() {
                // The request is made only on API 23 and up, and both listener methods are empty,
                // so startup goes on whether storage access is granted or denied.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            new PermissionListener() {

                        @Override
                        public void onGranted() {
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                        }
                    });
                }
                // Both presenters must exist before checkUserLogin or goHome run, which happens
                // only later in this method or on the worker.
                presenterUserLogin = new PresenterUserLoginImpl(this,context);
                presenterSplash = new PresenterSplashImpl(this, context);

        WeatherCityDataHelper.initCityData(context);
        String appVersion = ApiHelper.getAppVersion(this);
        // When the helper returns this exact literal it is shown as-is; any other version gets the
        // suffix appended.
        if(appVersion.equals("版本号未知")){
            versionText.setText(appVersion);
        }else {
            versionText.setText(appVersion + " 版本");
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AppState.screenWidth = metrics.widthPixels;
        AppState.screenHeight = metrics.heightPixels;
                prefs = getSharedPreferences(AppState.companyPrefKey, MODE_PRIVATE);
                // historyVersion must be loaded before isVersionChanged, since that method reads
                // the field rather than the preferences.
                historyVersion = prefs.getString("historyAppVersion", "");
                AppState.versionChanged = isVersionChanged();
                // 判断是否第一次启动程序
                SQLiteDatabase db = null;
                Cursor cc = null;
                prefs = getSharedPreferences(AppState.firstPrefKey, MODE_PRIVATE);
                AppState.isFirstIn = prefs.getBoolean("isFirstIn", true);
                // Only a first launch checks the city table; returning users go straight to the
                // weather check.
                if(AppState.isFirstIn){
                    try {
                        db = openOrCreateDatabase("torravelTest", Context.MODE_PRIVATE, null);
                        //创建表
                        String sql1 = "CREATE TABLE if not exists wheelcity (" +
                                "regionid Integer," +
                                "higherid Integer," +
                                "cityname varchar(255)," +
                                "lvl Integer," +
                                "thelast boolean);";
                        db.execSQL(sql1);
                        String sql = "select count(*) from wheelcity";
                        cc = db.rawQuery(sql, null);// 返回cursor对象
                        cc.moveToNext();
                        // Any row count other than exactly 47495, higher or lower, triggers a full
                        // reload; the progress area is made visible first so the worker's ticks
                        // show on cityProgressBar.
                        if(cc.getInt(0)!=47495){
                            progressArea.setVisibility(View.VISIBLE);
                            handler.obtainMessage();
                            handler.removeMessages(MSG_INIT_CITY);
                            // Zero delay still hands the import to the worker looper, so this
                            // method returns and loadAppConfig runs without waiting for the CSV
                            // work.
                            handler.sendEmptyMessageDelayed(MSG_INIT_CITY, 0);
                        }else {
                            checkWeatherData();
                        }
                    } catch (SQLException e) {
                        // On SQLException only the stack trace is printed, and neither the city
                        // import nor checkWeatherData is started from here.
                        e.printStackTrace();
                    } finally {
                        if (cc != null) {
                            cc.close();
                        }
                        if (db != null) {
                            db.close();
                        }
                    }
                }else {
                    checkWeatherData();
                }
                // Runs right after the branch above whether or not work was handed to the worker;
                // checkUserLogin later reads companyId and appId again from the same file.
                loadAppConfig();
    }

    /**
     * Copies the company id, the stored appId (into AppState.sessionId) and the saved printer
     * address and name into AppState; the printer values stay null when never saved.
     */
    private void loadAppConfig() {
        SharedPreferences prefs;
        prefs = getSharedPreferences(AppState.companyPrefKey, MODE_PRIVATE);
        AppState.companyId = prefs.getString("companyId", "");
        AppState.sessionId = prefs.getString("appId", "");
        prefs = getSharedPreferences(AppState.printerPrefsName, MODE_PRIVATE);
        AppState.printerAddress = prefs.getString("deviceAddress", null);
        AppState.printerName = prefs.getString("deviceName", null);
    }

    /**
     * Entered either on the main thread from initData or on the worker from the finally block of
     * initCityData.
     */
    public void checkWeatherData(){
        SQLiteDatabase db = null;
        Cursor cc = null;
        try {
            db = openOrCreateDatabase("torravelTest", Context.MODE_PRIVATE, null);
            String sql1 = "CREATE TABLE if not exists " +
                    "weatherdata (citycodeid varchar(255),cityenglish varchar(255),cityname varchar(255),areaname varchar(255),provincename varchar(255));";
            db.execSQL(sql1);
            String sql = "select count(*) from weatherdata";
            cc = db.rawQuery(sql, null);// 返回cursor对象
            cc.moveToFirst();
            int weatherCount = cc.getInt(0);
            // Fewer than 2567 rows, including a freshly created empty table, starts a reimport on
            // the worker; at or above that count the login step runs directly.
            if(weatherCount<2567){
                handler.obtainMessage();
                handler.removeMessages(MSG_INIT_WEATHER);
                handler.sendEmptyMessageDelayed(MSG_INIT_WEATHER, 0);
            }else {
                checkUserLogin();
            }
        } catch (SQLException e) {
            // A database error skips the weather import and still moves on to the login step.
            e.printStackTrace();
            checkUserLogin();
        } finally {
            if (cc != null) {
                cc.close();
            }
            if (db != null) {
                db.close();
            }

        }
    }

    /**
     * check name and password
     */
    private void checkUserLogin() {
        // Reloads the company id and appId on every call, so the choice between the company-id
        // request and the version request below uses stored values.
        prefs = getSharedPreferences(AppState.companyPrefKey, MODE_PRIVATE);
        AppState.companyId = prefs.getString("companyId", "");
        AppState.sessionId = prefs.getString("appId", "");
        SQLiteDatabase db = null;
        Cursor cc = null;
        try {
            db = openOrCreateDatabase("torravelTest", Context.MODE_PRIVATE, null);
            String sqlUser = "CREATE TABLE if not exists user(userid INTEGER,username varchar(255),password varchar(255));";
            db.execSQL(sqlUser);
            // 声明一个cursor游标
            cc = db.rawQuery("select * from user", null);
            // An empty user table means no remembered account, and the API credentials are
            // cleared.
            if (cc.getCount() <= 0) {
                ApiHelper.setCredentials("", "");
            } else {
                // Only the first row is used, with columns taken by position as userid, username
                // and password, matching the CREATE statement above.
                cc.moveToNext();
                String username = cc.getString(1);
                String password = cc.getString(2);
                // The stored password is Base64-decoded; an empty result means only the user name
                // was remembered.
                String decodePwd = TextUtil.base64Decode(password);
                if (decodePwd.toString().equals("")) {
                    // without login, saving user name for login page
                    AppState.userName = username;
                    ApiHelper.setCredentials("", "");
                } else {
                    // save user name, password and session for auto login
                    hasSavedAccount = true;
                    String sessionid = cc.getString(0);
                    AppState.sessionId = sessionid;
                    ApiHelper.setCredentials(username, decodePwd);
                }
            }
        } catch (Exception e) {
            // Any failure while reading the account is only logged, and the flow still reaches the
            // network check below.
            Log.i("wyy", "367 slpash : e = " + e.toString());
        } finally {
            if (cc != null) {
                cc.close();
            }
            if (db != null) {
                db.close();
            }

        }
        // Offline, startup skips every server request and goes straight to goHome.
        if(!NetworkUtil.isConnected(this)){
            goHome();
        }else {
            try {
                // With both ids stored the company-id request is skipped; otherwise
                // onRequestCompanyIDSuccess later calls requestAppVersion, so both paths meet at
                // the version request.
                if (!AppState.companyId.equals("") && !AppState.sessionId.equals("")) {
                    requestAppVersion();
                } else {
                    presenterUserLogin.onRequestCompanyId();
                }
            }catch (Exception e){
                Log.i("wyy", "splash 397 e = "+e.toString());
                goHome();
            }
        }

    }
    /**
     * False until checkUserLogin finds a stored non-empty password; goHome reads it to choose auto
     * login.
     */
    private boolean hasSavedAccount = false;

    /**
     * Reads city data from assets/citydata.csv into the SQLite database.
     * Progress is reported every CITY_BATCH_SIZE rows.
     */
    private void initCityData() {
        SQLiteDatabase db = null;
        BufferedReader bufferedReader = null;
        try {
            db = openOrCreateDatabase("torravelTest", Context.MODE_PRIVATE, null);
            // Clear existing city data before re-inserting
            String deleteSql = "delete from wheelcity";
            // The delete runs before the transaction begins, so it stays committed even if the
            // inserts below are rolled back.
            db.execSQL(deleteSql);
            InputStream inputStream = this.getAssets().open("citydata.csv");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // This first read only discards the header; the loop reads the data rows.
            String line = bufferedReader.readLine();  // skip header row

            // One transaction around all inserts; ending it without setTransactionSuccessful rolls
            // every insert back.
            db.beginTransaction();    // batch insert
            int rowsSinceLastUpdate = 0;  // track progress
            while ((line = bufferedReader.readLine()) != null) {
                rowsSinceLastUpdate++;
                // The counter resets at each full batch, so the bar advances once per 474 rows;
                // after row 948 it has moved by 2.
                if (rowsSinceLastUpdate == CITY_BATCH_SIZE) {
                    incrementProgressBar();
                    rowsSinceLastUpdate = 0;
                }
                String[] lineValue = line.split(",");
                // String.split drops trailing empty strings, so a line of only commas gives length
                // 0 and is skipped; an empty line gives one element, and any line with fewer than
                // five fields throws an index error that the catch turns into a rollback of the
                // whole import.
                if (lineValue.length != 0) {
                    // Region id, higher id, level and last flag take the field text unquoted, and
                    // only the city name is wrapped in single quotes.
                    String cityInsertSql = "INSERT INTO wheelcity (" +
                            "regionid," +
                            "higherid," +
                            "cityname," +
                            "lvl," +
                            "thelast)" +
                            " VALUES (" + lineValue[0] + "," + lineValue[1] + ",'" + lineValue[2] + "'," + lineValue[3] + "," + lineValue[4] + ")";
                    db.execSQL(cityInsertSql);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (Exception e) {
            Log.i(TAG, "cityinit:初始化城市失败" + "  =" + e.getMessage());
            // Ending the transaction unmarked rolls back every row inserted so far, which after
            // the committed delete leaves the table empty.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
            if (cityProgressBar != null) {
                cityProgressBar.setProgress(100);  // mark as complete on error
            }
        } finally {
            if (db != null) {
                db.close();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            // In finally, so the weather check follows both a successful and a failed city import,
            // still on the worker thread.
            checkWeatherData();
        }
    }

    private final int startStage = 1;


    /**
     * 初始化城市编号
     */
    private void initWeatherData() {
        SQLiteDatabase db = null;
        BufferedReader reader2 = null;
        try {
            db = openOrCreateDatabase("torravelTest", Context.MODE_PRIVATE, null);
            // Mirrors initCityData for the weatherdata table: wipe, skip the header, insert every
            // row inside one transaction and tick the shared progress bar every CITY_BATCH_SIZE
            // rows.
            String delete = "delete from weatherdata";
            db.execSQL(delete);
            InputStream is2 = this.getAssets().open("weatherdata.csv");
            reader2 = new BufferedReader(new InputStreamReader(is2));
            String line2 = reader2.readLine();//忽略并非数据的第一行
            db.beginTransaction();
            int incrementCount = 0;//进度条读取次数
            while ((line2 = reader2.readLine()) != null) {
                incrementCount++;
                //分次读取次数
                if (incrementCount == CITY_BATCH_SIZE) {
                    incrementProgressBar();
                    incrementCount = 0;
                }
                String lineValue[] = line2.split(",");
                // Only lines that split to zero fields are skipped; a line with fewer than five
                // fields throws and rolls back the whole import through the catch below.
                if (lineValue.length == 0) {
                    continue;
                }
                // All five values are stored as quoted text, unlike the city import where the
                // numeric fields go in unquoted.
                String insert = "INSERT INTO weatherdata (" +
                        "citycodeid," +
                        "cityenglish," +
                        "cityname," +
                        "areaname," +
                        "provincename)" +
                        " VALUES ('" + lineValue[0] + "','" + lineValue[1] + "','" + lineValue[2] + "','" + lineValue[3] + "','" + lineValue[4] + "')";
                db.execSQL(insert);
            }
            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (Exception e) {
            Log.i("SplashActivity", "cityCodeInit: 初始化城市编号失败 = " + e.toString());
            // Rolls back the inserts but, unlike the city import, leaves the progress bar where it
            // stopped.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        } finally {
            if (db != null) {
                db.close();
            }
            if (reader2 != null) {
                try {
                    reader2.close();
                } catch (IOException ignored) {
                }
            }
            // In finally, so login handling runs on the worker thread whether the import succeeded
            // or not.
            checkUserLogin();
        }
    }

    /**
     * Leaves the splash screen for the guide page, auto login or the main page.
     */
    private void goHome(){
        handler.obtainMessage();
        // A first launch leads to the guide page even when an account is saved.
        if (AppState.isFirstIn) {
            goToGuide();
        } else {
            try {
                // With a saved account, navigation is left to onLoginSuccess or onLoginFailure,
                // which the login presenter calls.
                if(hasSavedAccount){
                    // request auto login with stored credentials
                    presenterUserLogin.onRequestLogin(true);
                } else if (AppState.versionChanged) {
                    goToGuide();
                } else {
                    // With no saved account and no version change, credentials are cleared and the
                    // main page opens directly.
                    ApiHelper.setCredentials("","");
                    Intent intent1 = new Intent(this, MainActivity.class);
                    startActivity(intent1);
                    finish();
                }
            } catch (Exception e) {
                // Failures here are only logged, and the activity stays on the splash screen.
                Log.i("wyy", "528  goHome: e = " + e.toString());
            }
        }
    }

    private void incrementProgressBar() {
        if (cityProgressBar != null) {
            cityProgressBar.incrementProgressBy(1);
        }
    }

    /**
     * finish ends the splash screen, so going back from the guide does not return to it.
     */
    private void goToGuide(){
        Intent intent1 = new Intent(context, GuideActivity.class);
        startActivity(intent1);
        finish();
    }


    /**
     * Any exception while starting the request falls back to goHome.
     */
    public void requestAppVersion(){
        try {
        presenterSplash.onGetAppversion();
        }catch (Exception e){
            goHome();
        }
    }

    private void sendVersionCheck(){
        handler.obtainMessage();
        // Removing before sending keeps at most one version check queued on the worker.
        handler.removeMessages(MSG_CHECK_VERSION);
        handler.sendEmptyMessage(MSG_CHECK_VERSION);
    }
    /**
     * Checks if the app version has changed since the last recorded version.
     * Used to decide whether the guide page is shown.
     */
    public boolean isVersionChanged() {
        String savedVersion = historyVersion;
        if (savedVersion.equals("")) {
            // No version recorded yet — first launch
            return true;
        }
        // Plain string comparison, so any difference counts as a change; stored 1.2.0 against
        // installed 1.1.9 still returns true.
        return !savedVersion.equals(ApiHelper.getAppVersion(context));
    }

    private boolean isUpdateRequired() {
        String latest = serverVersion;
        // An empty server answer or an exact string match means no update, without any parsing.
        if(latest.equals("") || latest.equals(ApiHelper.getAppVersion(context))){
            return false;
        }
        // Both versions must split into three parts or parseVersion returns null and the result is
        // false; local 1.2.9 against server 1.3.0 differs at the second part, 2 < 3, so an update
        // is required.
        int[] localVersion = parseVersion(ApiHelper.getAppVersion(context).split("\\."));
        int[] serverVersion = parseVersion(latest.split("\\."));
        return  isVersionLower(localVersion,serverVersion);
    }

    /**
     * parse version string
     */
    private int[] parseVersion(String[] split) {
        // A null array gives length 0, and only a three-part split is parsed; any other length
        // returns null.
        int[] results = new int[split!=null?split.length:0];
        if(results.length==3){
            for (int i = 0; i < results.length; i++) {
                // A part that is not a number makes Integer.parseInt throw NumberFormatException,
                // which nothing in this chain catches.
                results[i] = Integer.parseInt(split[i]);
            }
            return results;
        }
        return null;
    }

    private boolean isVersionLower(int[] appVersion, int[] serverVersion) {
        if(appVersion==null||serverVersion==null){
            return false;
        }
        int length = appVersion.length;
        if(appVersion.length!=3||serverVersion.length!=3){
            return false;
        }
        // Parts are compared from the most significant and the first unequal one decides; 2.0.0
        // against 1.9.9 stops at 2 > 1 and returns false, and equal arrays fall through to false.
        for (int i = 0; i < length; i++) {
            if(appVersion[i]<serverVersion[i]){
                return true;
            }else if(appVersion[i]>serverVersion[i]){
                return false;
            }
        }
        return false;
    }

    @SuppressLint("SetTextI18n")
    private void showUpdateDialog() {
        // One instance is kept and shown again on later checks, so onPause can find and dismiss
        // it.
        if (updateDialog == null) {
            updateDialog = new AlertDialog.Builder(this).create();
        }
        // The custom layout is set on the window after show, and the findViewById calls below
        // search that layout.
        updateDialog.show();
        // Not cancelable, so the back key cannot close it and one of the two buttons must be
        // pressed.
        updateDialog.setCancelable(false);
        Window window = updateDialog.getWindow();
        if(window == null) return;
        window.setContentView(R.layout.dialog_exit_layout);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //获取屏幕宽度
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Width is 70% of the screen width, e.g. 756 px on a 1080 px wide screen.
        lp.width= (int) (width * 0.7);
        window.setAttributes(lp);
        Button positiveBtn = updateDialog.findViewById(R.id.positiveButton);
        Button negativeBtn = updateDialog.findViewById(R.id.negativeButton);
        TextView content = updateDialog.findViewById(R.id.content_text);
        content.setText("请升级APP至版本"+serverVersion);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download starts only when external storage reports MEDIA_MOUNTED; otherwise
                // a toast is shown and startup continues through goHome without updating.
                if(Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    updateDialog.dismiss();
                    downloadApk(AppState.updateApkUrl);
                }else {
                    android.widget.Toast.makeText(context, "SD卡不可用，请插入SD卡", android.widget.Toast.LENGTH_SHORT).show();
                    goHome();
                }
            }
        });
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining also continues startup through goHome.
                updateDialog.dismiss();
                goHome();
            }
        });
    }

    private void downloadApk(final String textUrl) {
        // The dialog is built before the network thread starts, so the progress views exist when
        // the thread sets the maximum and posts progress.
        showDownloadDialog();
        new Thread(new Runnable() {
            // Kept as a field of the runnable so the finally block can close it.
            InputStream is;

            @Override
            public void run() {
                HttpURLConnection connection = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URL apkUrl = new URL(textUrl);
                    connection = (HttpURLConnection) apkUrl.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.setDoInput(true);
                    // getContentLength returns -1 when the server sends no length; the value
                    // becomes both the bar maximum and totalBytes.
                    int code = connection.getContentLength();
                    downloadProgressBar.setMax(code);
                    totalBytes = code;
                    is = connection.getInputStream();
                    File file = null;
                    if (is != null) {
                        // Saved in the app-specific external files directory under a fixed name,
                        // which installUpdate and launchInstaller open again by that name.
                        file = new File(getExternalFilesDir(null), "update_app.apk");
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch;
                        int process = 0;
                        downloadedBytes = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            process += ch;
                            downloadedBytes = process;
                            // Each read gets at most 1024 bytes, so a 10 MB file posts at least
                            // 10240 progress messages to the worker looper.
                            handler.sendEmptyMessage(MSG_DOWNLOAD_PROGRESS);
                        }

                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    // Called on the download thread once the file is fully written and closed.
                    onDownloadComplete();

                } catch (Exception e) {
                    // Failure handling runs on the UI thread: the download dialog is dismissed, a
                    // toast shown and startup continues through goHome.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                            android.widget.Toast.makeText(context, "下载失败", android.widget.Toast.LENGTH_LONG).show();
                            goHome();
                        }
                    });
                } finally {
                    // Closing again also covers paths that threw before the explicit close;
                    // closing an already closed stream has no effect.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void showDownloadDialog() {
        // A new dialog on each call; its progress bar and two text views are stored in fields for
        // the download thread and updateDownloadProgress.
        downloadDialog = new AlertDialog.Builder(this).create();
        downloadDialog.show();
        downloadDialog.setCancelable(false);
        Window window = downloadDialog.getWindow();
        window.setContentView(R.layout.download_progress_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //获取屏幕宽度
        int width = getWindowManager().getDefaultDisplay().getWidth();
        lp.width= (int) (width * 0.7);
        window.setAttributes(lp);
        downloadProgressBar = (ProgressBar) downloadDialog.findViewById(R.id.progress_bar);
        downloadPercentText = (TextView) downloadDialog.findViewById(R.id.progress_percent);
        downloadContentText = (TextView) downloadDialog.findViewById(R.id.progress_content);
        downloadProgressBar.setProgress(0);
    }

    private void onDownloadComplete() {
        // Cancels the progress dialog, then starts installation on the same download thread.
        downloadDialog.cancel();
        installUpdate();
    }

    private void installUpdate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Below API 24 the plain file Uri is used and the intent is started further down; from API
        // 24 the content Uri built in launchInstaller is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(new File(getExternalFilesDir(null), "update_app.apk")),
                    "application/vnd.android.package-archive");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and up, without permission to install packages the unknown-sources
                // settings open with request code 1 and this method returns early;
                // onActivityResult then launches the installer and finishes.
                boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), 1);
                    return;
                } else {
                    launchInstaller();
                }
            } else {
                launchInstaller();
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            startActivity(intent);
        }
        // Clears the isFromeUpdate flag in the first-launch preferences before the splash screen
        // finishes.
        SharedPreferences prefs = getSharedPreferences(AppState.firstPrefKey, MODE_PRIVATE);
        SharedPreferences.Editor edit1 = prefs.edit();
        // change value
        edit1.putBoolean("isFromeUpdate", false);
        edit1.apply();
        finish();
    }

    private void launchInstaller() {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        File file = new File(getExternalFilesDir(null), "update_app.apk");
        // FileProvider turns the file into a content Uri under this authority, and throws
        // IllegalArgumentException if the file lies outside the paths configured for the provider.
        Uri uri = FileProvider.getUriForFile(context, "com.torravel.tian.fileprovider", file);
        // 给目标应用一个临时授权
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(installIntent);
    }

    @SuppressLint("SetTextI18n")
    private void updateDownloadProgress() {
        // Runs on the worker looper once per progress message; 5,242,880 of 20,971,520 bytes gives
        // a fraction of 0.25, shown as 25% with the locale percent format and as 5.0/20.0MB.
        downloadProgressBar.setProgress(downloadedBytes);
        float progressFraction = (float) downloadedBytes / totalBytes;
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(0);
        downloadPercentText.setText(percentFormat.format(progressFraction));
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        downloadContentText.setText(decimalFormat.format(downloadedBytes / 1024f / 1024f)
                + "/" + decimalFormat.format(totalBytes / 1024f / 1024f) + "MB");
    }

    /**
     * Login result callbacks
     */
    @Override
    public void onLoginSuccess() {
        // jump to the guide page or the main page
        if (AppState.versionChanged) {
            goToGuide();
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onLoginFailure(String errorMessage) {
        ErrorMessages.showToastIfActive(context, errorMessage);
        // A failed auto login leaves the splash screen the same way a success does, after showing
        // the error text.
        if(AppState.versionChanged){
            goToGuide();
        }else {
            Intent jumpIntent = new Intent(context, MainActivity.class);
            startActivity(jumpIntent);
            finish();
        }
    }

    @Override
    public void onRequestCompanyIDSuccess() {
        // The company id is now known, so startup moves to the version request, the same step
        // checkUserLogin takes when both ids were stored.
        requestAppVersion();
    }

    @Override
    public void onRequestCompanyIDFailure(String errorMessage) {
        ErrorMessages.showToastIfActive(context, errorMessage);
        // Without a company id, stored credentials are cleared and startup continues without any
        // version check.
        ApiHelper.setCredentials("", "");
        goHome();
    }

    @Override
    public void onGetAppversionSuccess(String content) {
        // The version is stored before the check is queued, because isUpdateRequired reads it on
        // the worker.
        serverVersion = content;
        sendVersionCheck();
    }

    @Override
    public void onGetAppversionFailure(String errorMessage) {
        ErrorMessages.showToastIfActive(context, errorMessage);
        // A failed version request skips the update check and leaves through goHome.
        goHome();
    }
}

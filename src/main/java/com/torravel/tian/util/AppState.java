/*
 * Holds app-wide mutable state as public static fields: session and identity values, located
 * place, printer settings, unread counters, screen size and the last weather observation. Nothing
 * here loads or saves these values. Other code reads and writes them directly, so they last only
 * as long as the process and return to the defaults below after each restart. None of the fields
 * is final or volatile.
 */
package com.torravel.tian.util;

import android.graphics.Bitmap;

import com.torravel.tian.userinfo.model.UserInfomation;
import com.torravel.tian.weather.bean.ObserveBean;

/**
 * 天气模块数据保存和用户信息数据保存
 */
public class AppState {
    public static String orgName = ""; //用户所属组织名
    public static String appVersionName = "";//缓存的应用版本名
    /**
     * generatedJpushId and jpushId start as "0", not empty, so tests against "" do not detect an
     * unset code.
     */
    public static String generatedJpushId = "0";//新生成的极光推送 id
    public static String jpushId = "0";//极光推送 id，用作推送 tag
    /**
     * observeData, printerName, avatarBitmap, portraitUrl, userInfo and portraitPath start null, so
     * readers must check for null.
     */
    public static ObserveBean.ObserveDataBean observeData;//已查询的观测数据

    public static String locatedProvince = "";//定位到的省份
    public static String userName = "";
    public static String locatedDistrict = "";
    public static String updateApkUrl = "";
    public static long lastSyncTime = 0l;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static boolean isReady = false;
    public static int printerStatus;
    /**
     * The copy count is kept as text and starts at "1".
     */
    public static String printCopies = "1";
    public static String printerName;
    public static Bitmap avatarBitmap;
    public static String portraitUrl;
    public static String printerAddress = "";
    public static int unreadQuestionCount = 0;
    public static int unreadTotalCount = 0;
    public static int unreadCircleCount = 0;
    public static int unreadFollowCount = 0;
    public static int unreadOtherCount = 0;
    public static double lastLatitude = 0;
    public static double lastLongitude = 0;
    public static int sortOrder = 1;
    /**
     * 500000 is 500 seconds if the value is read as milliseconds, as the name says.
     */
    public static int requestTimeoutMs = 500000;
    public static String printerPrefsName = "driveraddress";
    public static String companyPrefKey = "company";
    public static String sessionId = "";
    /**
     * companyId, groupId, userId and orgId start as "0" rather than empty, like the push ids.
     */
    public static String companyId = "0";
    public static String groupId = "0";
    public static String screenName = "";
    public static String firstName = "";
    /**
     * Starts as the text of an empty JSON object.
     */
    public static String serviceContext = "{}";
    public static String userId = "0";
    public static String suggestionContent = ""; // 反馈内容
    public static boolean driverInfoChanged = false; // 证件信息是否修改
    /**
     * A string rather than a boolean, so readers must compare it as text against "false" or
     * "true".
     */
    public static String certifiedFlag = "false";
    public static String orgId = "0";
    public static UserInfomation userInfo;
    public static boolean isLoggedIn = false;
    public static boolean isFirstIn = true;
    public static boolean versionChanged = false;
    public static String firstPrefKey = "first_pref";
    public static String portraitPath;
    public static boolean isNetworkAvailable = true;
}

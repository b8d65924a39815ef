package com.torravel.tian.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torravel.tian.event.TextHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the device's position and place names in AppState, using two sources: Android's
 * LocationManager for coordinates and the Baidu location client for city, province, district and
 * coordinates. An IP lookup can also fill the province and city. All state is static, so
 * initLocation must run with an Activity context before stopSystemLocation can use the saved
 * context. startBaiduLocation reuses one client across calls, and each result stops it and posts a
 * TextHolder event.
 */
public class LocationHelper {
    private static LocationManager locationManager;
    private static Context context;
    private static String provider;
    private static LocationClient baiduClient;
    private static BaiduLocationReceiver baiduListener;
    /**
     * 3 * 60 * 60 * 1000 is 10,800,000 ms, or three hours. In this class, only the getter and
     * setter use this value or retryInterval.
     */
    private static long cacheDuration = 3 * 60 * 60 * 1000;//缓存时长
    private static long retryInterval = 5 * 1000;
    public static long getCacheDuration() {
        return cacheDuration;
    }

    public static void setCacheDuration(long cacheDuration) {
        LocationHelper.cacheDuration = cacheDuration;
    }

    public static long getRetryInterval() {
        return retryInterval;
    }

    public static void setRetryInterval(long retryInterval) {
        LocationHelper.retryInterval = retryInterval;
    }

    /**
     * Stores the context for stopSystemLocation. If permission is missing, the context must be an
     * Activity, because it is cast for the permission request.
     */
    public static void initLocation(Context context) {
        LocationHelper.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        // The network provider is preferred over GPS when both are enabled. If neither is enabled,
        // the method returns and leaves provider and AppState unchanged.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) { // 如果是网络定位
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) { // 如果是GPS定位
            provider = LocationManager.GPS_PROVIDER;
        } else {
            return;// 没有可用的位置提供器
        }
        Location location = null;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 goes to the Activity's permission callback, and no position is read
            // on this call.
            ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }else{
            // Only the last cached fix is read. No listener is registered here, so the result may
            // be old or null.
            location = locationManager.getLastKnownLocation(provider);
        }
        if (location != null) {
            applyLocation(location);
        }
    }

    public static void stopSystemLocation() {
        // Does nothing until initLocation has set locationManager.
        if (locationManager == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }else{
            // Removing a listener that was never registered is allowed and does nothing.
            locationManager.removeUpdates(sysLocationListener);
        }
    }

    static LocationListener sysLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            applyLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * A null location throws inside the try, and the error is only logged, so AppState keeps its
     * previous coordinates.
     */
    private static void applyLocation(Location location) {
        try {
            AppState.lastLatitude = location.getLatitude();
            AppState.lastLongitude = location.getLongitude();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WWTTFF",e.toString());
        }
    }

    public static void requestIpLocation(Context context) {
        // Uses the application's request queue instead of starting a new one on each call.
        RequestQueue queue = ApplicationController.getInstance().getRequestQueue();
        // The response is parsed on delivery. The context argument is not used.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest("http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK", null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                applyIpLocation(response);
            }

            private void applyIpLocation(JSONObject response) {
                try {
                    // Province goes into locatedProvince and city into userName. A missing city throws
                    // after province is already stored.
                    AppState.locatedProvince = response.getJSONObject("content").getJSONObject("address_detail").getString("province");
                    AppState.userName = response.getJSONObject("content").getJSONObject("address_detail").getString("city");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so AppState keeps its previous values.
                VolleyLog.e("Error: ", error.getMessage());
            }
        });
        queue.add(jsObjRequest);
    }

    public static String getFullAddress() {
        // With city "A" and district "B", the result is "A.B". It is "" only when both are empty
        // strings. Null values become the text "null".
        String cm = AppState.userName + "." + AppState.locatedDistrict;
        if (cm.trim().equals(".")) {
            cm = "";
        }
        return cm;
    }

    public static void startBaiduLocation(Context context) {
        // Later calls only restart the existing client, so the listener and options are set up
        // once and no duplicate listeners are added.
        if(baiduClient != null){
            baiduClient.start();
        }else {
            baiduClient = ((ApplicationController) context.getApplicationContext()).locationClient;
            baiduListener = new BaiduLocationReceiver();
            baiduClient.registerLocationListener(baiduListener);    //注册监听函数
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(false);
            option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，
            // Asks for a fix every 3000 ms, but the receiver stops the client after the first
            // result, so each start gives one update.
            int span=3000;
            option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
            option.setIsNeedAddress(true);//可选，设置是否需要地址信息

            option.disableCache(true);// 禁用缓存
            baiduClient.setLocOption(option);
            baiduClient.start();
        }
    }

    public static class BaiduLocationReceiver implements BDLocationListener {
        int fallbackIndex = 0;
        @Override
        public void onReceiveLocation(BDLocation location) {
            //61 GPS定位结果，GPS定位成功；
            //161 网络定位结果，网络定位成功；
            //65 定位缓存的结果；
            if (location.getLocType() == 161 || location.getLocType() == 61 || location.getLocType() == 65) {
                AppState.userName = location.getCity();
                AppState.locatedProvince = location.getProvince();
                AppState.locatedDistrict = location.getDistrict();
                AppState.lastLatitude = location.getLatitude();
                AppState.lastLongitude = location.getLongitude();
            }
            // The client is stopped and the event is posted even when the result failed, so
            // subscribers cannot assume the location changed.
            baiduClient.stop();
            EventBus.getDefault().post(new TextHolder("location change"));
        }

        /**
         * Moves one step per call. The first call changes nothing, calls two to five set the four
         * districts in order, and every later call sets the last district.
         */
        private void applyFallbackCity() {
            if (fallbackIndex == 0) {
                // 第一次不修改位置
            } else if (fallbackIndex == 1) {
                AppState.userName = "上海";
                AppState.locatedProvince = "上海";
                AppState.locatedDistrict = "普陀";
            } else if (fallbackIndex == 2) {
                AppState.userName = "上海";
                AppState.locatedProvince = "上海";
                AppState.locatedDistrict = "长宁";
            } else if (fallbackIndex == 3) {
                AppState.userName = "上海";
                AppState.locatedProvince = "上海";
                AppState.locatedDistrict = "宝山";
            } else if (fallbackIndex == 4) {
                AppState.userName = "上海";
                AppState.locatedProvince = "上海";
                AppState.locatedDistrict = "松江";
            } else {
                AppState.userName = "上海";
                AppState.locatedProvince = "上海";
                AppState.locatedDistrict = "青浦";
            }
            fallbackIndex++;
            if(fallbackIndex > 5){
                fallbackIndex++;
            }
        }
    }

    public static void stopBaiduLocation(Context context) {
        // Stopping happens only while the client exists and is running.
        if(baiduClient != null && baiduClient.isStarted()){
            baiduClient.stop();
        }
    }

    /**
     * Logs the provider and permission states for diagnosis, but only the GPS and network flags
     * decide the result, so it can return true even without location permission.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Log.i("loc","isOPen: locationManager = " + locationManager);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean passive = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        Log.i("loc","isOPen: gps = " + gps + ", network = " + network + ", pass = " + passive);
        PackageManager pm = context.getPackageManager();
        boolean flag = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "com.torravel.tian") == PackageManager.PERMISSION_GRANTED; //定位
        boolean b = hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        String dd = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        Log.i("loc","isOPen: dd = " + dd + ",  flag = " + flag + " , selfPermissionGranted = " + b);
        List<String> providerList = locationManager.getProviders(true);
        Log.i("loc","isOPen:  providerList =" + providerList);
        List<String> allProvidersList = locationManager.getAllProviders();
        Log.i("loc","isOPen:2222  providerList =" + allProvidersList);
        // As a side effect, sets the shared provider from all providers, including disabled ones,
        // and prefers network over GPS.
        if (allProvidersList.contains(LocationManager.NETWORK_PROVIDER)) { // 如果是网络定位
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (allProvidersList.contains(LocationManager.GPS_PROVIDER)) { // 如果是GPS定位
            provider = LocationManager.GPS_PROVIDER;
        }
        return gps || network;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Below Android M, permissions are granted at install, so the method falls through to
        // true. A failed package lookup also returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                if (pi.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                    return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                } else {
                    // Apps targeting below M use PermissionChecker, which also takes app-op state
                    // into account instead of checking only the runtime grant.
                    return PermissionChecker.checkSelfPermission(context, permission)
                            == PermissionChecker.PERMISSION_GRANTED;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}

/*
 * Wraps the app's JSON-RPC traffic to the server using Volley. Credentials set by setCredentials
 * become a Base64 header that AuthJsonRequest attaches to every call. callJsonRpc builds the URL
 * from the stored or default server address, wraps the method and arguments as a JSON-RPC 2.0
 * body, queues the request on the application's queue, and reports back through JsonCallback.
 * Volley errors are turned into short Chinese messages by getErrorMessage. The many one-line
 * methods near the end only forward to callJsonRpc or buildJsonRpcRequest.
 */
package com.torravel.tian.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.torravel.tian.network.JsonCallback;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiHelper {
    public static final int HTTP_OK = 200;    //网络请求正常回执
    /**
     * account and password are written only by setCredentials.
     */
    private static String account;
    private static String password;
    /**
     * Stays null until setCredentials runs. AuthJsonRequest reads it each time a request is sent.
     */
    public static String authHeader;
    /**
     * An empty value means the address has not been loaded yet, and getServerUrl then fills it
     * from shared preferences.
     */
    private static String serverUrl = "";

    /**
     * Call this before sending requests. Without it, AuthJsonRequest sends the header "Basic
     * null".
     */
    public static void setCredentials(String acc, String pwd) {
        account = acc;
        password = pwd;
        // authHeader is the Base64 of "account:password". For example, "a:b" encodes to "YTpi";
        // NO_WRAP keeps line breaks out of the header value.
        String credentials = account + ":" + password;
        // getBytes uses the platform default charset, which is UTF-8 on Android, so non-ASCII
        // passwords are encoded as UTF-8.
        authHeader = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    public static String getPassword() {
        return password;
    }

    /**
     * With server address S and path "user", the result is "S/api/jsonws/user". The path is
     * appended with no escaping.
     */
    public static String buildUrl(String path) {
        return getServerUrl() + "/api/jsonws/" + path;
    }

    //获取服务器Url
    public static String getServerUrl() {
        // The stored address is read only while the in-memory value is empty, so after the first
        // non-empty read the preference is not read again.
        if (TextUtils.isEmpty(serverUrl)) {
            //从本地获取服务器ip
            serverUrl = ApplicationController.getAppContext().getSharedPreferences(AppState.companyPrefKey, Context.MODE_PRIVATE).getString("clientIp", "");
        }
        //如果本地客户端ip也是空的
        if (TextUtils.isEmpty(serverUrl)) {
            // The built-in default is returned but not stored, so each later call reads
            // preferences again until an address is saved or setServerUrl is called.
            return "https://app.service.example:443";
        } else {
            return serverUrl;
        }
    }

    /**
     * 修改内存中客户端的ip
     */
    public static void setServerUrl(String clientIp) {
        // Null and empty both reset the value to "", which makes the next getServerUrl fall back
        // to preferences.
        if (!TextUtils.isEmpty(clientIp)) {
            serverUrl = clientIp;
        } else {
            serverUrl = "";
        }
    }

    /** build an jsonRpc request
     */
    public static JSONObject buildJsonRpcRequest(String method, Object... params) throws JSONException {
        // Each argument becomes one element of the positional "params" array, and nested Object
        // arrays become nested JSON arrays.
        JSONArray arParams = new JSONArray();
        for (int i = 0; i < params.length; i++) {
            Object param = params[i];
            // A null argument throws NullPointerException here, and a primitive array throws
            // ClassCastException on the cast. callJsonRpc catches both and passes them to onError.
            if (param.getClass().isArray())
                arParams.put(toJsonArray((Object[]) param));
            else
                arParams.put(param);
        }
        JSONObject request = new JSONObject();
        // The id is the int hash of a random UUID, so it can be negative. Nothing in this class
        // matches it against the response.
        request.put("id", UUID.randomUUID().hashCode());
        request.put("method", method);
        request.put("params", arParams);
        request.put("jsonrpc", "2.0");
        // A single JSONObject argument replaces the array. For example, buildJsonRpcRequest("m",
        // obj) sends "params": obj instead of "params": [obj].
        if (params.length == 1 && params[0] instanceof JSONObject)
            request.put("params", params[0]);
        return request;
    }

    /**
     * Converts recursively. For example, {1, {2, 3}} becomes [1,[2,3]].
     */
    private static JSONArray toJsonArray(Object[] params) {
        JSONArray array = new JSONArray();
        for (Object param : params) {
            if (param.getClass().isArray())
                array.put(toJsonArray((Object[]) param));
            else
                array.put(param);
        }
        return array;
    }

    /**
     * 根据Volley错误信息，获取描述内容（目前只有5个），在不同的error中，返回不同的错误信息
     * 此方法可用于汇总各种Volley Error的信息
     */
    public static String getErrorMessage(VolleyError error) {
        String msg = null;
        // Classes are compared exactly, so a subclass of one of the listed errors does not match
        // its parent's branch.
        Class errorClass = error.getClass();

        //判断未授权错误
        if (errorClass == AuthFailureError.class) {
            msg = "未授权";
        }

        //判断网络错误，提示网络不可用
        else if (errorClass == NetworkError.class || errorClass == NoConnectionError.class) {
            msg = "网络不可用";
        }

        //判断服务器错误，提示服务器未知错误
        else if (errorClass == ServerError.class) {
            msg = "服务器未知错误";
        }

        //超时错误
        else if (errorClass == TimeoutError.class) {
            msg = "连接超时";
        }

        //解析错误
        else if (errorClass == ParseError.class) {
            msg = "解析错误";
        }
        // Any other error class returns null, and callers pass that null on to
        // JsonCallback.onError.
        return msg;
    }

    //远程加载图片
    public static void loadRemoteImage(String url, final ImageView imageView, final int placeId) {
        // Max width and height of 0 tell Volley to decode at full size. RGB_565 uses 2 bytes per
        // pixel and drops alpha.
        ImageRequest request = new ImageRequest(
                url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        showBitmap(bitmap);
                    }

                    private void showBitmap(Bitmap bitmap) {
                        // A null bitmap leaves whatever the view was already showing.
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }, 0, 0,
                Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                       // Any load failure shows the placeholder resource instead.
                       imageView.setImageResource(placeId);
                    }
                });
        ApplicationController.getInstance().addRequest(request);
    }
    /**
     * Passes the single parameter as the only vararg element, with retry off.
     */
    public static void callJsonRpc(String service, String method, Object parameter, final JsonCallback callback) {
        callJsonRpc(service, method, false, callback, parameter);
    }
    public static void callJsonRpc(String service, String method, final JsonCallback callback, Object... parameters) {
        callJsonRpc(service, method, false, callback, parameters);
    }
    /**
     * Builds the body before queuing, so a body-building failure never reaches the network.
     * Success and error listeners run on Volley's delivery thread, which is the main thread by
     * default.
     */
    public static void callJsonRpc(String service, String method, boolean retry, final JsonCallback callback, Object... parameters) {
        try {
            AuthJsonRequest jsonRequest = new AuthJsonRequest(Request.Method.POST, buildUrl(service), buildJsonRpcRequest(method, parameters),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            callback.onSuccess(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The message may be null for error classes that getErrorMessage does
                            // not list.
                            callback.onError(getErrorMessage(error));
                        }
                    });
            // When retry is true, the 30 s policy set by AuthJsonRequest is replaced by one with
            // an AppState.requestTimeoutMs ms timeout. The retry count stays 0 either way.
            if(retry){
                jsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            }
            ApplicationController.getInstance().addRequest(jsonRequest);
        } catch (Exception e) {
            // Failures while building the request are reported synchronously through onError,
            // before this method returns.
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }
    /**
     * Follows the same steps as callJsonRpc with retry and reports through the same callbacks.
     */
    public static void sendJsonRpc(String service, String method, boolean retry, final JsonCallback callback, Object... parameters) {
        try {
            AuthJsonRequest jsonRequest = new AuthJsonRequest(Request.Method.POST, buildUrl(service), buildJsonRpcRequest(method, parameters),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            callback.onSuccess(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callback.onError(getErrorMessage(error));
                        }
                    });
            if(retry){
                jsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            }
            ApplicationController.getInstance().addRequest(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

    /**
     * Each method from here down to requestJsonRpc forwards its arguments unchanged to a
     * callJsonRpc overload. A missing retry flag means false.
     */
    public static void sendJsonRpc(String service, String method, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, callback, parameters); }
    public static void request(String service, String method, Object parameter, JsonCallback callback) { callJsonRpc(service, method, parameter, callback); }
    public static void request(String service, String method, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, callback, parameters); }
    public static void request(String service, String method, boolean retry, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, retry, callback, parameters); }
    public static void callApi(String service, String method, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, callback, parameters); }
    public static void callApi(String service, String method, boolean retry, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, retry, callback, parameters); }
    public static void sendRequest(String service, String method, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, callback, parameters); }
    public static void sendRequest(String service, String method, boolean retry, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, retry, callback, parameters); }
    public static void sendJsonRequest(String service, String method, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, callback, parameters); }
    public static void post(String service, String method, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, callback, parameters); }
    public static void postRpc(String service, String method, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, callback, parameters); }
    public static void postRequest(String service, String method, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, callback, parameters); }
    public static void postJsonRequest(String service, String method, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, callback, parameters); }
    public static void callService(String service, String method, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, callback, parameters); }
    public static void executeRequest(String service, String method, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, callback, parameters); }
    public static void callApiWithArgs(String service, String method, boolean retry, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, retry, callback, parameters); }
    public static void postJsonRpc(String service, String method, boolean retry, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, retry, callback, parameters); }
    public static void postImageRequest(String service, String method, boolean retry, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, retry, callback, parameters); }
    public static void requestJsonRpc(String service, String method, boolean retry, JsonCallback callback, Object... parameters) { callJsonRpc(service, method, retry, callback, parameters); }
    /**
     * Returns the same result as buildJsonRpcRequest, with the array passed as the varargs.
     */
    public static JSONObject buildParams(String method, Object[] params) throws JSONException { return buildJsonRpcRequest(method, params); }
    /**
     * Wrapping the object in a one-element array triggers the single-JSONObject rule, so the
     * object itself becomes "params".
     */
    public static JSONObject buildJsonRpcRequest(String method, JSONObject params) throws JSONException { return buildJsonRpcRequest(method, new Object[]{params}); }

    /**
     * After the first successful lookup, the version name is cached in AppState.appVersionName. If
     * the package is not found, the fallback text is returned and not cached, so the next call
     * tries the lookup again.
     */
    public static String getAppVersion(Context context) {
        try {
            // After the first successful lookup, the version name is cached in
            // AppState.appVersionName.
            if(TextUtils.isEmpty(AppState.appVersionName)){
                AppState.appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            return AppState.appVersionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "版本号未知";
        }
    }
}

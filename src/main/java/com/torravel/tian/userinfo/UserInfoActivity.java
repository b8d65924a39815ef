/*
 * Shows and edits the profile of the user identified by AppState.userId: portrait, name, address,
 * crops, lots and organisation. onCreate finds the views, wires the click listener, resets the
 * cached values and then posts one JSON-RPC request whose result fills the screen. Each row opens
 * a child activity for a result. onActivityResult updates the row and, for portrait, name and
 * address, posts an update through sendSimpleRequest. The request field and the static AppState
 * values (user id, company id, organisation, portrait) are shared between the load, the update
 * calls and the result handling.
 */
package com.torravel.tian.userinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.CropManageActivity;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.torravel.tian.lot.LotManageActivity;
import com.torravel.tian.lot.model.Lot;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.userinfo.model.UserAddress;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.PhotoSelect;
import com.torravel.tian.util.SelectedPhotos;
import com.torravel.tian.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult switches on to tell which child screen returned; the six
     * values must stay distinct.
     */
    public static final int REQUEST_PORTRAIT = 1;
    public static final int REQUEST_NAME = 2;
    public static final int REQUEST_ADDRESS = 3;
    public static final int REQUEST_ZUOWU = 4;
    public static final int REQUEST_LOT = 5;
    public static final int REQUEST_COMPANY = 6;
    /**
     * The request most recently built; fetchUserInfo and sendSimpleRequest both overwrite it just
     * before queueing it.
     */
    private AuthJsonRequest request;

    private ImageView backButton;
    /**
     * 头像
     */
    private ImageView portraitView;
    /**
     * Set from the server's portraitUrlSml field when the profile loads.
     */
    private String portraitUrl;
    private RelativeLayout portraitEditLayout;
    /**
     * 姓名
     */
    private TextView nameView;
    private String userName;
    private RelativeLayout nameEditLayout;
    /**
     * 地址
     */
    private TextView addressView;
    private String addressText;
    private UserAddress address;
    private RelativeLayout addressEditLayout;
    /**
     * 作物
     */
    private TextView zuowuView;
    private String zuowuText;
    private List<UserZuowuItem> zuowuList;
    /**
     * Only the crops whose status is 1, or null when the source list was null or empty; this is
     * what the crop row shows.
     */
    private List<UserZuowuItem> validZuowuList;
    private RelativeLayout zuowuEditLayout;
    /**
     * 地块
     */
    private List<Lot> lotList;
    /**
     * Only the lots whose status is 1, or null when the source list was null or empty; this is
     * what the lot row shows.
     */
    private List<Lot> validLots;
    private TextView lotView;
    private RelativeLayout lotEditLayout;

    //单位
    private RelativeLayout companyLayout;
    private TextView companyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // initViews must run before setListeners, which attaches this activity to the views it
        // found. initData runs before loadUserInfo so the response can overwrite the defaults.
        initViews();
        setListeners();
        initData();
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 初始化视图
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);

        portraitEditLayout = (RelativeLayout) findViewById(R.id.user_info_portrait_edit);
        portraitView = (ImageView) findViewById(R.id.user_info_portrait);
        nameEditLayout = (RelativeLayout) findViewById(R.id.user_info_name_edit);
        nameView = (TextView) findViewById(R.id.user_info_name);
        addressEditLayout = (RelativeLayout) findViewById(R.id.user_info_address_edit);
        addressView = (TextView) findViewById(R.id.user_info_address);
        zuowuEditLayout = (RelativeLayout) findViewById(R.id.user_info_zuowu_edit);
        zuowuView = (TextView) findViewById(R.id.user_info_zuowu);
        lotEditLayout = (RelativeLayout) findViewById(R.id.user_info_lot_edit);
        lotView = (TextView) findViewById(R.id.user_info_lot);
        companyLayout = (RelativeLayout) findViewById(R.id.company_rl);
        companyView = (TextView) findViewById(R.id.company_tv);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Text values start empty and the raw lists start null. The filtered lists start empty, so
        // they are non-null until the first filter call replaces them.
        userName = "";
        addressText = "";
        address = null;
        zuowuText = "";
        zuowuList = null;
        lotList = null;
        validLots = new ArrayList<Lot>();
        validZuowuList = new ArrayList<>();
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        backButton.setOnClickListener(this);

        portraitEditLayout.setOnClickListener(this);
        nameEditLayout.setOnClickListener(this);
        addressEditLayout.setOnClickListener(this);
        lotEditLayout.setOnClickListener(this);
        zuowuEditLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // One listener serves every row; the clicked view's id picks the child activity and its
        // request code.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_info_portrait_edit: // 头像
                UmengHelper.onTapHead(context);
                intent = new Intent(this, PhotoSelect.class);
                // Asks the photo picker for a single image; onActivityResult still handles both of
                // its return modes.
                intent.putExtra("count", 1);
                startActivityForResult(intent, REQUEST_PORTRAIT);
                break;
            case R.id.user_info_name_edit: // 姓名
                UmengHelper.onTapName(context);
                // Name editing needs a loaded AppState.userInfo. A certified user only gets a
                // toast and no editor opens.
                if (AppState.userInfo == null) {
                    return;
                }
                if (AppState.userInfo.isCertification()) {
                    ErrorMessages.showToastIfActive(context, "已经通过身份认证，不能修改");
                    return;
                }
                intent = new Intent(this, UserNameEditActivity.class);
                // Passes the name shown on screen, a CharSequence, so the editor starts from the
                // current text.
                intent.putExtra("name", nameView.getText());
                startActivityForResult(intent, REQUEST_NAME);
                break;
            case R.id.user_info_address_edit: // 地址
                UmengHelper.onTapAddress(context);
                intent = new Intent(this, UserLocationEditActivity.class);
                // The address may still be null here if the profile has not loaded yet.
                intent.putExtra("address", address);
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            case R.id.user_info_zuowu_edit: // 作物
                UmengHelper.onTapPlant(context);
                intent = new Intent(this, CropManageActivity.class);
                startActivityForResult(intent, REQUEST_ZUOWU);
                break;
            case R.id.user_info_lot_edit: // 地块
                UmengHelper.onTapLand(context);
                intent = new Intent(this, LotManageActivity.class);
                startActivityForResult(intent, REQUEST_LOT);
                break;
            // This is the last case, so leaving the switch needs no break.
            case R.id.company_rl:
                Intent intent_org = new Intent(context, UserOrgEditActivity.class);
                startActivityForResult(intent_org, REQUEST_COMPANY);
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The body carries the user id and a serviceContext given as the string "{}". Loading is
        // shown before sending and hidden again if building the JSON fails.
        JSONObject entity = new JSONObject();
        try {
            entity.put("userId", AppState.userId);
            entity.put("serviceContext", "{}");
            showLoading();
            fetchUserInfo("user", "get-tian-user-info", entity);
        } catch (JSONException e) {
            hideLoading();
            ErrorMessages.showToastIfActive(context, "获取用户信息失败");
        }
    }

    /**
     * 获取用户信息请求
     */
    private String fetchUserInfo(String route, String remoteMethod, Object... params) {
        try {
            // POSTs to the URL built for the route, with a JSON-RPC body for remoteMethod. Success
            // goes to onUserInfoResponse. Failure hides loading and shows the server's message
            // when ApiHelper can extract one, otherwise a generic failure text.
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(route),
                    ApiHelper.buildJsonRpcRequest(remoteMethod, params), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    onUserInfoResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    String errorMsg = "获取用户信息失败";
                    if (ApiHelper.getErrorMessage(error) != null) {
                        errorMsg = ApiHelper.getErrorMessage(error);
                    }
                    ErrorMessages.showToastIfActive(context, errorMsg);
                }
            });
            // Volley's DefaultRetryPolicy takes the timeout in milliseconds and then the retry
            // count. AppState.requestTimeoutMs is used as the timeout, and 0 retries means the POST is
            // sent only once.
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (JSONException e) {
            hideLoading();
            ErrorMessages.showToastIfActive(context, "获取用户信息失败");
        }
        ApplicationController.getInstance().addRequest(request);
        return "";
    }

    /**
     * 获取用户信息成功响应解析
     */
    public void onUserInfoResponse(JSONObject response) {
        hideLoading();
        // A response counts as success only when it has a result key and no error key; anything
        // else shows the load-failure toast.
        if (response.has("result") && !response.has("error")) {
            Gson gson = new Gson();
            JSONObject object = response.optJSONObject("result");
            // optString returns an empty string when the key is missing, so the Glide load is
            // skipped and the view keeps its layout image.
            portraitUrl = object.optString("portraitUrlSml");
            if (!TextUtils.isEmpty(portraitUrl)) {
                GlideImageLoader.loadUrl(context, portraitUrl, R.drawable.photo88, portraitView);
            }

            userName = object.optString("firstName");
            if (!TextUtils.isEmpty(userName)) {
                nameView.setText(userName);
            }
            // The address arrives as a JSON string. A missing key gives an empty string, which
            // Gson turns into null, so the address row is left unchanged.
            address = gson.fromJson(object.optString("address"), UserAddress.class);
            if (address != null) {
                addressText = address.nameToString();
                // An address whose name text is "无" is shown as blank, the same as an empty one.
                if (addressText.equals("") || addressText.equals("无")) {
                    addressText = "";
                }
                addressView.setText(addressText);
            }
            zuowuList = gson.fromJson(object.optString("cropCategory"), new TypeToken<List<UserZuowuItem>>() {
            }.getType());
            // Descriptions of active crops are joined with "、" and the last separator is cut off,
            // e.g. A and B build "A、B、" and show "A、B".
            validZuowuList = filterActiveZuowu(zuowuList);
            zuowuText = "";
            if (validZuowuList != null && validZuowuList.size() != 0) {
                StringBuilder sb = new StringBuilder();
                for (UserZuowuItem item : validZuowuList) {
                    sb.append(item.getDescription()).append("、");
                }
                zuowuText = sb.substring(0, sb.length() - 1);
            }
            // zuowuText was reset just above, so a profile with no active crops clears the row.
            zuowuView.setText(zuowuText.trim());

            lotList = gson.fromJson(object.optString("lot"), new TypeToken<List<Lot>>() {
            }.getType());
            // When no lot is active the filter result is null or empty and the lot row keeps
            // whatever text it had.
            validLots = filterActiveLots(lotList);
            if (validLots != null && validLots.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (Lot item : validLots) {
                    sb.append(item.getDescription()).append("、");
                }
                // Removes the trailing "、" added after the last description.
                sb.replace(sb.length()-1,sb.length(),"");
                lotView.setText(sb);
            }

            // The organisation id and name are stored in AppState.orgId and AppState.orgName.
            // The company row later reads AppState.orgName.
            AppState.orgId = object.optString("orgId");
            AppState.orgName = object.optString("orgName");
            companyView.setText(AppState.orgName);

        } else {
            ErrorMessages.showToastIfActive(context, "获取用户信息失败");
        }
    }

    /**
     * 发送请求
     */
    private String sendSimpleRequest(String route, String remoteMethod, Object... params) {
        // Only the portrait upload's answer goes to onPortraitResponse; the name and address
        // answers just end the loading.
        showLoading();
        try {
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(route),
                    ApiHelper.buildJsonRpcRequest(remoteMethod, params), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // remoteMethod is compared by its exact string, so the portrait handler is
                    // only reached if uploadPortrait passes this same method name. Every other
                    // call just hides loading on success.
                    if ("update-portrait-new".equals(remoteMethod)) onPortraitResponse(response);
                    else hideLoading();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    String errorMsg = "请求失败";
                    if (ApiHelper.getErrorMessage(error) != null) {
                        errorMsg = ApiHelper.getErrorMessage(error);
                    }
                    ErrorMessages.showToastIfActive(context, errorMsg);
                }
            });
            // The timeout is AppState.requestTimeoutMs milliseconds with 0 retries, so an update is
            // never resent automatically.
            request.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (JSONException e) {
            hideLoading();
            ErrorMessages.showToastIfActive(context, "请求失败");
        }
        ApplicationController.getInstance().addRequest(request);
        return "";
    }

    /**
     * 更新请求成功后保存返回的头像地址
     */
    public void onPortraitResponse(JSONObject response) {
        // Success is judged only by the presence of a result object. The small portrait path is
        // stored, and AppState.portraitUrl is derived from it by BitmapUtils.getNgImageUrl.
        hideLoading();
        JSONObject object = response.optJSONObject("result");
        if (object == null) {
            ErrorMessages.showToastIfActive(context, "上传头像失败");
            return;
        }
        AppState.portraitPath = object.optString("portraitUrlSml");
        AppState.portraitUrl = BitmapUtils.getNgImageUrl(AppState.portraitPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored for every request code, so a cancelled child
        // changes nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PORTRAIT:
                    if (data != null) {
                        byte[] sourceImages = null;
                        Bitmap bm = null;
                        // The photo picker is opened with count 1. In single mode the bytes come
                        // from ImageData.imageBytes, and otherwise from
                        // SelectedPhotos.photos.
                        boolean isSinglePicture = data.getBooleanExtra("isSinglePicture", false);
                        // In single-picture mode the picker leaves the bytes in the static
                        // ImageData.imageBytes and not in the Intent.
                        if (isSinglePicture) {    // 单图
                            sourceImages = ImageData.imageBytes;
                            bm = BitmapFactory.decodeByteArray(sourceImages, 0, sourceImages.length);
                            GlideImageLoader.loadBytesDefault(context, sourceImages, R.drawable.photo88, portraitView);
                        }

                        //多图，但是实际上多图选择也是选择1幅
                        if (!isSinglePicture) {
                            // In the other mode only the first entry of SelectedPhotos.photos is
                            // used, for display, for the bitmap and for the upload.
                            List<byte[]> list = SelectedPhotos.photos;
                            if (list != null && list.size() > 0) {
                                bm = BitmapFactory.decodeByteArray(list.get(0), 0, list.get(0).length);
                                GlideImageLoader.loadBytesDefault(context, list.get(0), R.drawable.photo88, portraitView);
                                sourceImages = list.get(0);
                            }
                        }

                        // Set even when no bytes were found, in which case it becomes null.
                        AppState.avatarBitmap = bm; // 图片

                        // The preview is already shown before the upload; a failed upload only
                        // shows a toast and does not restore the old image.
                        if (sourceImages != null) {
                            uploadPortrait(sourceImages);
                        } else {
                            ErrorMessages.showToastIfActive(context, "获取图片失败");
                        }
                    }
                    break;
                case REQUEST_NAME:
                    if (data != null) {
                        // The view and field are updated at once, before the server confirms;
                        // updateUserName then sends the userName field.
                        userName = (String) data.getExtras().get("name");
                        nameView.setText(userName);
                        updateUserName();
                    }
                    break;
                case REQUEST_ADDRESS:
                    if (data != null) {
                        // updateUserAddress reads the address field, so it must be assigned first;
                        // the row text is refreshed after the request is queued.
                        address = (UserAddress) data.getExtras().getSerializable("address");
                        if (address != null) {
                            updateUserAddress();
                            addressText = address.nameToString();
                            if (addressText.equals("") || addressText.equals("无")) {
                                addressText = "";
                            }
                            addressView.setText(addressText);
                        }
                    }
                    break;
                case REQUEST_ZUOWU:
                    if (data != null) {
                        try {
                            // The row is cleared before the checks, so a null or empty result
                            // leaves it blank; the early returns end onActivityResult.
                            zuowuList = (List<UserZuowuItem>) data.getSerializableExtra("addedZuowuList");

                            zuowuView.setText("");
                            zuowuText = "";
                            if (zuowuList == null) {
                                return;
                            }
                            if (zuowuList.size() == 0) {
                                return;
                            }
                            validZuowuList = filterActiveZuowu(zuowuList);

                            if (validZuowuList != null && validZuowuList.size() != 0) {
                                StringBuilder sb = new StringBuilder();
                                for (UserZuowuItem item : validZuowuList) {
                                    sb.append(item.getDescription()).append("、");
                                }
                                zuowuText = sb.substring(0, sb.length() - 1);
                            }
                            zuowuView.setText(zuowuText.trim());
                        } catch (Exception e) {
                            ErrorMessages.showToastIfActive(context, "修改作物信息失败");
                        }
                    }
                    break;
                case REQUEST_LOT:
                    if (data != null) {
                        // Same flow as the crop case but without a try block; a null or empty list
                        // leaves the lot row blank.
                        lotList = (List<Lot>) data.getSerializableExtra("userLotList");
                        lotView.setText("");
                        if (lotList == null) {
                            return;
                        }
                        if (lotList.size() == 0) {
                            return;
                        }
                        validLots = filterActiveLots(lotList);
                        if (validLots != null && validLots.size() > 0) {

                            StringBuffer sb = new StringBuffer();
                            for (Lot item : validLots) {
                                sb.append(item.getDescription()).append("、");
                            }
                            sb.replace(sb.length()-1,sb.length(),"");
                            lotView.setText(sb);
                        }

                    }
                    break;
                case REQUEST_COMPANY:
                    // The company row is refreshed from AppState.orgName rather than from the
                    // result Intent.
                    companyView.setText(AppState.orgName);
                    break;
            }
        }
    }

    /**
     * 更新用户头像信息-上传头像文件
     */
    private void uploadPortrait(byte[] sourceImages) {
        // Null or zero-length image data returns without sending anything or showing loading.
        if (sourceImages == null || sourceImages.length == 0) {
            return;
        }
        JSONObject entity = new JSONObject();
        try {
            entity.put("userId", AppState.userId);
            // The image bytes are turned into text by TextUtil.byteArrayToString and sent under
            // the "bytes" key with the user id.
            String base64String = TextUtil.byteArrayToString(sourceImages).toString();
            entity.put("bytes", base64String);
            // sendSimpleRequest shows loading again; the portrait response handler hides it.
            showLoading();
            sendSimpleRequest("user", "update-portrait-new", entity);
        } catch (JSONException e) {
            hideLoading();
            ErrorMessages.showToastIfActive(context, "上传头像失败");
        }
    }

    /**
     * 更新用户姓名信息
     */
    private void updateUserName() {
        // Sends the user id, the company id from AppState and the edited name. Loading is shown
        // inside sendSimpleRequest, and a JSON failure only shows a toast.
        JSONObject entity = new JSONObject();
        try {
            entity.put("userId", AppState.userId);
            entity.put("companyId", AppState.companyId);
            entity.put("name", userName);
            entity.put("serviceContext", "{}");
            sendSimpleRequest("user", "update-tian-user-name-with-app", entity);
        } catch (JSONException e) {
            ErrorMessages.showToastIfActive(context, "更新用户名失败");
        }
    }

    /**
     * 更新用户地址
     */
    private void updateUserAddress() {
        // A null address returns without a request. Otherwise every code and name level, from
        // province to town, plus street1 and the address id, is copied into the body. Any
        // exception hides loading; its text decides between a network-error toast, when it
        // mentions java.net.ConnectException, and a generic one.
        try {
            if (address == null) {
                return;
            }
            JSONObject entity = new JSONObject();
            entity.put("userId", AppState.userId);
            entity.put("companyId", AppState.companyId);
            entity.put("addressId", address.getAddressId());
            entity.put("provinceCode", address.getProvinceCode());
            entity.put("province", address.getProvince());
            entity.put("cityCode", address.getCityCode());
            entity.put("city", address.getCity());
            entity.put("countyCode", address.getCountyCode());
            entity.put("county", address.getCounty());
            entity.put("townCode", address.getTownCode());
            entity.put("town", address.getTown());
            entity.put("street1", address.getStreet1());
            entity.put("serviceContext", "{}");
            showLoading();
            sendSimpleRequest("user", "update-tian-user-address-with-app", entity);
        } catch (Exception e) {
            hideLoading();
            String errorMsg = e.toString();
            if (errorMsg.contains("java.net.ConnectException")) {
                errorMsg = "网络异常";
            } else {
                errorMsg = "更新失败";
            }
            ErrorMessages.showToastIfActive(context, errorMsg);
        }
    }

    /**
     * 过滤已删除的地块
     */
    private List<Lot> filterActiveLots(List<Lot> lotList) {
        // Null or empty input returns null, not an empty list, so callers check for null. Only
        // lots with status 1 are kept, e.g. statuses 1, 0, 1 keep the first and third lots.
        List<Lot> srcList = new ArrayList<>();
        if (lotList == null) {
            return null;
        }
        if (lotList.size() == 0) {
            return null;
        }
        for (Lot item : lotList) {
            if (item.getStatus() == 1) {
                srcList.add(item);
            }
        }
        return srcList;
    }

    /**
     * 过滤已删除的作物
     */
    private List<UserZuowuItem> filterActiveZuowu(List<UserZuowuItem> zuowuList) {
        // Same rule as filterActiveLots: null or empty input gives null, and only crops with
        // status 1 are kept, in their original order.
        List<UserZuowuItem> srcList = new ArrayList<>();
        if (zuowuList == null) {
            return null;
        }
        if (zuowuList.size() == 0) {
            return null;
        }
        for (UserZuowuItem item : zuowuList) {
            if (item.getStatus() == 1) {
                srcList.add(item);
            }
        }
        return srcList;
    }
}

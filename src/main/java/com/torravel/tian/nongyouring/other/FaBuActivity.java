/*
 * Lets a user write a post with text, an optional location line and up to six photos, then submits
 * it as a JSON-RPC call. Photos picked or edited in other screens come back through
 * onActivityResult. Each one is uploaded separately by uploadPhoto and uploadImage, and every
 * upload callback ends in syncUploadedPhotos. That method moves finished uploads from
 * uploadedImages into images in slot order, using pendingUploads and imageCount as shared
 * counters. A zero-id ImageBean in images serves as the add cell for ImageAdapter. Submitting
 * needs a certified user, after which submitMoments gathers the non-zero image ids and sendRequest
 * posts them.
 */
package com.torravel.tian.nongyouring.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.javabean.ImageBean;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.userinfo.IdentityCertificationActivity;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.CommonDialog;
import com.torravel.tian.util.ContentChecker;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.ImagePreviewActivity;
import com.torravel.tian.util.LocationHelper;
import com.torravel.tian.util.PhotoSelect;
import com.torravel.tian.util.SelectedPhotos;
import com.torravel.tian.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuActivity extends BaseActivity implements View.OnClickListener,
        ImageAdapter.OnImageActionListener {

    private EditText   contentEdit;
    private ImageView  backButton;
    private TextView   submitButton;
    private TextView   locationText;
    private TextView   attentionText;
    private ToggleButton locationToggle;

    /**
     * Holds the most recently built request, whether a post or an image upload; each new call
     * overwrites it.
     */
    private AuthJsonRequest request;
    private ImageAdapter photoAdapter;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int REQUEST_PHOTO_SELECT = 3;
    private static final int REQUEST_PREVIEW = 4;
    private static final int REQUEST_IDENTITY = 21;

    /**
     * Number of upload callbacks still expected in the current batch. It is set when a batch
     * starts and decremented once per callback in syncUploadedPhotos, which closes the progress
     * dialog and clears uploadedImages when it reaches 0.
     */
    private volatile int pendingUploads;
    /**
     * Upper bound on photos per post. It is also the loop limit for upload slots and the size at
     * which the add cell gets replaced.
     */
    private static final int MAX_PHOTOS = 6;

    private CommonDialog certifyDialog;

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @Bind(R.id.photos_rv) RecyclerView photosRv;

    /**
     * Backing list for photosRv: real photos (non-zero id) followed by the zero-id add cell while
     * there is room.
     */
    private ArrayList<ImageBean> images = new ArrayList<>();
    /**
     * Upload results keyed by slot index (imageCount + offset in the batch). It lets uploads that
     * finish out of order wait until the earlier slots are filled.
     */
    private Map<Integer, ImageBean> uploadedImages = new HashMap<>();
    /**
     * Count of real photos already placed in images. It is also the first slot index that
     * syncUploadedPhotos examines.
     */
    private int imageCount = 0;

    /**
     * ButterKnife.bind has to run before initPhotoList, which uses photosRv.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu);
        ButterKnife.bind(this);

        initViews();
        initPhotoList();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        submitButton = (TextView) findViewById(R.id.tijiao);
        locationText = (TextView) findViewById(R.id.xianshi);
        contentEdit = (EditText) findViewById(R.id.fabuneirong);
        locationToggle = (ToggleButton) findViewById(R.id.xianshidizhi);
        attentionText = (TextView) findViewById(R.id.tv_attention);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        locationToggle.setOnClickListener(this);
    }

    private void initPhotoList() {
        images = new ArrayList<>();
        // Seeds the list with a single zero-id bean. ImageAdapter draws it as the add button, and
        // onImageClick treats it as the way to open the photo picker.
        ImageBean b = new ImageBean(0, new byte[2], "");
        images.add(b);
        // Three-column vertical grid, so six photos fill two rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3,
                LinearLayoutManager.VERTICAL, false);
        photosRv.setLayoutManager(mLayoutManager);
        photoAdapter = new ImageAdapter(context, images, ImageAdapter.MODE_LOCAL);
        photoAdapter.setOnImageActionListener(this);
        photoAdapter.setDatas(images);
        photosRv.setAdapter(photoAdapter);

        // An empty address from LocationHelper shows the "定位失败" text. submitMoments later turns
        // that text into an empty gpsPosition.
        if (!LocationHelper.getFullAddress().equals("")) {
            locationText.setText(LocationHelper.getFullAddress());
        } else {
            locationText.setText("定位失败");
        }

        initAttentionText();
    }

    /**
     * Also re-run after the identity screen returns. setText restarts the notice, so the appends
     * below do not pile up across calls.
     */
    private void initAttentionText() {
        attentionText.setText("注：请自觉维护农友圈环境，农产品信息发布前请先");
        // 没有实名认证
        if (AppState.userInfo != null ? !AppState.userInfo.isIsCertification() : true) {
            // For users without certification (or with no userInfo), "实名认证" becomes a green,
            // non-underlined link that opens IdentityCertificationActivity with REQUEST_IDENTITY.
            // Otherwise it is plain text.
            SpannableString ss = new SpannableString("实名认证");
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 实名认证
                    Intent intent = new Intent(FaBuActivity.this.context,
                            IdentityCertificationActivity.class);
                    startActivityForResult(intent, REQUEST_IDENTITY);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            BackgroundColorSpan graySpan = new BackgroundColorSpan(
                    getResources().getColor(android.R.color.transparent));
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.common_green_color));
            ss.setSpan(graySpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(greenSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            attentionText.append(ss);
        } else {
            attentionText.append("实名认证");
        }

        attentionText.append("，且不要重复多次发布；未经实名认证或通过评论他人功能发布信息，"
                + " 平台将做警告或者屏蔽处理，严重违规者将会采取直接删除帐户处理。");
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        attentionText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tijiao:
                UmengHelper.onTapSubmitMoments(context);
                if (AppState.userInfo != null && AppState.userInfo.isCertification()) {
                    // Disabling the button blocks a second submit while one is in flight. Every
                    // exit path of submitMoments and sendRequest enables it again.
                    submitButton.setEnabled(false);
                    submitMoments();
                } else {
                    // Users who are not certified, or who have no userInfo, get the dialog instead
                    // of a submit.
                    showCertifyDialog();
                }

                break;
            case R.id.xianshidizhi:
                UmengHelper.onTapLocation(context);
                // The toggle only changes the displayed text. submitMoments sends whatever text is
                // showing as gpsPosition.
                if (locationToggle.isChecked()) {
                    if (!LocationHelper.getFullAddress().equals("")) {
                        locationText.setText(LocationHelper.getFullAddress());
                    } else {
                        locationText.setText("定位失败");
                    }
                } else {
                    locationText.setText("不显示所在位置");
                }
                break;
        }
    }

    private void submitMoments() {
        // Only when AppState.isLoggedIn is true is a post built; otherwise the login screen
        // opens.
        if (AppState.isLoggedIn) {
            // Only uploaded photos carry a non-zero id, so the add cell is left out of the count.
            List<String> imageIds = new ArrayList<>();
            for (ImageBean b : images) {
                if (b.getImageId() != 0) {
                    imageIds.add(String.valueOf(b.getImageId()));
                }
            }

            String content = contentEdit.getText().toString().trim();
            // A post needs text or at least one photo. If the text is non-empty, ContentChecker
            // may reject it, and the button is enabled again either way.
            if (TextUtils.isEmpty(content) && imageIds.size() == 0) {
                Toast t = Toast.makeText(this.context, "请发布内容", Toast.LENGTH_LONG);
                t.show();
                submitButton.setEnabled(true);
                return;
            } else if (!TextUtils.isEmpty(content) &&
                    ContentChecker.containsIllegalContent(this.context, "发布失败", content)) {
                submitButton.setEnabled(true);
                return;
            }

            try {
                // addressId stays 0 when there is no userInfo.
                long addressId = 0;
                if (AppState.userInfo != null) {
                    addressId = AppState.userInfo.getAddress().getAddressId();
                }
                // The two placeholder labels are cleared so that they are not sent as a position.
                // The label on screen becomes empty too.
                if (locationText.getText().toString().equals("定位失败")) {
                    locationText.setText("");
                } else if (locationText.getText().toString().equals("不显示所在位置")) {
                    locationText.setText("");
                }

                showProgressDialog();
                JSONObject param = new JSONObject();
                param.put("companyId", AppState.companyId);
                param.put("groupId", AppState.groupId);
                param.put("userId", AppState.userId);
                param.put("addressId", addressId);
                param.put("title", "");
                param.put("content", contentEdit.getText().toString());
                param.put("gpsPosition", locationText.getText().toString());
                param.put("longitude", AppState.lastLongitude);
                param.put("latitude", AppState.lastLatitude);
                // The server takes six fixed image fields. Fields beyond the number of uploaded
                // ids are sent as "0", so two photos give real values in oneImageId and twoImageId
                // and "0" in the other four.
                String[] imageIdParm = {"oneImageId", "twoImageId", "threeImageId",
                        "fourImageId",
                        "fiveImageId", "sixImageId"};

                for (int i = 0; i < 6; i++) {
                    if (i < imageIds.size()) {
                        param.put(imageIdParm[i], String.valueOf(images.get(i).getImageId()));
                    } else {
                        param.put(imageIdParm[i], "0");
                    }
                }
                sendRequest("friendscircl", "add-friends-circl", param);
            } catch (JSONException e) {
                submitButton.setEnabled(true);
            }
        } else {
            Intent intent = new Intent(context, UserLoginActivity.class);
            intent.putExtra("loginfinish", "true");
            context.startActivity(intent);
            submitButton.setEnabled(true);
        }

    }

    /**
     * Wraps function and parameters in a JSON-RPC body and posts it to the URL built from mainUrl.
     * On success it finishes the activity with RESULT_OK. On failure it closes the progress dialog
     * and shows a toast.
     */
    public void sendRequest(String mainUrl, String function, Object... parameters) {
        // An empty intent is returned with RESULT_OK, so the caller only learns that the post
        // succeeded.
        final Intent intent = new Intent();
        try {
            JSONObject jsonRequest = ApiHelper.buildJsonRpcRequest(function, parameters);
            request = new AuthJsonRequest(Request.Method.POST,
                    ApiHelper.buildUrl(mainUrl), jsonRequest,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }

                        public void handleResponse(JSONObject response) {
                            try {
                                // Success is judged by whether the response text contains "result"
                                // anywhere, not by parsing the JSON.
                                if (!response.toString().contains("result")) {
                                    ErrorMessages.showToastIfActive(context,
                                            "发布失败");
                                    dismissProgressDialog();
                                } else {
                                    ErrorMessages.showToastIfActive(context,
                                            "发布成功");
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            } catch (Exception e) {
                                dismissProgressDialog();
                                ErrorMessages.showToastIfActive(context, "发布失败");
                            } finally {
                                // Runs on every outcome of the response handler, so the submit
                                // button always comes back.
                                submitButton.setEnabled(true);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors also close the dialog. They show the message from
                    // ApiHelper when there is one, and the generic "发布失败" text otherwise.
                    submitButton.setEnabled(true);
                    dismissProgressDialog();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        ErrorMessages.showToastIfActive(context,
                                ApiHelper.getErrorMessage(error));
                    } else {
                        ErrorMessages.showToastIfActive(context, "发布失败");
                    }
                }
            }
            );
            // Zero retries means Volley never resends a post on its own. The timeout is
            // AppState.requestTimeoutMs milliseconds.
            request.setRetryPolicy(
                    new DefaultRetryPolicy(AppState.requestTimeoutMs, 0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request runs on the shared application queue, and the listeners are called
            // later, apart from this method's flow.
            ApplicationController.getInstance().addRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
            dismissProgressDialog();
            submitButton.setEnabled(true);
        }
    }

    /**
     * Back closes the screen straight away. Any text and photos are discarded with no prompt.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Results with null data or a code other than RESULT_OK are ignored. Photo results start
     * uploads, identity results rebuild the notice, and preview results delete or replace a photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO_SELECT:
                    showProgressDialog();
                    // A single picture expects one callback. Large photos come through the static
                    // ImageData.imageBytes, and smaller ones through the "photobitmap" extra.
                    boolean isSinglePicture = data.getBooleanExtra("isSinglePicture", false);
                    if (isSinglePicture) {
                        pendingUploads = 1;
                        byte[] newImage;
                        if (data.getBooleanExtra("isLargePhoto", false)) {
                            newImage = ImageData.imageBytes;
                        } else {
                            newImage = (byte[]) data.getExtras().get("photobitmap");
                        }
                        if (newImage != null && newImage.length != 0) {
                            uploadPhoto(newImage, imageCount);
                        } else {
                            // With no bytes to upload, syncUploadedPhotos is still called, so that
                            // pendingUploads drops to 0 and the progress dialog closes.
                            syncUploadedPhotos();
                        }
                    } else {
                        List newImages = SelectedPhotos.photos;
                        // Each selected photo gets the next slot after the current photos. For
                        // example, with imageCount 2 and three picks, the slots are 2, 3 and 4,
                        // and three callbacks are expected.
                        pendingUploads = newImages.size();
                        if (newImages.size() > 0) {
                            int position = imageCount;
                            for (int i = 0; i < newImages.size(); i++) {
                                uploadPhoto((byte[]) newImages.get(i), position + i);
                            }
                        } else {
                            dismissProgressDialog();
                        }
                    }
                    break;
                case REQUEST_IDENTITY:
                    // Rebuilds the notice so that the link disappears once the user is certified.
                    initAttentionText();
                    break;
                case REQUEST_PREVIEW:
                    // Both flags default to true. If "isPhotoSelect" is false the photo at
                    // deleteNum is deleted. Otherwise, when "isPhotoEdit" is set, it is replaced
                    // with the edited bytes.
                    boolean select = data.getBooleanExtra("isPhotoSelect", true);
                    boolean isMissed = data.getBooleanExtra("isPhotoEdit", true);
                    int position = data.getIntExtra("deleteNum", -1);
                    if (!select) {
                        if ((position >= 0) && images.size() > position) {
                            images.remove(position);
                            photoAdapter.DeleteDatas(position);
                            imageCount--;
                            // imageCount drops to 5 only when the list was full and had no add
                            // cell, so one is put back at the end.
                            if (imageCount == MAX_PHOTOS - 1) {
                                ImageBean b = new ImageBean(0, new byte[2], "");
                                images.add(b);
                                photoAdapter.addDatas(b, images.size() - 1);
                            }
                        }
                    } else {
                        if (isMissed && position >= 0) {
                            showProgressDialog();
                            try {
                                pendingUploads = 1;
                                // The edited photo is removed and uploaded again into slot
                                // imageCount. syncUploadedPhotos then places it after the
                                // remaining photos rather than at its old position.
                                imageCount--;
                                images.remove(position);
                                photoAdapter.DeleteDatas(position);
                                JSONObject jsonRequest = new JSONObject();
                                jsonRequest.put("imageByte",
                                        TextUtil.byteArrayToString(ImageData.imageBytes).toString());
                                uploadImage("image", "upload-image", ImageData.imageBytes,
                                        imageCount, jsonRequest);
                            } catch (JSONException e) {
                                dismissProgressDialog();
                            }

                        }
                    }
            }
        }
    }

    /**
     * Empty or null bytes and JSON errors still go through syncUploadedPhotos, so every expected
     * callback is counted exactly once.
     */
    private void uploadPhoto(byte[] image, int index) {
        if (image != null && image.length > 0) {
            JSONObject jsonRequest = new JSONObject();
            try {
                jsonRequest.put("imageByte", TextUtil.byteArrayToString(image).toString());
                uploadImage("image", "upload-image", image, index, jsonRequest);
            } catch (JSONException e1) {
                syncUploadedPhotos();
                e1.printStackTrace();
            }
        } else {
            syncUploadedPhotos();
        }
    }

    /**
     * Posts one image and, on any outcome, calls syncUploadedPhotos once. On success the server's
     * id is stored with the bytes under slot index in uploadedImages, for syncUploadedPhotos to
     * place.
     */
    public void uploadImage(String main_url, String function, final byte[] contents, final int index,
                            Object... parameters) {
        try {
            JSONObject jsonRequest = ApiHelper.buildJsonRpcRequest(function, parameters);
            request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(main_url),
                    jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }

                public void handleResponse(JSONObject response) {
                    try {
                        // Any response whose text lacks "error" is treated as a success. Its
                        // "result" must parse as a long, and a parse failure is caught and the
                        // slot is left empty.
                        if (!response.toString().contains("error")) {

                            long proId = Long.parseLong(response.getString("result"));
                            uploadedImages.put(index, new ImageBean(proId, contents, ""));
                        } else {
                            Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block ensures the counter is advanced even when parsing
                        // throws.
                        syncUploadedPhotos();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    syncUploadedPhotos();
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "上传图片失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
            );
            ApplicationController.getInstance().addRequest(request);

        } catch (JSONException e) {
            syncUploadedPhotos();
            Toast.makeText(this.context, "上传图片失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Moves finished uploads into images in slot order, starting at imageCount and stopping at the
     * first slot with no result, except on the last expected callback, which skips empty slots.
     * For example, if slot 3 finishes before slot 2, nothing moves
     * until slot 2 arrives, and then both move.
     */
    private void syncUploadedPhotos() {
        // This callback is the last one of the batch when at most one is still pending. Only then
        // are empty slots skipped rather than waited on.
        boolean lastUpload = pendingUploads <= 1;
        for (int i = imageCount; i < MAX_PHOTOS; i++) {
            ImageBean imageBean = uploadedImages.get(i);
            if (imageBean != null) {
                // A stored bean with id 0 stops the scan while other callbacks are still due.
                if (uploadedImages.get(i).getImageId() == 0 && pendingUploads != 0) {
                    break;
                }
                // Below six entries, the bean is inserted just before the last entry (the add
                // cell), so [A, +] becomes [A, B, +] and the adapter inserts at index 1.
                if (images.size() < MAX_PHOTOS) {
                    images.add(images.size() - 1, imageBean);
                    photoAdapter.addDatas(imageBean, images.size() - 2);
                } else {
                    // With six entries, the sixth (the add cell) is swapped for the new photo, so
                    // the grid holds six photos and no add button.
                    images.remove(MAX_PHOTOS - 1);
                    photoAdapter.DeleteDatas(MAX_PHOTOS - 1);
                    photoAdapter.addDatas(imageBean, MAX_PHOTOS - 1);
                    images.add(imageBean);
                }
                imageCount++;
            } else if (!lastUpload) {
                break;
            }
        }
        // When the count reaches 0 the batch is finished, and any results left in the map are
        // dropped.
        pendingUploads--;
        if (pendingUploads == 0) {
            dismissProgressDialog();
            uploadedImages.clear();
        }
    }

    /**
     * Real photos open the preview, passing their position as "deleteNum" and their bytes through
     * the static ImageData.imageBytes. The add cell opens the picker limited to the remaining
     * room.
     */
    @Override
    public void onImageClick(int position, ImageBean bean, int mode) {
        if (bean.getImageId() != 0) {
            Intent intent = new Intent(context, ImagePreviewActivity.class);
            ImageData.imageBytes = images.get(position).getImageByte();
            intent.putExtra("deleteAble", true);
            intent.putExtra("deleteNum", position);
            startActivityForResult(intent, REQUEST_PREVIEW);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            Intent intent = new Intent(context, PhotoSelect.class);
            intent.putExtra("isHPIX", true);
            // Room left is six minus the list size, plus one when the last entry is the add cell.
            // For example, two photos plus the add cell give 6 - 3 + 1 = 4.
            int maxCount = MAX_PHOTOS - images.size();
            ImageBean lastImageBean = images.get(images.size() - 1);
            if (lastImageBean.getImageId() == 0) {
                maxCount = maxCount + 1;
            }
            intent.putExtra("count", maxCount);
            startActivityForResult(intent, REQUEST_PHOTO_SELECT);
        }
    }

    /**
     * The dialog is built once and reused on later taps. Confirming opens identity certification
     * with REQUEST_IDENTITY, and both buttons dismiss it.
     */
    private void showCertifyDialog() {
        if (certifyDialog == null) {
            certifyDialog = new CommonDialog();
            certifyDialog.setContent(getString(R.string.publish_certificate_hint));
            certifyDialog.setCancelText("取消");
            certifyDialog.setOkText("去完善");
            certifyDialog.setListener(new CommonDialog.ResultListener() {
                @Override
                public void onConfirm(int requestCode, int menuIndex) {
                    // 实名认证
                    Intent intent = new Intent(FaBuActivity.this.context,
                            IdentityCertificationActivity.class);
                    startActivityForResult(intent, REQUEST_IDENTITY);
                    certifyDialog.dismiss();
                }

                @Override
                public void onCancel(int requestCode, int menuIndex) {
                    certifyDialog.dismiss();
                }
            });
        }

        certifyDialog.show(getSupportFragmentManager(), CommonDialog.TAG);
    }
}

/*
 * Lets an expert edit up to six identity-verification photos shown in a three-column grid, then
 * saves the chosen image ids to the user profile. Existing photos come from the six authenticate
 * URLs in AppState.userInfo; a trailing add-photo entry with id 0 opens the photo picker, while a
 * real photo opens the preview screen for deletion or replacement. Each picked image is uploaded
 * first, and finished uploads are merged into imageList by onUploadFinished in slot order, with
 * uploadCount counting those still pending. Confirm polls every 500 ms until uploadCount is zero,
 * then posts the ids; the server reply refreshes AppState.userInfo and the activity finishes with
 * an imageUpdated flag.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.javabean.ImageBean;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.nongyouring.other.ImageAdapter;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.ImagePreviewActivity;
import com.torravel.tian.util.PhotoSelect;
import com.torravel.tian.util.SelectedPhotos;
import com.torravel.tian.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改专家身份认证照片
 */
public class ExpertsIPhotoEditActivity extends BaseActivity implements View.OnClickListener, ImageAdapter.OnImageActionListener {

    /**
     * Filled by ButterKnife.bind in onCreate and cleared by the view binder's unbind.
     */
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.confirm_btn)
    TextView confirmBtn;
    private ArrayList<ImageView> photoViews;
    private ArrayList<Bitmap> bitmap;
    private Bitmap[] ponit;
    private long[] pointIds;
    private int selectType = 0;
    //点击确定键时 判断有多少图片未上传
    private int waitImageNum = 0;
    //专家认证照片是否有修改
    private boolean isEditExpertIPhoto = false;
    /**
     * These request codes let onActivityResult tell picker results from preview results.
     */
    private static final int REQUEST_SELECT_PHOTO = 5;
    private static final int REQUEST_PREVIEW_PHOTO = 6;
    /**
     * Upper bound on grid entries, matching the six authenticate slots that submitImages sends.
     */
    private static final int MAX_PHOTO_COUNT = 6;
    @Bind(R.id.photos_rv)
    RecyclerView photosRv;
    private ImageAdapter photoAdapter;
    /**
     * Uploads whose callback has not yet run; set before uploads start, decremented in
     * onUploadFinished, and checked by pollHandler before submission.
     */
    private volatile int uploadCount;
    /**
     * Grid data: real photos first, then, while the list is below MAX_PHOTO_COUNT, an add-photo
     * entry with id 0.
     */
    private ArrayList<ImageBean> imageList = new ArrayList<>();
    //上传后的数据源
    private Map<Integer, ImageBean> imageBeanMap = new HashMap<>();
    /**
     * Number of real photos at the front of imageList, and also the slot index where the next
     * upload goes.
     */
    private int photoCount = 0;
    private boolean hasLoad=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_experts_photo);
        // Binding must run before initViews and initCoreView because both dereference the bound
        // views.
        ButterKnife.bind(this);
        initViews();
        initCoreView();
    }


    private void initViews() {
        backBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    /**
     * Sets up the grid and adapter with an empty list, then initData builds the real list and
     * hands it to the adapter.
     */
    private void initCoreView() {
        imageList = new ArrayList<>();
        // 每行显示几项
        int col = 3;

        GridLayoutManager mLayoutManager = new GridLayoutManager(context, col, GridLayoutManager.VERTICAL, false);
        photosRv.setLayoutManager(mLayoutManager);
        photoAdapter = new ImageAdapter(context, imageList, col);
        photoAdapter.setOnImageActionListener(this);
        photoAdapter.setDatas(imageList);
        photosRv.setAdapter(photoAdapter);
        initData();
    }

    /**
     * Rebuilds imageList from the six stored authenticate photos, skipping empty URLs, and appends
     * an add-photo entry when fewer than six exist. Example: only slots one and three have URLs,
     * so the list becomes photo, photo, add-photo and photoCount is 2.
     */
    private void initData() {
        // The adapter was given the earlier list in initCoreView, which is why setImages and
        // setDatas below pass this new one.
        imageList = new ArrayList<>();
        photoCount = 0;
        addPhotoFromUrl(AppState.userInfo.getAuthenticateOneId(), AppState.userInfo.getAuthenticateOneUrlBig());
        addPhotoFromUrl(AppState.userInfo.getAuthenticateTwoId(), AppState.userInfo.getAuthenticateTwoUrlBig());
        addPhotoFromUrl(AppState.userInfo.getAuthenticateThreeId(), AppState.userInfo.getAuthenticateThreeUrlBig());
        addPhotoFromUrl(AppState.userInfo.getAuthenticateFourId(), AppState.userInfo.getAuthenticateFourUrlBig());
        addPhotoFromUrl(AppState.userInfo.getAuthenticateFiveId(), AppState.userInfo.getAuthenticateFiveUrlBig());
        addPhotoFromUrl(AppState.userInfo.getAuthenticateSixId(), AppState.userInfo.getAuthenticateSixUrlBig());

        if (imageList.size() < MAX_PHOTO_COUNT) {
            // Id 0 marks the add-photo entry: onImageClick opens the picker for it and
            // submitImages sends it as 0.
            ImageBean imageBean = new ImageBean(0, new byte[2], "");
            imageList.add(imageBean);
        }
        photoAdapter.setImages(imageList);
        photoAdapter.setDatas(imageList);
    }

    /**
     * Inserts at photoCount instead of appending so photos stay ahead of later entries; an empty
     * URL means the slot is unused and is skipped. The stored id is kept so an unchanged photo is
     * resubmitted with its original id.
     */
    private void addPhotoFromUrl(long id,String url){
        if (!TextUtils.isEmpty(url)) {
            ImageBean imageBean = new ImageBean(id, new byte[2], url);
            imageList.add(photoCount, imageBean);
            photoCount++;
        }
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.confirm_btn:
                startSubmit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored; resultCode is not checked.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_SELECT_PHOTO:
                    // The picker returns either one image, as bytes in the extras or, when large,
                    // in the shared ImageData.imageBytes, or several in SelectedPhotos.photos.
                    boolean isSinglePicture = data.getBooleanExtra("isSinglePicture", false);
                    if (isSinglePicture) {
                        boolean isLargePhoto = data.getBooleanExtra("isLargePhoto", false);
                        byte[] imageBytes = null;
                        if (isLargePhoto) {
                            imageBytes = ImageData.imageBytes;
                        } else {
                            Bundle extras = data.getExtras();
                            imageBytes = (byte[]) extras.get("photobitmap");
                        }
                        if (imageBytes == null || imageBytes.length == 0) return;
                        // The decoded bitmap serves only as a check that the bytes form an image;
                        // on failure nothing is uploaded and uploadCount is untouched.
                        Bitmap photoBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        if (photoBitmap == null) return;
                        // uploadCount must be set before uploadPhoto, since its callbacks
                        // decrement it.
                        uploadCount = 1;
                        uploadPhoto(imageBytes, photoCount);
                    } else {
                        List<byte[]> imageBytesList = SelectedPhotos.photos;
                        if (imageBytesList != null && imageBytesList.size() > 0) {
                            uploadCount = imageBytesList.size();
                            // All uploads start from the slot captured here, and index + i keeps
                            // them ordered even if photoCount changes during the loop. Example:
                            // photoCount 2 and three images give slots 2, 3 and 4.
                            final int index = photoCount;
                            for (int i = 0; i < imageBytesList.size(); i++) {
                                byte[] imageBytes = imageBytesList.get(i);
                                uploadPhoto(imageBytes, index + i);
                            }
                        }
                    }
                    break;
                case REQUEST_PREVIEW_PHOTO:
                    // The preview reports a deletion when isPhotoSelect is false or a replacement
                    // when isPhotoEdit is true, with deleteNum as the grid position; the defaults
                    // of true and -1 lead to no action.
                    boolean isPhotoSelect = data.getBooleanExtra("isPhotoSelect", true);
                    boolean isPhotoEdit = data.getBooleanExtra("isPhotoEdit", true);
                    int index = data.getIntExtra("deleteNum", -1);
                    if (!isPhotoSelect) {
                        if (index >= 0 && imageList.size() > index) {
                            imageList.remove(index);
                            photoAdapter.DeleteDatas(index);
                            photoCount--;
                            // Deleting from a full grid of six leaves five photos and no add-photo
                            // entry, so one is added back. Example: photoCount 6 becomes 5, which
                            // equals MAX_PHOTO_COUNT - 1.
                            if (photoCount == (MAX_PHOTO_COUNT - 1)){
                                ImageBean imageBean = new ImageBean(0, new byte[2], "");
                                imageList.add(imageBean);
                                photoAdapter.addDatas(imageBean, imageList.size() - 1);
                            }
                        }
                    } else {
                        //重选或删除某张图片
                        if (isPhotoEdit&&index>=0) {
                            showProgress();
                            //删除某张图片
                            try {
                                // Replacement removes the old photo, then uploads the new bytes
                                // from ImageData.imageBytes into slot photoCount after the
                                // decrement, not into the old position.
                                uploadCount = 1;
                                photoCount--;
                                imageList.remove(index);
                                photoAdapter.DeleteDatas(index);
                                uploadPhoto(ImageData.imageBytes, photoCount);
                            } catch (Exception ex) {
                                hideProgress();
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void uploadPhoto(final byte[] imageBytes, final int index) {
        // Empty input still counts as a finished upload, so uploadCount drops and the wait in
        // pollHandler can end.
        if (imageBytes == null || imageBytes.length <= 0) {
            onUploadFinished();
            return;
        }
        JSONObject jsonData = new JSONObject();
        try {
            showProgress();
            jsonData.put("imageByte", TextUtil.byteArrayToString(imageBytes).toString());
            ApiHelper.callService("image", "upload-image", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        //解析JSON，获取上传图片的Id
                        if (!response.toString().contains("error")) {
                            long imageId = Long.parseLong(response.getString("result"));
                            // This entry has real bytes but an empty URL; onImageClick hands both
                            // to the preview through ImageData.
                            imageBeanMap.put(index, new ImageBean(imageId, imageBytes, ""));
                        } else {
                            Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Runs even when parsing the id throws, so a malformed reply still counts
                        // as finished.
                        onUploadFinished();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    onUploadFinished();
                    ErrorMessages.showToastIfActive(context, ErrorMessages.getErrorMessageOrFallback(errorMsg, context, "上传图片失败"));
                }
            }, jsonData);
        } catch (JSONException ex) {
            onUploadFinished();
            ErrorMessages.showToastIfActive(context, "上传图片失败");
        }
    }

    /**
     * Sends one id per authenticate slot, taken from imageList in grid order; slots past the list
     * end get "0", and the add-photo entry's id 0 also becomes "0". Example: photos with ids 11
     * and 12 plus the add-photo entry send 11, 12, 0, 0, 0, 0.
     */
    private void submitImages() {
        // isLoggedIn gates the request; otherwise the login screen opens and nothing is sent.
        if (AppState.isLoggedIn) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("userId", AppState.userId);
            jb.put("companyId", AppState.companyId);
            String[] pointType = {"authenticateOneId", "authenticateTwoId", "authenticateThreeId",
                    "authenticateFourId", "authenticateFiveId", "authenticateSixId"
            };
            for (int i = 0; i < pointType.length; i++) {
                if (i < imageList.size()) {
                    jb.put(pointType[i], String.valueOf(imageList.get(i).getImageId()));
                } else {
                    jb.put(pointType[i], "0");
                }
            }

            jb.put("serviceContext", "{}");
            sendJsonRequest("user", "update-tian-user-image-with-app", jb);
        } catch (JSONException e) {
            Toast.makeText(ExpertsIPhotoEditActivity.this, "修改失败", Toast.LENGTH_LONG).show();
        }
        } else {
            Toast.makeText(this,"请先登录",Toast.LENGTH_LONG).show();
            Intent i= new Intent(this, UserLoginActivity.class);
            i.putExtra("loginfinish", "true");
            startActivity(i);
        }
    }

    /**
     * Wraps the parameters as a JSON-RPC call through ApiHelper and queues an authenticated POST
     * on the shared request queue. Both the success and error paths finish the activity with
     * RESULT_OK; the imageUpdated extra is true only after every field of a reply containing
     * "result" was copied into AppState.userInfo.
     */
    public void sendJsonRequest(String service, final String method, Object... params) {

        try {
            JSONObject jb = ApiHelper.buildJsonRpcRequest(method, params);
            AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(service), jb, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject jsonResult) {
                    try {
                        String responseString = jsonResult.toString();
                        if (!responseString.contains("result")) {
                            Toast.makeText(ExpertsIPhotoEditActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                        } else {
                            // For each of the six slots the reply carries an id, a URL and a big
                            // URL; the id and big URL are what initData reads when this screen
                            // opens again.
                            JSONObject jsonObject = jsonResult.getJSONObject("result");
                            AppState.userInfo.setAuthenticateOneId(jsonObject.getInt("authenticateOneId"));
                            AppState.userInfo.setAuthenticateOneIdUrl(jsonObject.getString("authenticateOneIdUrl"));
                            AppState.userInfo.setAuthenticateOneUrlBig(jsonObject.getString("authenticateOneUrlBig"));
                            AppState.userInfo.setAuthenticateTwoId(jsonObject.getInt("authenticateTwoId"));
                            AppState.userInfo.setAuthenticateTwoIdUrl(jsonObject.getString("authenticateTwoIdUrl"));
                            AppState.userInfo.setAuthenticateTwoUrlBig(jsonObject.getString("authenticateTwoUrlBig"));
                            AppState.userInfo.setAuthenticateThreeId(jsonObject.getInt("authenticateThreeId"));
                            AppState.userInfo.setAuthenticateThreeIdUrl(jsonObject.getString("authenticateThreeIdUrl"));
                            AppState.userInfo.setAuthenticateThreeUrlBig(jsonObject.getString("authenticateThreeUrlBig"));
                            AppState.userInfo.setAuthenticateFourId(jsonObject.getInt("authenticateFourId"));
                            AppState.userInfo.setAuthenticateFourIdUrl(jsonObject.getString("authenticateFourIdUrl"));
                            AppState.userInfo.setAuthenticateFourUrlBig(jsonObject.getString("authenticateFourUrlBig"));
                            AppState.userInfo.setAuthenticateFiveId(jsonObject.getInt("authenticateFiveId"));
                            AppState.userInfo.setAuthenticateFiveIdUrl(jsonObject.getString("authenticateFiveIdUrl"));
                            AppState.userInfo.setAuthenticateFiveUrlBig(jsonObject.getString("authenticateFiveUrlBig"));
                            AppState.userInfo.setAuthenticateSixId(jsonObject.getInt("authenticateSixId"));
                            AppState.userInfo.setAuthenticateSixIdUrl(jsonObject.getString("authenticateSixIdUrl"));
                            AppState.userInfo.setAuthenticateSixUrlBig(jsonObject.getString("authenticateSixUrlBig"));

                            isEditExpertIPhoto = true;
                        }
                    } catch (Exception e) {
                        Toast.makeText(ExpertsIPhotoEditActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    } finally {
                        // The activity finishes even when parsing fails, so the caller always
                        // receives a result.
                        Intent intent = new Intent();
                        intent.putExtra("imageUpdated", isEditExpertIPhoto);
                        ExpertsIPhotoEditActivity.this.setResult(RESULT_OK, intent);
                        ExpertsIPhotoEditActivity.this.finish();
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(ExpertsIPhotoEditActivity.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ExpertsIPhotoEditActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                    }
                    // A failed request also finishes with RESULT_OK, so callers must read
                    // imageUpdated rather than the result code.
                    Intent intent = new Intent();
                    intent.putExtra("imageUpdated", false);
                    ExpertsIPhotoEditActivity.this.setResult(RESULT_OK, intent);
                    ExpertsIPhotoEditActivity.this.finish();
                }
            });
            ApplicationController.getInstance().addRequest(request);
        } catch (JSONException e) {
            // Building the request failed, so nothing is queued and the activity stays open.
            Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, unlike the paths through sendJsonRequest.
        this.finish();
    }


    /**
     * Submission happens at least 500 ms after the tap and then only once uploadCount is zero.
     */
    private void startSubmit() {
        // 等待未上传完的图片，之后再提交
        showProgress();
        pollHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Re-posts itself every 500 ms while any upload is pending; once uploadCount is 0 or below, it
     * submits. Example: two uploads still pending at the first check delay submission by at least
     * another 500 ms.
     */
    Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (uploadCount > 0) {
                pollHandler.sendEmptyMessageDelayed(0, 500);
            } else {
                showProgress();
                submitImages();
            }
        }
    };

    @Override
    public void onImageClick(int position, ImageBean imageBean, int type) {
        if (imageBean.getImageId() != 0) {
            Intent intent = new Intent(context, ImagePreviewActivity.class);
            // Bytes and URL pass through the static ImageData holder rather than the Intent;
            // photos from initData carry a two-byte array and a URL, uploaded ones real bytes and
            // an empty URL.
            ImageData.imageBytes = imageList.get(position).getImageByte();
            ImageData.pendingPath = imageBean.getImageUrl();
            intent.putExtra("deleteAble", true);
            intent.putExtra("deleteNum", position);
            intent.putExtra("isFromEditExpertPhoto", true);
            startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            Intent intent = new Intent(context, PhotoSelect.class);
            intent.putExtra("isHPIX",true);
            // The add-photo entry takes a list slot without being a photo, so it is counted back.
            // Example: three photos plus the add-photo entry give 6 - 4 + 1 = 3.
            int count = MAX_PHOTO_COUNT - imageList.size();
            if (imageList.get(imageList.size() - 1).getImageId() == 0){
                count = (count + 1);
            }
            intent.putExtra("count", count);
            startActivityForResult(intent, REQUEST_SELECT_PHOTO);
        }
    }
    /**
     * Moves finished uploads from imageBeanMap into imageList in slot order. It starts at
     * photoCount and stops at the first slot with no result while other uploads are pending; the
     * last callback skips such slots. Example: slots 2, 3 and 4 are pending
     * and 4 answers first, so it waits in the map. When 2 answers, only 2 is added; when 3
     * answers, 3 and 4 are added. Every upload path calls this exactly once, so uploadCount
     * reaches 0 after the last callback.
     */
    private void onUploadFinished() {
        for (int i = photoCount; i < MAX_PHOTO_COUNT; i++) {
            ImageBean photo = imageBeanMap.get(i);
            if (photo == null && uploadCount == 1) {
                continue;
            }
            // A stored entry with id 0 also stops the scan while uploads remain.
            if (photo == null || (imageBeanMap.get(i).getImageId() == 0 && uploadCount != 0)) {
                break;
            }
            if (imageList.size() < MAX_PHOTO_COUNT) {
                // Inserting just before the last entry keeps the photo ahead of the add-photo
                // entry when one is present, and the adapter gets the same index. Example: photo,
                // add-photo (size 2) becomes photo, new, add-photo, with the new photo at index 1.
                imageList.add(imageList.size() - 1, photo);
                photoAdapter.addDatas(photo, imageList.size() - 2);
            } else {
                // At six entries the last entry is removed and the photo takes its place, keeping
                // the list at six.
                imageList.remove(MAX_PHOTO_COUNT - 1);
                photoAdapter.DeleteDatas(MAX_PHOTO_COUNT - 1);
                photoAdapter.addDatas(photo, MAX_PHOTO_COUNT - 1);
                imageList.add(photo);
            }
            photoCount++;
        }
        // Decremented only after the scan, so uploadCount == 1 inside the loop marks the final
        // callback.
        uploadCount--;
        if (uploadCount == 0) {
            hideProgress();
            // Clearing lets the next batch reuse slot keys without stale results.
            imageBeanMap.clear();
        }
    }
}

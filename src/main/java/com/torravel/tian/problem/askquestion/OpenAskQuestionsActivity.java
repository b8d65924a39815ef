/*
 * Lets a logged-in user write a question, attach up to three photos and pick a crop category, then
 * posts it. Photos come back from the picker or the preview screen through onActivityResult and
 * are uploaded. They fill the slots in askImages, and refreshPhotoViews draws the first photoCount
 * of them. uploadingCount tracks outstanding uploads; the last callback to return calls
 * compactUploadedImages, which moves uploaded slots to the front and recounts photoCount. The crop
 * list is fetched at start for a popup whose trailing "更多" row opens category adding. Submitting
 * validates the text, then sends each slot's image ids with the location text.
 */
package com.torravel.tian.problem.askquestion;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.EventNames;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.cropcategorys.AddCropcategoryActivity;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.torravel.tian.javabean.PublicAskIdentifyBean;
import com.torravel.tian.javabean.PublicAskImageBean;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ImagePreviewActivity;
import com.torravel.tian.util.PhotoSelect;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.SelectedPhotos;
import com.torravel.tian.util.ContentChecker;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.LocationHelper;

import io.valuesfeng.picker.utils.StaticValues;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发问页面
 */
public class OpenAskQuestionsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult: the photo picker, the preview/edit screen and the
     * category-adding screen.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int REQUEST_EDIT_PHOTO = 2;
    private static final int REQUEST_ADD_CROPCATEGORY = 11;
    /**
     * Used as the slot count, the picker's shared limit and the size of photoViews; initPhotoViews
     * fills exactly three views and postQuestion reads slots 0 to 2, so changing it needs matching
     * changes there.
     */
    private static final int MAX_IMAGES = 3;

    /**
     * Built on the first showZuowuPopup call and reused afterwards.
     */
    private PopupWindow zuowuPopup;
    private ListView zuowuListView;
    /**
     * Number of slots whose upload succeeded; it is also the index of the next free slot. It goes
     * up in handleUploadResult and is recounted when the last outstanding upload returns.
     */
    private int photoCount = 0;
    private AlertDialog photoTipsDialog;
    /**
     * Only assigned once the tips dialog is built, so it is null until then; resetSubmitButtons
     * checks for that.
     */
    private Button commitButton;
    private List<UserZuowuItem> zuowuItems = new ArrayList<>();        //作物列表
    /**
     * Holds the descriptions of the kept crop items plus a trailing "更多", so it is one entry
     * longer than zuowuItems; the popup treats its last index as the "更多" row.
     */
    private List<String> zuowuNames = new ArrayList<>();
    /**
     * 0 means no category has been chosen; setCropCategory ignores id 0, and the value is posted
     * as it stands.
     */
    private long cropCategoryId = 0;
    private String cropCategoryName = "";

    /**
     * -1 leaves every popup row unchecked; the adapter checks the row whose position equals this
     * value.
     */
    private int selectedZuowuPosition = -1;


    /**
     * Parsed from the most recent recognition upload in handleUploadResult.
     */
    private PublicAskIdentifyBean identifyResult;

    @Bind(R.id.btn_back)
    ImageView backBtn;
    @Bind(R.id.tijiao)
    TextView tijiao;
    @Bind(R.id.empty_img_add)
    ImageView emptyImgAdd;
    @Bind(R.id.empty_img_ll)
    LinearLayout emptyImgLl;
    @Bind(R.id.center_point)
    View centerPoint;
    @Bind(R.id.add_photo1)
    ImageView photo1ImageView;
    @Bind(R.id.add_photo2)
    ImageView photo2ImageView;
    @Bind(R.id.add_photo3)
    ImageView photo3ImageView;
    @Bind(R.id.not_empty_img_ll)
    RelativeLayout notEmptyImgLl;
    @Bind(R.id.zuowu_textview)
    TextView zuowuNameTv;
    @Bind(R.id.plant_crop_xiala)
    ImageView plantCropXiala;
    @Bind(R.id.select_zuowu_crop)
    RelativeLayout mSelectZuowull;
    @Bind(R.id.fabuneirong)
    EditText fabuneirong;
    @Bind(R.id.xianshi)
    TextView xianshi;
    @Bind(R.id.xianshidizhi)
    ToggleButton dizhiTg;

    /**
     * The three slot views in display order; view i shows the bytes of askImages entry i.
     */
    private ImageView[] photoViews;
    /**
     * Stays MAX_IMAGES long: deleting removes one bean and appends a fresh one, and compaction
     * re-adds every bean it cleared. A bean with a nonzero imageId counts as uploaded.
     */
    private List<PublicAskImageBean> askImages;
    /**
     * Set, not added to, when a batch starts; each success or error callback lowers it, and the
     * callback that brings it to 0 triggers compaction and hides the loading view.
     */
    private volatile int uploadingCount;


    /**
     * ButterKnife.bind must run before bindClickListeners and initData, because both use the bound
     * view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openaskquestions);
        ButterKnife.bind(this);

        bindClickListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tijiao:
                UmengHelper.onTapSubmitAsk(mContext);
                // Disabled to stop repeated posts. Each early return in submitQuestion re-enables
                // it, either directly or when the tips dialog is dismissed.
                tijiao.setEnabled(false);
                submitQuestion();
                break;
            case R.id.empty_img_add:
                Intent intent = new Intent(mContext, PhotoSelect.class);
                intent.putExtra("isWenDa", true);
                // The picker is told how many slots remain, e.g. with photoCount 1 it receives
                // count 2.
                intent.putExtra("count", MAX_IMAGES - photoCount);
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
                break;

            case R.id.select_zuowu_crop:
                showZuowuPopup(mSelectZuowull);
                break;
            // The two placeholder texts set here are the exact strings postQuestion compares
            // against to send an empty gpsPosition, so they must stay in step.
            case R.id.xianshidizhi:   //是否获取地址
                if (dizhiTg.isChecked()) {
                    if (!LocationHelper.getFullAddress().equals("")) {
                        xianshi.setText(LocationHelper.getFullAddress());
                    } else {
                        xianshi.setText("定位失败");
                    }

                } else {
                    xianshi.setText("显示所在位置");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch below reads extras, so a null intent is dropped whatever the request code;
        // resultCode is not checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADD_CROPCATEGORY:
                // A missing extra gives id 0, which setCropCategory ignores.
                long cropId = data.getLongExtra("presentcropCategoryId", 0);
                String cropName = data.getStringExtra("presentcropCategoryName");
                setCropCategory(cropId, cropName);
                break;
            case REQUEST_PICK_PHOTO:
                handlePhotoSelectResult(data);
                break;
            case REQUEST_EDIT_PHOTO:
                handlePhotoEditResult(data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Sets the picker's shared limit back to 6 after initPhotoViews lowered it to MAX_IMAGES.
        StaticValues.maxPhotoCount = 6;
        super.onDestroy();
    }

    /**
     * The three photo slots get their own listeners in initPhotoViews; only these five views reach
     * onClick.
     */
    private void bindClickListeners() {
        backBtn.setOnClickListener(this);
        tijiao.setOnClickListener(this);
        dizhiTg.setOnClickListener(this);
        emptyImgAdd.setOnClickListener(this);
        mSelectZuowull.setOnClickListener(this);

    }

    private void initData() {
        if (!LocationHelper.getFullAddress().equals("")) {
            xianshi.setText(LocationHelper.getFullAddress());//默认就显示所在位置
        } else {
            xianshi.setText("定位失败");
        }
        initPhotoViews();
        // Asynchronous; zuowuItems and zuowuNames are filled in the request callbacks, or at once
        // if building the request fails.
        loadZuowuList();
    }

    private void initPhotoViews() {
        uploadingCount = 0;
        // Only the first slot starts visible; refreshPhotoViews decides visibility from then on.
        photo2ImageView.setVisibility(View.INVISIBLE);
        photo3ImageView.setVisibility(View.INVISIBLE);
        StaticValues.maxPhotoCount=MAX_IMAGES;

        photoViews = new ImageView[MAX_IMAGES];
        photoViews[0] = photo1ImageView;
        photoViews[1] = photo2ImageView;
        photoViews[2] = photo3ImageView;

        askImages = new ArrayList<>();
        for (int i = 0; i < photoViews.length; i++) {
            // One empty bean per slot, with no image bytes and zero ids.
            PublicAskImageBean askImage = new PublicAskImageBean(i, 0, 0);  //初始化发问图保存对象
            askImages.add(askImage);

            final int position = i;
            photoViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicAskImageBean askImage = askImages.get(position);   //根据当前图片的对应立即，获取到图片的对象（包括get id）
                    // A slot that already holds bytes opens the preview, which can delete or edit
                    // it. The bytes travel through the static ImageData.imageBytes, not the
                    // intent. An empty slot opens the picker instead.
                    if (askImage.getImageByte() != null) {
                        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                        ImageData.imageBytes = askImage.getImageByte();
                        intent.putExtra("deleteAble", true);
                        // Echoed back as deleteNum so handlePhotoEditResult knows which slot
                        // changed.
                        intent.putExtra("deleteNum", position);
                        startActivityForResult(intent, REQUEST_EDIT_PHOTO);
                        OpenAskQuestionsActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        Intent intent = new Intent(mContext, PhotoSelect.class);
                        intent.putExtra("isWenDa", true);
                        intent.putExtra("count", MAX_IMAGES - photoCount);
                        startActivityForResult(intent, REQUEST_PICK_PHOTO);
                    }
                }
            });
        }
    }

    /**
     * Shows the loading view, then starts either one upload for a single picture or one upload per
     * picture in a batch.
     */
    private void handlePhotoSelectResult(Intent data) {
        showLoading();
        boolean isLargePhoto = data.getBooleanExtra("isLargePhoto", false);
        boolean isSinglePicture = data.getBooleanExtra("isSinglePicture", false);   //是否是单张图片
        boolean isIdentifyBack = data.getBooleanExtra("isIdentifyBack", false);

        if (isSinglePicture) {
            // Set to 1 so the single upload callback brings it back to 0 and triggers compaction.
            uploadingCount = 1;
            byte[] picture = new byte[0];
            if (isLargePhoto) {
                picture = ImageData.imageBytes;
                // Stored in slot photoCount, the first free slot, before the upload starts.
                askImages.get(photoCount).setImageByte(picture);
            }

            if (picture == null || picture.length == 0) {
                return;
            }

            // A picture flagged isIdentifyBack goes to the recognition upload, whose result may
            // also set the crop category.
            if (isIdentifyBack) {
                uploadIdentifyImage(picture, photoCount);
            } else {
                uploadBigImage(picture, photoCount, true);
            }
        } else {
            // Batch pictures go to consecutive slots from photoCount; e.g. with photoCount 1 and
            // two photos, slots 1 and 2 are filled and uploadingCount becomes 2.
            List<byte[]> photos = SelectedPhotos.photos;
            if (!CollectionUtil.allElementsNull(photos)) {
                uploadingCount = photos.size();
                for (int i = 0; i < photos.size(); i++) {
                    byte[] picture = photos.get(i);
                    askImages.get(photoCount + i).setImageByte(picture);
                    uploadBigImage(picture, photoCount + i, true);
                }
            }
        }
    }

    private void handlePhotoEditResult(Intent data) {
        boolean isPhotoSelect = data.getBooleanExtra("isPhotoSelect", true);
        boolean isPhotoEdit = data.getBooleanExtra("isPhotoEdit", false);
        int deleteNum = data.getIntExtra("deleteNum", -1);
        // deleteNum defaults to -1 when absent, so a result without it changes nothing.
        if (deleteNum >= askImages.size() || deleteNum < 0) {
            return;
        }
        // An edited slot was already counted, so photoCount drops here and rises again when
        // handleUploadResult succeeds. With 2 photos and slot 0 edited, it goes 2, 1, 2.
        if (isPhotoEdit) {
            uploadingCount = 1;
            showLoading();
            photoCount--;
            askImages.get(deleteNum).setImageByte(ImageData.imageBytes);
            uploadBigImage(ImageData.imageBytes, deleteNum, true);
        } else if (!isPhotoSelect) {
            photoCount--;
            askImages.remove(deleteNum);
            askImages.add(new PublicAskImageBean(deleteNum, 0, 0));
            refreshPhotoViews();
        }
    }

    /**
     * Hides all slots, then shows the first photoCount with their bytes and puts the add image in
     * the next slot. With photoCount 2, slots 0 and 1 show photos and slot 2 shows the add image;
     * with photoCount 3, no add slot is shown.
     */
    private void refreshPhotoViews() {
        for (ImageView imageView : photoViews) {
            imageView.setVisibility(View.INVISIBLE);
        }
        if (photoCount > 0) {
            for (int i = 0; i < photoCount; i++) {//根据photocount来显示几张图片
                photoViews[i].setVisibility(View.VISIBLE);
                // Loads each slot's stored bytes, using R.drawable.zw_200 as the placeholder
                // resource.
                GlideImageLoader.loadBytes(mContext, askImages.get(i).getImageByte(), R.drawable.zw_200, photoViews[i]);
            }
        }

        if (photoCount < photoViews.length) {
            photoViews[photoCount].setImageResource(R.drawable.add_photo);    //显示图片的时候最后显示一个加号按钮
            photoViews[photoCount].setVisibility(View.VISIBLE);
        }
        updatePhotoLayout();
    }

    /**
     * Used for the category screen's result and for recognition. Id 0 or an empty name leaves the
     * current choice unchanged.
     */
    private void setCropCategory(long id, String name) {
        if (id == 0 || TextUtils.isEmpty(name)) {
            return;
        }
        this.cropCategoryId = id;
        this.cropCategoryName = name;
        zuowuNameTv.setText(cropCategoryName);
    }

    /**
     * Switches between the empty-state add layout and the slot grid depending on whether any photo
     * is counted.
     */
    private void updatePhotoLayout() {
        if (photoCount > 0) {
            emptyImgLl.setVisibility(View.GONE);
            notEmptyImgLl.setVisibility(View.VISIBLE);
        } else {
            emptyImgLl.setVisibility(View.VISIBLE);
            notEmptyImgLl.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: empty text, fewer than 10 characters, content check, no photos. Only
     * when all pass is the question posted. When AppState.isLoggedIn is false, the login screen
     * opens instead.
     */
    private void submitQuestion() {
        if (AppState.isLoggedIn) {

            String content = fabuneirong.getText().toString();   //发布内容

            // This return re-enables only tijiao; the later failure returns use
            // resetSubmitButtons, which also re-enables commitButton when it exists.
            if (content.equals("")) {
                Toast.makeText(mContext, "请先填写问题描述", Toast.LENGTH_SHORT).show();
                tijiao.setEnabled(true);
                return;
            }

            if (content.length() < 10) {
                Toast.makeText(mContext, "问题描述字数不能少于10个字", Toast.LENGTH_SHORT).show();
                resetSubmitButtons();
                return;
            }

            if (TextUtils.isEmpty(content)) {
                ErrorMessages.showToastIfActive(mContext, "发布内容不能为空");
                resetSubmitButtons();
                return;
            }

            // A true result stops the submission and re-enables the buttons.
            boolean isContentIllegal = ContentChecker.check(mContext, "发布失败", content);
            if (isContentIllegal) {
                resetSubmitButtons();
                return;
            }

            // Without photos, the tips dialog offers to add some or post anyway; tijiao stays
            // disabled until that dialog is dismissed.
            if (photoCount == 0) {
                showPhotoTipsDialog();
                return;
            }

            postQuestion();

        } else {
            // The loginfinish extra is passed to the login screen as the string "true".
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            intent.putExtra("loginfinish", "true");
            mContext.startActivity(intent);
            resetSubmitButtons();
        }
    }

    /**
     * Builds the question JSON from AppState, the chosen category, the text and the three slots,
     * then posts it. A JSONException re-enables the buttons.
     */
    private void postQuestion() {
        try {
            showLoading();
            JSONObject json = new JSONObject();
            json.put("companyId", AppState.companyId);
            json.put("groupId", AppState.groupId);
            json.put("userId", AppState.userId);
            json.put("cropCategoryId", cropCategoryId);
            json.put("title", "");
            // Phone numbers in the text are masked before sending.
            json.put("content", TextUtil.maskPhoneNumbers(fabuneirong.getText().toString()));
            // Either placeholder text means no usable address, so an empty gpsPosition is sent.
            if (!xianshi.getText().toString().equals("定位失败") && !xianshi.getText().toString().equals("显示所在位置")) {
                json.put("gpsPosition", xianshi.getText().toString());
            } else {
                json.put("gpsPosition", "");
            }
            json.put("longitude", AppState.lastLongitude);
            json.put("latitude", AppState.lastLatitude);
            // Each slot sends its small id and then its large id, in slot order; an empty slot
            // sends 0 for both.
            json.put("oneImageId", askImages.get(0).getImageIdSmll());
            json.put("twoImageId", askImages.get(0).getImageId());
            json.put("threeImageId", askImages.get(1).getImageIdSmll());
            json.put("fourImageId", askImages.get(1).getImageId());
            json.put("fiveImageId", askImages.get(2).getImageIdSmll());
            json.put("sixImageId", askImages.get(2).getImageId());
            json.put("serviceContext", "{}");
            postRequest("problem", "add-problem", json);

        } catch (JSONException e) {
            resetSubmitButtons();
        }
    }

    /**
     * Callbacks handle the add-problem reply: success closes the screen, and failure shows a toast
     * and hides loading.
     */
    public void postRequest(String resources, String method, Object... params) {
        ApiHelper.request(resources, method, true, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Success is judged by the text "result" appearing anywhere in the response.
                    // The screen then returns RESULT_OK, posts the problemDetailChange event and
                    // finishes.
                    if (response.toString().contains("result")) {
                        Intent data = new Intent();
                        setResult(RESULT_OK, data);
                        EventBus.getDefault().post(new TextHolder(EventNames.problemDetailChange));   //发送问题改变的事件
                        finish();
                    } else {
                        Toast.makeText(mContext, "提问失败", Toast.LENGTH_LONG).show();
                        hideLoading();
                    }
                } catch (Exception e) {
                    hideLoading();
                    Toast.makeText(mContext, "提问失败", Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs after both branches, so the buttons are re-enabled even after finish
                    // has been called.
                    resetSubmitButtons();
                }
            }


            @Override
            public void onError(String message) {
                resetSubmitButtons();
                hideLoading();
                ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(message, mContext, "提问失败"));
            }
        }, params);
    }

    private void resetSubmitButtons() {
        tijiao.setEnabled(true);
        if (commitButton != null) {
            commitButton.setEnabled(true);
        }
    }

    /**
     * Sends the bytes as a string to the upload-image-big endpoint. Empty or null bytes return
     * before any request is made. The success reply goes to handleUploadResult without
     * recognition.
     */
    private void uploadBigImage(final byte[] imagebyte, final int index, final boolean isLarge) {
        if (imagebyte == null || imagebyte.length <= 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("imageByte", TextUtil.byteArrayToString(imagebyte).toString());
            ApiHelper.request("image", "upload-image-big", new JsonCallback() {

                @Override
                public void onSuccess(JSONObject response) {
                    handleUploadResult(index, isLarge, false, response);
                }

                @Override
                public void onError(final String message) {
                    // A failed upload clears its slot and counts as finished; the last callback to
                    // return compacts the slots.
                    askImages.get(index).resetTheValue();
                    uploadingCount--;
                    if (uploadingCount == 0) {
                        compactUploadedImages();
                        hideLoading();
                    }
                    ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(message, mContext, "上传图片失败"));
                }
            }, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as uploadBigImage but uses the upload-image-with-aip endpoint and handles the
     * reply as a recognition result.
     */
    private void uploadIdentifyImage(final byte[] imageByte, final int index) {
        if (imageByte == null || imageByte.length <= 0) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("imageByte", TextUtil.byteArrayToString(imageByte).toString());

            ApiHelper.request("image", "upload-image-with-aip", new JsonCallback() {

                @Override
                public void onSuccess(JSONObject response) {
                    handleUploadResult(index, true, true, response);
                }

                @Override
                public void onError(String message) {
                    Log.i("abc", "630 onError: response = " + message);
                    askImages.get(index).resetTheValue();
                    uploadingCount--;
                    if (uploadingCount == 0) {
                        compactUploadedImages();
                        hideLoading();
                    }
                    ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(message, mContext, "上传图片失败"));
                }
            }, json);
        } catch (Exception e) {
            ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(e.getMessage(), mContext, "上传图片失败"));
            e.printStackTrace();
        }
    }

    /**
     * Stores the returned large and small ids in the slot and counts it; a reply without "result",
     * or any exception, clears the slot instead. The finally block always lowers uploadingCount,
     * so each upload is counted once whatever happens.
     */
    private void handleUploadResult(int index, boolean isLarge, boolean isRecognize, JSONObject response) {
        try {
            if (response.has("result")) {
                long imageIdDesc = 0;
                long imageIdAsc = 0;
                // The recognition reply's result is a JSON string parsed into
                // PublicAskIdentifyBean; the first recognised entry's category id and description
                // become the crop category.
                if (isRecognize) {
                    String identifyResultsJson = response.getString("result");
                    identifyResult = GsonUtil.fromJsonClass(identifyResultsJson, PublicAskIdentifyBean.class);
                    if (!CollectionUtil.allElementsNull(identifyResult.getResult())) { //result集合中会有很多识别结果，每一个结果对象中会有一个Category对象：作物分类，对象中会有两个字段，id和描述，可以根据后台给出的作物分类设置作物名称
                        PublicAskIdentifyBean.ResultBean resultBean = identifyResult.getResult().get(0);
                        setCropCategory(resultBean.getCategory().getCategoryId(), resultBean.getCategory().getDescription()); //如果返回的结果集合不为空，就设置第一个作为作物类型，如果点出下拉列表，再添加作物就是调用的setCropcategory
                    }

                    imageIdDesc = identifyResult.getImageIdBig();
                    imageIdAsc = identifyResult.getImageIdSmall();
                } else {
                    // A plain upload's result is parsed as an object; optLong yields 0 for a
                    // missing id, which compaction then treats as not uploaded.
                    JSONObject result = new JSONObject(response.optString("result"));
                    imageIdDesc = result.optLong("imageIdBig");
                    imageIdAsc = result.optLong("imageIdSmall");
                }
                askImages.get(index).setImageId(imageIdDesc);
                askImages.get(index).setImageIdSmll(imageIdAsc);

                // Counted and redrawn at once so each finished upload appears without waiting for
                // the rest of the batch.
                photoCount++;
                refreshPhotoViews();
            } else {
                askImages.get(index).resetTheValue();
                ErrorMessages.showToastIfActive(mContext, "上传图片失败");
            }
        } catch (Exception ex) {
            askImages.get(index).resetTheValue();
            ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(ex.getMessage(), mContext, "上传图片失败"));
        } finally {
            // When this is the last outstanding upload, compaction recounts photoCount from the
            // ids. For example, a batch into slots 0 to 2 in which slot 1 fails becomes [slot 0,
            // slot 2, empty] with photoCount 2.
            uploadingCount--;
            if (uploadingCount == 0) {
                compactUploadedImages();
                hideLoading();
            }
        }
    }

    /**
     * Stable partition by nonzero imageId: uploaded beans keep their order at the front and empty
     * ones follow, so slot display stays gap-free.
     */
    private void compactUploadedImages() {
        List<PublicAskImageBean> uploaded = new ArrayList<>();
        List<PublicAskImageBean> empty = new ArrayList<>();
        for (PublicAskImageBean askImage : askImages) {
            if (askImage.getImageId() != 0) {
                uploaded.add(askImage);
            } else {
                empty.add(askImage);
            }
        }
        askImages.clear();
        askImages.addAll(uploaded);
        askImages.addAll(empty);
        photoCount = uploaded.size();
        refreshPhotoViews();
    }

    /**
     * Keeps only items with status 1 and appends their descriptions, then always appends "更多". It
     * appends to zuowuNames without clearing it, so each call adds entries again.
     */
    private void buildZuowuNames() {
        List<UserZuowuItem> datas = new ArrayList<>();          //处理列表
        if (!CollectionUtil.allElementsNull(zuowuItems)) {  //如果不为空
            for (UserZuowuItem zuowuItem : zuowuItems) {
                if (zuowuItem.getStatus() == 1) {
                    datas.add(zuowuItem);
                    zuowuNames.add(zuowuItem.getDescription());
                }
            }
            zuowuItems = datas; //移除
        }
        // Added even when no items are kept, so the popup always has a last row that leads to
        // category adding.
        zuowuNames.add("更多");
    }

    public void loadZuowuList() {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", AppState.userId);
            fetchRequest("cropcategory", "get-by-user", json);
        } catch (Exception e) {
            hideLoading();
            buildZuowuNames();
        }
    }

    public void fetchRequest(String resources, String method, Object... params) {
        ApiHelper.request(resources, method, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Replaces zuowuItems with the parsed result array; a parse failure keeps the
                    // previous list and shows a toast.
                    zuowuItems = GsonUtil.fromJsonType(response.getJSONArray("result").toString(), new TypeToken<List<UserZuowuItem>>() {
                    }.getType());
                } catch (Exception e) {
                    ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(e.getMessage(), mContext, "获取作物列表失败"));
                } finally {
                    buildZuowuNames();
                    hideLoading();
                }
            }

            @Override
            public void onError(String res) {
                buildZuowuNames();
                hideLoading();
                ErrorMessages.showToastIfActive(mContext, ErrorMessages.getErrorMessageOrFallback(res, mContext, "获取地块列表失败"));
            }
        }, params);
    }

    /**
     * On the first call, builds a focusable popup with a transparent background and a list adapter
     * over zuowuItems. Later calls only show it again.
     */
    private void showZuowuPopup(View anchor) {
        if (zuowuPopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); //连接到xml布局（父布局） 自定义的popwindow
            ViewGroup menuLayout = (ViewGroup) layoutInflater.inflate(R.layout.pop_zuowu_list, null, true);

            zuowuPopup = new PopupWindow(menuLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            zuowuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//popupwindow的框架是透明的
            zuowuPopup.setOutsideTouchable(false);

            // Below API 24 it drops down under the anchor. From 24 on, it is placed at the
            // anchor's screen position plus its height: an anchor at y 300 with height 80 puts it
            // at y 380. emptyImgAdd only supplies the window token.
            if (Build.VERSION.SDK_INT < 24) {
                zuowuPopup.showAsDropDown(anchor);
            } else {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                zuowuPopup.showAtLocation(emptyImgAdd, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getMeasuredHeight());
            }

            zuowuPopup.update();


            zuowuListView = (ListView) menuLayout.findViewById(R.id.listview_pop_zuowu);
            final ZuowuListAdapter adapter = new ZuowuListAdapter(mContext);
            zuowuListView.setAdapter(adapter);

            zuowuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //item 点击事件
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // zuowuNames is one longer than zuowuItems, so its last index is the "更多" row,
                    // which opens the category screen for a result.
                    if (position == zuowuNames.size() - 1) {            //最后一个为“更多”，跳转到AddCropcategoryActivity
                        UmengHelper.onTapMorePlant(mContext);
                        Intent intent = new Intent(mContext, AddCropcategoryActivity.class);
                        intent.putExtra("isSelect", true);
                        startActivityForResult(intent, REQUEST_ADD_CROPCATEGORY);    //作物列表
                    } else if (position < zuowuNames.size()) {
                        // A list pick updates the id and label but not cropCategoryName.
                        cropCategoryId = zuowuItems.get(position).getCategoryId();      //根据用户选择的列表，获取作物id
                        zuowuNameTv.setText(zuowuItems.get(position).getDescription()); //根据选择的列表，获取作物名称
                    }
                    // Also stored for the "更多" row, whose checkbox is hidden, so then no row shows
                    // as checked.
                    selectedZuowuPosition = position;
                    adapter.notifyDataSetChanged();
                    zuowuPopup.dismiss();
                }
            });

        } else {
            if (Build.VERSION.SDK_INT < 24) {
                zuowuPopup.showAsDropDown(anchor);
            } else {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                zuowuPopup.showAtLocation(emptyImgAdd, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getMeasuredHeight());
            }

        }
    }

    /**
     * Rows come from zuowuItems plus one trailing "更多" row. getItem and getItemId return
     * placeholders because the click code reads zuowuItems directly.
     */
    private class ZuowuListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        ZuowuListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return zuowuItems.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.pop_zuowu_list_item, null);
                holder.container = (LinearLayout) convertView.findViewById(R.id.item_ll);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_content_tv);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_selected_cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The extra last row is "更多", drawn in gray without a checkbox.
            if (position == zuowuItems.size()) {
                holder.nameText.setText("更多");
                holder.nameText.setTextColor(OpenAskQuestionsActivity.this.getResources().getColor(R.color.text_gray_color));
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.nameText.setText(zuowuItems.get(position).getDescription());
                holder.nameText.setTextColor(OpenAskQuestionsActivity.this.getResources().getColor(R.color.common_black_color));
                holder.checkBox.setVisibility(View.VISIBLE);
                if (selectedZuowuPosition == position) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }

            // Repeats the list's item-click branching on the row container for this row's
            // position.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == zuowuNames.size() - 1) {
                        UmengHelper.onTapMorePlant(mContext);
                        Intent intent = new Intent(mContext, AddCropcategoryActivity.class);
                        intent.putExtra("isSelect", true);
                        startActivityForResult(intent, REQUEST_ADD_CROPCATEGORY);
                    } else if (position < zuowuNames.size()) {
                        cropCategoryId = zuowuItems.get(position).getCategoryId();
                        zuowuNameTv.setText(zuowuItems.get(position).getDescription());
                    }
                    selectedZuowuPosition = position;
                    notifyDataSetChanged();
                    zuowuPopup.dismiss();
                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views on convertView so recycled rows skip the lookups.
         */
        final class ViewHolder {
            LinearLayout container;
            TextView nameText;
            CheckBox checkBox;
        }
    }

    /**
     * On the first call, creates the dialog, shows it and then sets its window layout. Later calls
     * reshow the same dialog.
     */
    private void showPhotoTipsDialog() {
        if (photoTipsDialog == null) {
            photoTipsDialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
            photoTipsDialog.show();
            Window window = photoTipsDialog.getWindow();
            if (window != null) {
                window.setContentView(R.layout.dialog_addpic_tips);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Width is 80% of the display width, e.g. 864 px on a 1080 px wide display.
                lp.width = (int) (0.8 * getWindowManager().getDefaultDisplay().getWidth());
                window.setAttributes(lp);

                commitButton = (Button) photoTipsDialog.findViewById(R.id.commit_problem);
                Button loadPicBtn = (Button) photoTipsDialog.findViewById(R.id.load_pic);
                // Opens the picker with the remaining slot count, as the empty-slot click does.
                loadPicBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PhotoSelect.class);
                        intent.putExtra("isWenDa", true);
                        intent.putExtra("count", MAX_IMAGES - photoCount);
                        startActivityForResult(intent, REQUEST_PICK_PHOTO);
                        photoTipsDialog.dismiss();
                    }
                });
                // Posts the question without photos; commitButton is disabled first to stop repeat
                // taps.
                commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commitButton.setEnabled(false);
                        postQuestion();
                        photoTipsDialog.dismiss();
                    }
                });
                // Any dismissal re-enables tijiao and commitButton, which unblocks submitting
                // after the dialog closes.
                photoTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        resetSubmitButtons();
                    }
                });
            }
        } else {
            photoTipsDialog.show();
        }
    }

    /**
     * For each index of names1, an entry that is empty or "0" takes the other list's value, in
     * both directions; names2 must be at least as long as names1. For example, ["", "b"] and ["a",
     * "0"] both become ["a", "b"].
     */
    private void mergeNames(List<String> names1, List<String> names2) {
        for (int i = 0; i < names1.size(); i++) {
            String name1 = names1.get(i);
            String name2 = names2.get(i);
            if (TextUtils.isEmpty(name1) || "0".equals(name1)) {
                name1 = name2;
                names1.set(i, name2);
            }
            // name1 has already been replaced when it was blank, so if both entries are blank,
            // names2 keeps its own value.
            if (TextUtils.isEmpty(name2) || "0".equals(name2)) {
                names2.set(i, name1);
            }
        }
    }


}

/*
 * Shows and submits an expert application form whose layout and editability depend on the
 * apply-expert status in AppState.userInfo. Status 0 gets an editable form with an add-photo tile,
 * status 3 an editable form prefilled from the profile, and other non-zero statuses a read-only
 * view. Clicks open picker and editor screens under distinct request codes. onActivityResult first
 * reloads crops, fields, areas and, in some states, the saved images through refreshAll, then
 * applies each returned value. Credential photos are uploaded one request per image, and
 * finishUploads places the returned ids into photoBeans in slot order through the shared
 * photoIndex, pendingUploads and uploadedImages. submit validates the fields, packs six image ids
 * and posts a JSON-RPC request, finishing the activity on success.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.torravel.tian.cropcategorys.model.ZuowuJsonItem;
import com.torravel.tian.ease.DemoHelper;
import com.torravel.tian.ease.db.DemoDBManager;
import com.torravel.tian.javabean.ImageBean;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.nongyouring.other.ImageAdapter;
import com.torravel.tian.userinfo.IdentityCertificationActivity;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.userinfo.model.UserInfomation;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every registered view and as the photo grid's image listener,
 * so all user actions arrive through onClick and onImageClick.
 */
public class ApplyForExperts extends BaseActivity  implements View.OnClickListener,
        ImageAdapter.OnImageActionListener {
    // 添加作物的请求码
    private static int cropRequestCode = 1;
    /**
     * Request codes for startActivityForResult. onActivityResult tells results apart only by these
     * and by the literals 2, 3, 4, 7, 8 and 9 used inline, so every code must stay distinct.
     */
    private static int certifyRequestCode = 21;
    private static final int photoSelectRequestCode = 5;
    private static final int previewRequestCode = 6;
    /**
     * Upper bound on credential photos, matching the six id fields that submit sends.
     * finishUploads drops the add tile once the grid reaches this count.
     */
    private static final int maxPhotos = 6;

    private Dialog dialog;
    private TextView submitButton;
    private EditText nameEdit;
    private EditText unitEdit;
    /** 认证 */
    private RelativeLayout certifyLayout;
    private TextView commentsText;
    private TextView cityText;
    private AuthJsonRequest request;
    private TextView titleText;
    /** 擅长作物*/
    private TextView cropSelectText;
    private TextView majorText;
    private ImageView[] imageViews;
    private List<String> imagePaths;
    private List<byte[]> imageBytes;
    /** 已添加的作物*/
    private List<ZuowuJsonItem> cropItems;
    private List<UserZuowuItem> userCropItems;
    /** 个人简介*/
    private String comments = "";
    /**
     * Backing list of the photo grid, handed to photoAdapter through setDatas. Real images come
     * first. In the status-0 form the last entry may be an add tile: an ImageBean with id 0, a
     * two-byte array and an empty URL, which onImageClick treats as the picker button.
     */
    private ArrayList<ImageBean> photoBeans = new ArrayList<>();
    /**
     * Uploads that have returned, keyed by the grid slot they were started for. finishUploads
     * moves them into photoBeans in slot order and clears the map once no upload is left.
     */
    private Map<Integer, ImageBean> uploadedImages = new HashMap<>();
    private ImageAdapter photoAdapter;
    /**
     * Number of real images at the front of photoBeans, which is also the slot the next upload
     * goes into. Uploads, deletions and loadAuthenticateImages all adjust it.
     */
    private int photoIndex = 0;
    /**
     * Uploads started but not yet reported. It is set before a batch starts and decremented once
     * per report in finishUploads, which hides the progress indicator at zero.
     */
    private volatile int pendingUploads;
    /**
     * True only when initData built the grid with an add tile. refreshAll then leaves photoBeans
     * alone instead of reloading the saved server images.
     */
    private boolean placeholderShown = false;
    /** 说明*/
    private TextView descriptionText;
    /** Text views that already carry an alignment listener. */
    private final List<TextView> alignedViews = new ArrayList<>();

    private ImageView imageGone1;
    private ImageView imageGone2;
    private LinearLayout nameLayout;
    private LinearLayout unitLayout;
    private TextView nameText;
    private TextView unitText;

    /**
     * Name and unit passed to the name and unit editor screens as extras and replaced by their
     * results under request codes 7 and 8. submit also overwrites realName from the name field.
     */
    private String realName;
    private String jobTitle;
    /**
     * Filled by the generated view binder when ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.photos_rv)
    RecyclerView photosRv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyforexperts);
        // Must run before initData, which sets the layout manager and the adapter on photosRv.
        ButterKnife.bind(this);

        initViews();
        initData();
    }

    /**
     * Dispatches by view id. The name and unit rows reach here only in the read-only layout, and
     * the name field only for a certified status-3 user, because only then does initData register
     * them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tijiao:
                submit();
                break;
            case R.id.renzheng:
                startActivityForResult(new Intent(context, IdentityCertificationActivity.class), certifyRequestCode);
                break;
            case R.id.gerenjianjie:
            case R.id.edit_gerenjianjie:
                Intent intent1 = new Intent(this, Comments.class);
                // Passes the current summary text so the editor opens with it. Its result returns
                // under request code 4.
                comments = commentsText.getText().toString();
                intent1.putExtra("jianjie", comments);
                startActivityForResult(intent1, 4);
                break;
            case R.id.shanchangzuowu:
                // Crop, area and major pickers open only when AppState.isLoggedIn is set.
                // Otherwise the login prompt is shown.
                if (AppState.isLoggedIn) {
                    Intent intent = new Intent(this, AddGoodCropcategoryActivity.class);
                    // Both lists built by loadCropData are passed, so the picker opens with the
                    // current choices.
                    intent.putExtra("addedZuowuList", (Serializable) cropItems);
                    intent.putExtra("userCropList", (Serializable)userCropItems);
                    startActivityForResult(intent, cropRequestCode);
                } else {
                    goToLogin();
                }
                break;
            case R.id.shanchangdiqu:
                if (AppState.isLoggedIn) {
                    // Area and major results return under codes 2 and 3. refreshAll covers the
                    // major result, and the area result also carries the chosen city name.
                    startActivityForResult(new Intent(this, AddGoodAreacategoryActivity.class), 2);
                } else {
                    goToLogin();
                }
                break;
            case R.id.shanchangzhuanye:
                if (AppState.isLoggedIn) {
                    startActivityForResult(new Intent(this, AddGoodMajorcategoryActivity.class), 3);
                } else {
                    goToLogin();
                }
                break;
            case R.id.zizhizhengming:
                // Opens the photo editor only for a non-zero status. With status 0 or no user info
                // the click does nothing.
                if (AppState.userInfo != null){
                    if (AppState.userInfo.getApplyExpertStatus() != 0){
                        Intent intent = new Intent(this, ExpertsIPhotoEditActivity.class);
                        startActivityForResult(intent, 9);
                    }
                }
                break;
            case R.id.xingming:
                // The else below pairs with the certification check. With no user info nothing
                // happens, a certified user gets a toast, and everyone else opens the name editor.
                if (AppState.userInfo != null)
                if (!AppState.userInfo.isCertification() ){
                    Intent intent2 = new Intent(this, UpdateExpertName.class);
                    intent2.putExtra("nameText", (Serializable)realName);
                    startActivityForResult(intent2, 7);}
                else Toast.makeText(this, "已经通过身份认证，不能修改", Toast.LENGTH_SHORT).show();
                break;
            case R.id.danwei:
                // Opens the unit editor with the last unit held in jobTitle. Its result returns
                // under code 8.
                Intent intent3 = new Intent(this, UpdateExpertJob.class);
                intent3.putExtra("jobText", jobTitle);
                startActivityForResult(intent3, 8);
                break;
            // Reached when a certified status-3 user taps the non-focusable name field, which
            // initData made clickable so that this message can show.
            case R.id.name:
                Toast.makeText(this, "已经通过身份认证，不能修改", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that carry no Intent are ignored entirely, including the refresh below.
        if (data == null) {
            return;
        }
        // Every result first reloads crops, fields, areas and, unless the form is editable (status
        // 3), saved images from AppState.userInfo.
        // The branches below then apply the returned value on top of that.
        if (AppState.userInfo!=null) {
            refreshAll();
        }
        if (requestCode == cropRequestCode){
            // 作物数据已在 refreshAll 中刷新
        }
        else if (requestCode == 2) {
            // The returned city name replaces the text that refreshAll just built from the
            // profile. The alignment listener is attached if the view does not have one yet.
            cityText.setText(data.getExtras().getString("mSelectCityName"));
            alignByLineCount(cityText);
            return;
        } else if (requestCode == 3)
            return;
        else if (requestCode == 4){
            // The summary comes back as a serializable extra. An empty string leaves the shown
            // text in place.
            comments = data.getSerializableExtra("jianjie").toString();
            if(!comments.equals(""))
                commentsText.setText(comments);
        }else if (requestCode == photoSelectRequestCode) {
            // A single picture arrives either through the static ImageData.imageBytes, for large
            // photos, or as the photobitmap extra. Several pictures arrive through the static
            // SelectedPhotos.photos list.
            if(data.getBooleanExtra("isSinglePicture", false)){
                byte[] bytes = null;
                boolean isLarge = false;
                isLarge = data.getBooleanExtra("isLargePhoto", false);
                if (isLarge) {
                    bytes = ImageData.imageBytes;
                } else {
                    bytes = (byte[]) data.getExtras().get("photobitmap");
                }
                if (bytes != null && bytes.length > 0) {
                    pendingUploads = 1;
                    uploadImage(bytes, photoIndex);
                }
            } else {
                List<byte[]> photos = SelectedPhotos.photos;
                if (photos != null && photos.size() > 0) {
                    // The counter is set to the batch size before any upload starts, so
                    // finishUploads can tell when the last one reports. Each photo gets its own
                    // slot counted from photoIndex: with two images shown and three picked, slots
                    // 2, 3 and 4.
                    pendingUploads = photos.size();
                    int startIndex = photoIndex;
                    for (int i = 0; i < photos.size(); i++) {
                        uploadImage(photos.get(i), startIndex + i);
                    }
                }
            }
        }else if (requestCode == previewRequestCode){

        // Preview result. Both flags default to true when absent. deleteNum is the grid position
        // that onImageClick handed to the preview, or -1 when it is missing.
        boolean isFinish = data.getBooleanExtra("isPhotoSelect", true);
        boolean isDeleate = data.getBooleanExtra("isPhotoEdit", true);
        int deleatNum = data.getIntExtra("deleteNum", -1);
        // Deletion removes the entry from both the list and the adapter and frees one slot. If the
        // grid had been full with six images and no add tile, photoIndex drops to 5 and the add
        // tile is appended again.
        if (!isFinish) {
            if (deleatNum >= 0) {
                if(photoBeans.size() > deleatNum) {
                    photoBeans.remove(deleatNum);
                    photoAdapter.DeleteDatas(deleatNum);
                    photoIndex--;
                    if (photoIndex == maxPhotos - 1) {
                        ImageBean photoItem = new ImageBean(0l, new byte[2], "");
                        photoBeans.add(photoItem);
                        photoAdapter.addDatas(photoItem, photoBeans.size() - 1);
                    }
                }
            }
        }
        // Replacement removes the image at deleteNum and uploads the new bytes, handed over
        // through ImageData.imageBytes, into the freed slot. finishUploads then inserts the new
        // image before the last list entry rather than at the old position.
        if (isDeleate) {
            if (deleatNum >= 0) {
                showProgress();
                try{
                    pendingUploads = 1;
                    photoIndex--;
                    photoBeans.remove(deleatNum);
                    photoAdapter.DeleteDatas(deleatNum);
                    uploadImage(ImageData.imageBytes, photoIndex);
                }catch (Exception e){
                    hideProgress();
                }
            }
        }
        } else if (requestCode == 7){
            // The name editor returns the new name. An empty value keeps the shown text but still
            // replaces realName.
            realName = data.getSerializableExtra("nameText").toString();
            if(!realName.equals(""))
                nameText.setText(realName);
            return;

        } else if (requestCode == 8){
            jobTitle = data.getSerializableExtra("jobText").toString();
            if(!jobTitle.equals(""))
                unitText.setText(jobTitle);
            return;
        } else if (requestCode == 9){
            // The credential photo editor reports whether images changed, and only then are the
            // saved images reloaded from AppState.userInfo.
            boolean isRefresh = data.getBooleanExtra("imageUpdated", false);
            if(isRefresh) loadAuthenticateImages();
    }else if(requestCode == certifyRequestCode){
       // After a successful identity certification, the name field takes the name stored in
       // AppState.firstName.
       if (resultCode==Activity.RESULT_OK){
          nameEdit.setText(AppState.firstName);
           return;
      }
   }
    }

    /**
     * Looks up the form views and registers this activity as click listener for the controls that
     * are always active. initData adds the name and unit row listeners later, only for the
     * read-only layout.
     */
    private void initViews() {
        ImageView back = (ImageView) findViewById(R.id.btn_back);
        submitButton = (TextView) findViewById(R.id.tijiao);
        nameEdit = (EditText) findViewById(R.id.name);
        unitEdit = (EditText) findViewById(R.id.jiuzhidanwei);
        certifyLayout = (RelativeLayout) findViewById(R.id.renzheng);
        commentsText = (TextView) findViewById(R.id.edit_gerenjianjie);
        titleText = (TextView) findViewById(R.id.applyforexperts_tv);

        LinearLayout cropSelect = (LinearLayout) findViewById(R.id.shanchangzuowu);
        cropSelectText = (TextView) findViewById(R.id.selectCropText);
        LinearLayout cityLayout = (LinearLayout) findViewById(R.id.shanchangdiqu);
        LinearLayout jianjieLayout = (LinearLayout) findViewById(R.id.gerenjianjie);
        cityText = (TextView) findViewById(R.id.shanchangdiquresult);
        LinearLayout majorLayout = (LinearLayout) findViewById(R.id.shanchangzhuanye);
        majorText = (TextView) findViewById(R.id.majorText);

        LinearLayout layout_applyforexperts = (LinearLayout) findViewById(R.id.layout_applyforexperts);
        layout_applyforexperts.findFocus();
        LinearLayout zizhizhengming = (LinearLayout) findViewById(R.id.zizhizhengming);
        descriptionText = (TextView) findViewById(R.id.shuoming);
        imageGone1 = (ImageView) findViewById(R.id.imagegone1);
        imageGone2 = (ImageView) findViewById(R.id.imagegone2);
        nameLayout = (LinearLayout) findViewById(R.id.xingming);
        unitLayout = (LinearLayout) findViewById(R.id.danwei);
        nameText = (TextView) findViewById(R.id.namegengxin);
        unitText = (TextView) findViewById(R.id.jiuzhidanweigeng);

        back.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        certifyLayout.setOnClickListener(this);
        jianjieLayout.setOnClickListener(this);
        commentsText.setOnClickListener(this);
        cropSelect.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        majorLayout.setOnClickListener(this);
        zizhizhengming.setOnClickListener(this);
    }

    /**
     * Resets the form state, sets up a three-column photo grid and adapts the form to the
     * apply-expert status. Without user info only the layout manager is set, and refreshAll is not
     * called, because it reads userInfo.
     */
    private void initData() {

        realName = "";
        jobTitle = "";
        cropItems = new ArrayList<>();
        comments = "";
        photoBeans = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3,
                GridLayoutManager.VERTICAL, false);
        photosRv.setLayoutManager(layoutManager);

        if (AppState.userInfo != null) {
            // Status 2 gets its own title. Every other status, including 0, shares the first one.
            if (AppState.userInfo.getApplyExpertStatus() != 2)
                titleText.setText("申请资料");
            else titleText.setText("专家资料");
            if (AppState.userInfo.getApplyExpertStatus() != 0) {
                // Non-zero statuses other than 3 hide the edit fields, the submit button and the
                // certification entry. Text views showing the profile's name, unit and summary
                // take their place.
                if (AppState.userInfo.getApplyExpertStatus()!=3) {
                    submitButton.setVisibility(View.GONE);

                    nameEdit.setVisibility(View.GONE);
                    nameText.setVisibility(View.VISIBLE);
                    certifyLayout.setVisibility(View.GONE);
                    imageGone1.setVisibility(View.VISIBLE);
                    unitEdit.setVisibility(View.GONE);
                    unitText.setVisibility(View.VISIBLE);
                    imageGone2.setVisibility(View.VISIBLE);
                    nameLayout.setOnClickListener(this);
                    unitLayout.setOnClickListener(this);

                    nameText.setText(AppState.userInfo.getFirstName());
                    unitText.setText(AppState.userInfo.getUnit());
                    commentsText.setText(AppState.userInfo.getComments());
                }else{
                    submitButton.setVisibility(View.VISIBLE);
                    nameEdit.setText(AppState.userInfo.getFirstName());
                    // For status 3 a certified user's name field can't take focus but still reacts
                    // to clicks, which shows the cannot-change toast from onClick.
                    if (AppState.userInfo.isCertification()) {
                        certifyLayout.setVisibility(View.GONE);
                        nameEdit.setClickable(true);
                        nameEdit.setFocusable(false);
                        nameEdit.setOnClickListener(this);
                    }
                    unitEdit.setText(AppState.userInfo.getUnit());
                    commentsText.setText(AppState.userInfo.getComments());
                }
            // Reached only for a non-zero status. The saved server images are loaded here for
            // status 3 and by refreshAll otherwise, and no add tile is shown.
            placeholderShown = false;
            descriptionText.setVisibility(View.GONE);
            // Adapter mode 2 is used for every non-zero status, and mode 1 for status 0 with its
            // add tile.
            photoAdapter = new ImageAdapter(context, photoBeans, 2);
            photoAdapter.setOnImageActionListener(this);
            photoAdapter.setDatas(photoBeans);
            photosRv.setAdapter(photoAdapter);
            if (AppState.userInfo.getApplyExpertStatus() == 3)
                loadAuthenticateImages();

        } else {
            // Status 0 is a new application. The add tile is the only entry, so the first tap
            // opens the photo picker, and placeholderShown stops refreshAll from replacing the
            // list.
            descriptionText.setVisibility(View.VISIBLE);
            ImageBean photoItem = new ImageBean(0l, new byte[2], "");
            photoBeans.add(photoItem);
            photoAdapter = new ImageAdapter(context, photoBeans, 1);
            photoAdapter.setOnImageActionListener(this);
            photoAdapter.setDatas(photoBeans);
            photosRv.setAdapter(photoAdapter);
            placeholderShown = true;}
        // Fills the crop, major and area texts from the profile, plus the saved images for the
        // read-only statuses.
        refreshAll();
        }
    }

    /**
     * Registers, at most once per view, a pre-draw listener that left-aligns the text when it
     * wraps to two or more lines and right-aligns it when it fits on one. The listener runs before
     * every draw, so later text changes are realigned automatically.
     */
    private void alignByLineCount(final TextView textView) {
        if (alignedViews.contains(textView)) return;
        alignedViews.add(textView);
        textView.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @SuppressLint("RtlHardcoded")
                    @Override
                    public boolean onPreDraw() {
                        if (textView.getLineCount() >= 2) {
                            textView.setGravity(Gravity.LEFT
                                    | Gravity.CENTER_VERTICAL);
                        } else {
                            textView.setGravity(Gravity.RIGHT
                                    | Gravity.CENTER_VERTICAL);
                        }
                        // Returning true lets the current draw go ahead with the new gravity.
                        return true;
                    }
                });
    }

    /**
     * Rebuilds the crop text and both crop lists from the profile's good crops. Every entry goes
     * into the lists, but only non-empty names join the text, separated by 、: names rice, empty
     * and wheat give rice、wheat.
     */
    private void loadCropData() {
        List<UserInfomation.GoodcropBean> goodcrop = AppState.userInfo.getGoodcrop();
        // Fresh lists on each call keep repeated refreshes from piling up entries. onClick passes
        // both lists to the crop picker as extras.
        cropItems = new ArrayList<>();
        userCropItems = new ArrayList<>();
        String cropStr = "";
        for (int i = 0; i < goodcrop.size(); i++) {
            UserInfomation.GoodcropBean g = goodcrop.get(i);
            if (!g.getName().equals("")) {
                if (cropStr.equals("")) {
                    cropStr = g.getName();
                } else
                cropStr =cropStr + "、" + g.getName();
            }
            ZuowuJsonItem cropItem = new ZuowuJsonItem();
            cropItem.setCategoryId(g.getCategoryId());
            cropItem.setDescription(g.getCategoryDescription());
            cropItem.setName(g.getName());
            cropItems.add(cropItem);

            // The user item stores the profile entry's goodCropId as its crop category id,
            // alongside the shared category id and description.
            UserZuowuItem userItem = new UserZuowuItem();
            userItem.setCropCategoryId(g.getGoodCropId());
            userItem.setDescription(g.getCategoryDescription());
            userItem.setCategoryId(g.getCategoryId());
            userCropItems.add(userItem);
        }
        cropSelectText.setText(cropStr);
        alignByLineCount(cropSelectText);

    }

    /**
     * Builds the major text the same way, except that the entry's name only decides inclusion,
     * while its category description is what gets joined.
     */
    private void loadFieldData() {
        List<UserInfomation.GoodfieldBean> goodfield = AppState.userInfo.getGoodfield();
        String cropStr = "";
        for (int i = 0; i < goodfield.size(); i++) {
            UserInfomation.GoodfieldBean g = goodfield.get(i);
            if (!g.getName().equals("")) {
                if (cropStr.equals("")) {
                    cropStr = g.getCategoryDescription();
                } else
                    cropStr =cropStr + "、" + g.getCategoryDescription();
            }
        }
        majorText.setText(cropStr);
        alignByLineCount(majorText);
    }

    /**
     * Joins the non-empty area names with 、 into cityText. The area branch of onActivityResult may
     * overwrite the text afterwards.
     */
    private void loadAreaData() {
        List<UserInfomation.GoodareaBean> goodarea = AppState.userInfo.getGoodarea();
        String cropStr = "";
        for (int i = 0; i < goodarea.size(); i++) {
            UserInfomation.GoodareaBean g = goodarea.get(i);
            if(!g.getName().equals("")){
                if (cropStr.equals("")){
                    cropStr = g.getName();}
                else cropStr = cropStr+"、"+g.getName();
            }
        }
        cityText.setText(cropStr);
        alignByLineCount(cityText);
    }

    /**
     * Replaces photoBeans with the profile's six credential slots in order and skips slots with an
     * empty URL, so kept images pack to the front. If only slots one and three have URLs, they
     * land at positions 0 and 1 and photoIndex ends at 2. No add tile is appended, and the new
     * list reaches the adapter through setImages and setDatas.
     */
    private void loadAuthenticateImages() {
        photoBeans = new ArrayList<>();
        photoIndex = 0;

        addAuthImage(AppState.userInfo.getAuthenticateOneId(), AppState.userInfo.getAuthenticateOneUrlBig());
        addAuthImage(AppState.userInfo.getAuthenticateTwoId(), AppState.userInfo.getAuthenticateTwoUrlBig());
        addAuthImage(AppState.userInfo.getAuthenticateThreeId(), AppState.userInfo.getAuthenticateThreeUrlBig());
        addAuthImage(AppState.userInfo.getAuthenticateFourId(), AppState.userInfo.getAuthenticateFourUrlBig());
        addAuthImage(AppState.userInfo.getAuthenticateFiveId(), AppState.userInfo.getAuthenticateFiveUrlBig());
        addAuthImage(AppState.userInfo.getAuthenticateSixId(), AppState.userInfo.getAuthenticateSixUrlBig());

        photoAdapter.setImages(photoBeans);
        photoAdapter.setDatas(photoBeans);
    }
    /**
     * Inserts at photoIndex, which equals the list size here because the list starts empty, then
     * advances it.
     */
    private void addAuthImage(long imageId, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageBean photoItem = new ImageBean(imageId, new byte[2], url);
            photoBeans.add(photoIndex, photoItem);
            photoIndex++;
        }
    }
    /**
     * Shows a login prompt and opens the login screen with the loginfinish extra. This activity
     * stays open underneath.
     */
    protected void goToLogin() {
        Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, UserLoginActivity.class);
        intent.putExtra("loginfinish", "true");
        startActivity(intent);
    }

    private void submit() {
        // The button stays disabled while a request may be in flight. Each early return and each
        // failure path enables it again, and success finishes the activity.
        submitButton.setEnabled(false);
        realName = nameEdit.getText().toString();
        comments = commentsText.getText().toString();
        if (AppState.isLoggedIn) {
            try {
                // Checks run in form order and stop at the first empty field with a single toast:
                // name, unit, crops, areas, majors, then summary.
                if (realName.equals("")) {
                    ErrorMessages.showToastIfActive(context,  "请填写真实姓名");
                    submitButton.setEnabled(true);
                    return;
                }
                if (unitEdit.getText().toString().equals("")) {
                    ErrorMessages.showToastIfActive(context, "请填写就职单位");
                    submitButton.setEnabled(true);
                    return;
                }
                if (cropSelectText.getText().toString().equals("")) {
                    ErrorMessages.showToastIfActive(context, "请填擅长作物");
                    submitButton.setEnabled(true);
                    return;
                }
                if (cityText.getText().toString().equals("")) {
                    ErrorMessages.showToastIfActive(context, "请填擅长地区");
                    submitButton.setEnabled(true);
                    return;
                }
                if (majorText.getText().toString().equals("")) {
                    ErrorMessages.showToastIfActive(context,"请填擅长专业");
                    submitButton.setEnabled(true);
                    return;
                }
                if (commentsText.getText().toString().equals("")) {
                    ErrorMessages.showToastIfActive(context, "请填写个人简介");
                    submitButton.setEnabled(true);
                    return;
                }
                // The progress indicator appears only after validation passes, so the early
                // returns need not hide it.
                showProgress();
            JSONObject expertApplication = new JSONObject();
            expertApplication.put("userId", AppState.userId);
            expertApplication.put("name", realName);
            expertApplication.put("unit" , unitEdit.getText().toString());
            expertApplication.put("comments", comments);
            String[] ids = new String[] { "authenticateOneId", "authenticateTwoId",
                    "authenticateThreeId", "authenticateFourId", "authenticateFiveId",
                    "authenticateSixId" };
            // Fills six id fields from the leading entries of photoBeans and sends "0" for missing
            // ones. An add tile has id 0 as well. With two images and the tile, the fields are
            // id1, id2, 0, 0, 0, 0.
            for (int i = 0; i < ids.length; i++) {
                if(photoBeans.size()-1 < i)
                expertApplication.put(ids[i], "0");
                        else expertApplication.put(ids[i], String.valueOf(photoBeans.get(i).getImageId()));
            }
            expertApplication.put("serviceContext", "{}");
            sendRequest("user", "apply-tian-user-expert", expertApplication);
        } catch (Exception e) {
            submitButton.setEnabled(true);
                hideProgress();
            e.printStackTrace();
            return;
        }
        } else {
            goToLogin();
        }
    }

    /**
     * Wraps the method and parameters into a JSON-RPC body with ApiHelper and posts it to the
     * service path through the shared request queue. A failure while building the body hides the
     * progress indicator and enables submit again.
     */
    public void sendRequest(String servicePath, String method, Object... params) {
        JSONObject rpcRequest = null;
        try {
            rpcRequest = ApiHelper.buildJsonRpcRequest(method, params);
            request = new AuthJsonRequest(Request.Method.POST,
                    ApiHelper.buildUrl(servicePath), rpcRequest,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }
                        public void handleResponse(JSONObject response) {
                            submitButton.setEnabled(true);
                            try {
                                // Success is judged only by the response text containing result
                                // somewhere.
                                if (response.toString().contains ("result")) {
                                    Toast.makeText(ApplyForExperts.this, "提交成功", Toast.LENGTH_LONG).show();
                                    // On success, the new name goes into AppState.firstName and
                                    // the profile status is set to 1 before the activity closes.
                                    AppState.firstName = realName;
                                    if (AppState.userInfo != null)
                                        AppState.userInfo.setApplyExpertStatus(1);
                                    // Because the status was just set to 1, this runs whenever
                                    // userInfo exists.
                                    if (AppState.userInfo != null && AppState.userInfo.getApplyExpertStatus() == 1) {
                                        nameText.setText(AppState.userInfo.getFirstName());
                                        unitText.setText(AppState.userInfo.getUnit());
                                        commentsText.setText(AppState.userInfo.getComments());
                                    }
                                    hideProgress();
                                    finish();
                                } else {
                                    Toast.makeText(ApplyForExperts.this, "提交失败", Toast.LENGTH_LONG).show();
                                    hideProgress();
                                }
                            } catch (Exception e) {
                                Toast.makeText(ApplyForExperts.this, "提交失败", Toast.LENGTH_SHORT).show();
                                hideProgress();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    // Network or server errors show ApiHelper's message when it yields one,
                    // otherwise a generic failure toast, and they leave the form open for another
                    // try.
                    hideProgress();
                    submitButton.setEnabled(true);
                    if (ApiHelper.getErrorMessage(e) != null)
                        Toast.makeText(ApplyForExperts.this, ApiHelper.getErrorMessage(e), Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(ApplyForExperts.this, "提交失败", Toast.LENGTH_LONG).show();
                }
            });
            ApplicationController.getInstance().addRequest(request);
        } catch (JSONException e) {
            hideProgress();
            submitButton.setEnabled(true);
            e.printStackTrace();
        }
    }

    /**
     * Logs the current user into the chat client and then finishes the activity. If the helper
     * already reports a login, it finishes at once. Otherwise it closes the chat database and sets
     * the current user name first, and both the success and the error callback end the activity.
     */
    private void loginChatAndExit() {
       if (DemoHelper.getInstance().isLoggedIn()) {
            hideProgress();
            finish();
           return;
       }

        // reset current user name before login
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(AppState.userId);

        EMClient.getInstance().login(AppState.userId,"PASSWORD_PLACEHOLDER",new EMCallBack() {

            @Override
            public void onSuccess() {
                // Loads groups and conversations and sets the nickname from
                // ApplicationController.emptyText, trimmed, logging an entry if that fails. It
                // then fetches the user profile asynchronously.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                if (!EMClient.getInstance().updateCurrentUserNick(ApplicationController.emptyText.trim())) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // get user's info
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                hideProgress();
                finish();

            }
            @Override
            public void onProgress(int progress, String status) {

            }
            @Override
            public void onError(int code, String message) {
                hideProgress();
                finish();
            }
        });
    }

    // 上传资质图片
    private void uploadImage(final byte[] imageByte, final int index) {
        // Sends one image, converted by TextUtil.byteArrayToString, to the image service. Every
        // outcome, whether empty input, a JSON error, a server error or a success, ends in one
        // finishUploads call, which keeps pendingUploads in step with the uploads started.
        if (imageByte != null && imageByte.length > 0) {
            JSONObject params = new JSONObject();
            try {
                params.put("imageByte",
                        TextUtil.byteArrayToString(imageByte).toString());
                showProgress();
                ApiHelper.postImageRequest("image", "upload-image", true,
                        new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                try {
                                    // A response without error text counts as a success, and its
                                    // result is parsed as the new image id. Only then is the slot
                                    // filled in uploadedImages, so a failed upload leaves its slot
                                    // empty for finishUploads.
                                    if (!jsonObject.toString().contains("error")) {
                                        long imageId = Long.parseLong(jsonObject.getString("result"));
                                        uploadedImages.put(index,
                                                new ImageBean(imageId, imageByte, ""));
                                    } else {
                                        Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    finishUploads();
                                }
                            }

                            @Override
                            public void onError(String err) {
                                // Reports the slot as finished even though nothing was stored for
                                // it.
                                finishUploads();
                                ErrorMessages.showToastIfActive(context, ErrorMessages.getErrorMessageOrFallback(err, context, "上传图片失败"));
                            }
                        }, params);
            } catch (JSONException e) {
                finishUploads();
                ErrorMessages.showToastIfActive(context, "上传图片失败");
                e.printStackTrace();
            }
        } else {
            finishUploads();
        }
    }

    /**
     * Entries with a non-zero id are images and open the preview with delete enabled, with the
     * bytes passed through the static ImageData.imageBytes. The add tile, with id 0, opens the
     * photo picker.
     */
    @Override
    public void onImageClick(int index, ImageBean item, int viewType) {
        if (item.getImageId() != 0) {
            Intent intent = new Intent(context, ImagePreviewActivity.class);
            ImageData.imageBytes = photoBeans.get(index).getImageByte();
            intent.putExtra("deleteAble", true);
            intent.putExtra("deleteNum", index);
            startActivityForResult(intent, previewRequestCode);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            Intent intent = new Intent(context, PhotoSelect.class);
            intent.putExtra("isHPIX", true);
            // Remaining capacity counts the add tile as a free slot: three images plus the tile
            // give 6 - 4 + 1 = 3.
            int avaliablePhotos = maxPhotos - photoBeans.size();
            if(photoBeans.get(photoBeans.size()-1).getImageId() == 0)
                avaliablePhotos = avaliablePhotos + 1;
            intent.putExtra("count", avaliablePhotos);
            startActivityForResult(intent, photoSelectRequestCode);
        }
    }

    // 按顺序把已上传的图片加入列表
    private void finishUploads() {
        // Starts at the next free slot and stops at the first slot whose upload hasn't returned.
        // If slot 4 returns before slot 3, slot 4 waits, and both go in once slot 3 arrives.
        // When the last upload reports, slots that failed are skipped.
        for (int i = photoIndex; i < maxPhotos; i++) {
            ImageBean bean = uploadedImages.get(i);
            // A returned slot is placed when its bean has a non-zero id. A bean with id 0 is
            // placed only while pendingUploads is 0.
            if (bean != null && ( uploadedImages.get(i).getImageId() != 0 || pendingUploads == 0)) {
                if (photoBeans.size() < maxPhotos) {
                    // Below six entries the last entry is treated as the add tile, so the image
                    // goes right before it, at size-2 after insertion. With only the tile present,
                    // the image lands at 0 and the tile moves to 1.
                    photoBeans.add(photoBeans.size()-1, bean);
                    photoAdapter.addDatas(bean, photoBeans.size()-2);
                } else {
                    // At six entries, five images plus the tile, the tile is removed and the image
                    // takes position 5. That leaves six images and no add tile.
                    photoBeans.remove(maxPhotos - 1);
                    photoAdapter.DeleteDatas(maxPhotos - 1);
                    photoAdapter.addDatas(bean, maxPhotos - 1);
                    photoBeans.add(bean);
                }
                photoIndex++;
            } else if (bean == null && pendingUploads == 1) {
                continue;
            } else {
                break;
            }
        }
        // Counted once per report. At zero the progress indicator is hidden and anything left in
        // uploadedImages, such as slots the scan never reached, is dropped.
        pendingUploads--;
        if(pendingUploads==0) {
            hideProgress();
            uploadedImages.clear();
        }
    }

    /**
     * Reloads the crop, major and area texts from AppState.userInfo, which must be non-null, so
     * both callers check it first.
     */
    private void refreshAll() {
        loadCropData();
        loadFieldData();
        loadAreaData();
        // When the list was started with an add tile, or the form is editable (status 3), it is
        // kept instead of being replaced by the saved server images.
        if (!placeholderShown && AppState.userInfo.getApplyExpertStatus() != 3)
        loadAuthenticateImages();
    }

}

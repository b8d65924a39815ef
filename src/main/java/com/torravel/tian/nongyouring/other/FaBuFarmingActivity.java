/*
 * Collects a farm-product listing from a form and posts it to the server's
 * add-agricultural-product action. On start it loads the user's plant records into a slide-down
 * picker. Choosing a plant sets the product name and decides whether the farming-record link
 * toggle may stay on. Photos are picked in other screens and uploaded with one request per image,
 * then placed back into the grid in slot order. That placement runs through uploadedImages,
 * pendingUploadCount and imageSlotIndex, which have to change together. Results from the date
 * picker, the add-plant screen and the photo screens all return through onActivityResult, keyed by
 * the REQUEST_ constants. The commit button checks certification first, then login, then each
 * required field, before sending.
 */
package com.torravel.tian.nongyouring.other;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.javabean.ImageBean;
import com.torravel.tian.javabean.TypeBean;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.myview.ClearableEditText;
import com.torravel.tian.myview.SRLinearLayoutManager;
import com.torravel.tian.myview.ScrollViewWithRecycler;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.plantinfo.AddPlantInfoActivity;
import com.torravel.tian.plantinfo.model.PlantInfo;
import com.torravel.tian.recordfarming.adapter.PlantInfoAdapter;
import com.torravel.tian.recordfarming.adapter.PlantInfoSwipeAdapter;
import com.torravel.tian.recordfarming.adapter.TillRecordAdapter;
import com.torravel.tian.recordfarming.model.TillDetail;
import com.torravel.tian.recordfarming.qrcode.CreateQRCodeActivity;
import com.torravel.tian.userinfo.IdentityCertificationActivity;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.CommonDialog;
import com.torravel.tian.util.ContentChecker;
import com.torravel.tian.util.DataTimeSelect;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.ImagePreviewActivity;
import com.torravel.tian.util.LocationHelper;
import com.torravel.tian.util.NetworkUtil;
import com.torravel.tian.util.PhotoSelect;
import com.torravel.tian.util.SelectedPhotos;
import com.torravel.tian.util.TextUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布农产品滴滴中心
 */
@SuppressLint("SetTextI18n")
public class FaBuFarmingActivity extends BaseActivity implements View.OnClickListener, ImageAdapter.OnImageActionListener, SelectableTypeAdapter.OnItemClickListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Together
     * with REQUEST_START_TIME and REQUEST_END_TIME below they are 1, 2, 3, 21, 4 and 5, and they
     * must stay distinct or one result would be handled as another.
     */
    private static final int REQUEST_ADD_PLANT = 1;
    private static final int REQUEST_PHOTO_SELECT = 2;
    private static final int REQUEST_PHOTO_PREVIEW = 3;
    /**
     * Only used to open identity certification; its result reaches an empty case in
     * onActivityResult.
     */
    private static final int REQUEST_IDENTITY_CERTIFICATION = 21;

    /**
     * Tags handed to the two SelectableTypeAdapter instances. onItemClick compares its pos
     * argument with them to tell which list was tapped, so the two values must differ.
     */
    private static final int SERVICE_TYPE_TAG = 6;
    private static final int LOGISTICS_TYPE_TAG = 7;

    //4表示开始时间
    private static final int REQUEST_START_TIME = 4;
    //5表示结束时间
    private static final int REQUEST_END_TIME = 5;

    @Bind(R.id.btn_back)
    ImageView btnBack;

    @Bind(R.id.layout_select_plant)
    LinearLayout layoutSelectPlant;

    @Bind(R.id.select_crop_hint)
    TextView selectCropHint;
    @Bind(R.id.till_detail_select)
    RelativeLayout tillDetailSelect;
    @Bind(R.id.iv_arrow)
    ImageView ivArrow;
    @Bind(R.id.plantinfo_rv)
    RecyclerView plantinfoRv;
    @Bind(R.id.plant_list_ll)
    LinearLayout plantListLl;
    @Bind(R.id.scrollView_till_detail)
    ScrollViewWithRecycler scrollViewTillDetail;
    @Bind(R.id.plant_info_tv)
    TextView plantInfoTv;
    @Bind(R.id.sell_unit_et)
    ClearableEditText sellUnitEt;
    @Bind(R.id.product_level_high_cb)
    CheckBox productLevelHighCb;
    @Bind(R.id.product_level_high_tv)
    TextView productLevelHighTv;
    @Bind(R.id.product_level_nor_cb)
    CheckBox productLevelNorCb;
    @Bind(R.id.product_level_nor_tv)
    TextView productLevelNorTv;
    @Bind(R.id.product_price_et)
    ClearableEditText productPriceEt;
    @Bind(R.id.prompt_now)
    CheckBox promptNow;
    @Bind(R.id.prompt_now_tv)
    TextView promptNowTv;
    @Bind(R.id.prompt_pre)
    CheckBox promptPre;
    @Bind(R.id.prompt_pre_tv)
    TextView promptPreTv;
    @Bind(R.id.supply_total_et)
    ClearableEditText supplyTotalEt;
    @Bind(R.id.service_type_list)
    RecyclerView serviceTypeList;
    @Bind(R.id.logistics_type_list)
    RecyclerView logisticsTypeList;
    @Bind(R.id.user_name_et)
    ClearableEditText userNameEt;
    @Bind(R.id.user_phone_et)
    ClearableEditText userPhoneEt;
    @Bind(R.id.user_address_et)
    ClearableEditText userAddressEt;
    @Bind(R.id.add_recordfarming_toggle)
    ToggleButton addRecordfarmingToggle;
    @Bind(R.id.product_describe_et)
    EditText productDescribeEt;
    @Bind(R.id.product_describe_ll)
    LinearLayout productDescribeLl;
    @Bind(R.id.supply_start_time_et)
    EditText supplyStartTimeEt;
    @Bind(R.id.supply_end_time_et)
    EditText supplyEndTimeEt;
    @Bind(R.id.photo_list)
    RecyclerView photoList;
    @Bind(R.id.add_plant_info)
    LinearLayout addPlantInfo;
    @Bind(R.id.product_level_et)
    ClearableEditText productLevelEt;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    @Bind(R.id.photo_single_center_ll)
    RelativeLayout photoSingleCenterLl;

    private SRLinearLayoutManager layoutManager;

    //植物种植信息
    private List<PlantInfo> plantInfoList;
    //选中的种植信息
    private PlantInfo selectedPlantInfo;
    /**
     * Id of the plant to select once the list reloads after AddPlantInfoActivity reports a
     * successful commit. showPlantInfoList looks for it in the fresh list.
     */
    private long selectedPlantInfoId;
    /**
     * Set whenever the add-plant screen returns. onResume reloads the list while it is true, and
     * showPlantInfoList clears it after trying to reselect.
     */
    private boolean needsPlantInfoReload = false;
    //种植列表总显示高度（根据种植条目动态）
    private long plantListHeight;

    /**
     * Values returned by DataTimeSelect, where 0 means not chosen yet. The order check only
     * compares the two when both are non-zero, and publishProduct rejects either one while it is
     * 0.
     */
    private long supplyStartTime = 0;
    private long supplyEndTime = 0;
    //即时提醒1，预先提醒0
    private int promptType = 1;
    /**
     * Selected option codes stored as strings and sent as serviceType and logisticsType. Only
     * onItemClick changes them, and publishProduct refuses to send while either list is empty.
     */
    private List<String> serviceTypes = new ArrayList<>();
    private List<String> logisticsTypes = new ArrayList<>();

    /**
     * Starts as true and changes in the toggle's click handler or when a plant without a QR code
     * is selected; it is sent as relationTill 1 or 0.
     */
    private boolean relationTillEnabled = true;

    private TillDetail tillDetail;
    //种植列表
    private PlantInfoSwipeAdapter plantInfoSwipeAdapter;
    //农事列表
    private TillRecordAdapter tillAdapter;
    //照片数据
    private ArrayList<ImageBean> photoImages = new ArrayList<>();
    //最多图片数量
    private static final int PHOTO_MAX_COUNT = 6;
    /**
     * Adapter over photoImages. After initViews, each insert into or removal from photoImages is
     * mirrored with addDatas or DeleteDatas at the same index, so the grid and the list stay
     * aligned.
     */
    private ImageAdapter photoAdapter;
    //图片上传请求
    private AuthJsonRequest uploadRequest;

    //已添加图片数量，即下一张图片的位置
    private int imageSlotIndex = 0;

    /**
     * Finished uploads keyed by target slot. Entries wait here until mergeUploadedPhotos can place
     * them in order, and the map is emptied once no result is pending.
     */
    private Map<Integer,ImageBean> uploadedImages = new HashMap<>();
    /**
     * How many upload results are still expected. It is set before uploads start and drops by one
     * on every mergeUploadedPhotos call.
     */
    private volatile int pendingUploadCount;
    //二维码Dialog
    private Dialog qrCodeDialog;
    //认证dialog
    private CommonDialog certificationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu_farming);
        // Binding must come after setContentView so the views exist. bindClickListeners and
        // initViews both use the bound fields, so they follow it.
        ButterKnife.bind(this);
        layoutManager = new SRLinearLayoutManager(this);
        bindClickListeners();
        initViews();

        // Loads the plant picker at start. Without a network only a toast is shown, and
        // plantInfoList stays null until a later reload.
        refreshPlantInfoIfOnline();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume. A return from the add-plant screen has already
        // set the flag by the time this check runs, so the list is fetched again here.
        if (needsPlantInfoReload) {
            refreshPlantInfoIfOnline();
        }
    }

    private void refreshPlantInfoIfOnline() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestPlantInfoList();
        } else {
            ErrorMessages.showToastIfActive(context, "网络不可用");
        }
    }

    private void bindClickListeners() {
        // Every target shares onClick, which switches on the view id. Each label TextView is
        // registered next to its check box, so tapping the text acts the same as tapping the box.
        btnBack.setOnClickListener(this);
        tillDetailSelect.setOnClickListener(this);
        promptNow.setOnClickListener(this);
        promptPre.setOnClickListener(this);
        promptNowTv.setOnClickListener(this);
        promptPreTv.setOnClickListener(this);
        productLevelHighCb.setOnClickListener(this);
        productLevelNorCb.setOnClickListener(this);
        productLevelHighTv.setOnClickListener(this);
        productLevelNorTv.setOnClickListener(this);
        addRecordfarmingToggle.setOnClickListener(this);
        supplyStartTimeEt.setOnClickListener(this);
        supplyEndTimeEt.setOnClickListener(this);
        addPlantInfo.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        photoSingleCenterLl.setOnClickListener(this);

        // Touches on the list container that its children do not take close the picker. Returning
        // true consumes the event.
        plantListLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //收起种植列表并消耗触摸事件
                setPlantListVisible(false);
                return true;
            }
        });
    }

    private void initViews() {
        // The real height is measured later, inside the runnable that setPlantListVisible posts.
        // Hiding at start slides the picker out of view and leaves its container invisible.
        plantListHeight = 0;
        setPlantListVisible(false);

        //服务类型
        ArrayList<TypeBean> serviceTypes = new ArrayList<>();
        // The first TypeBean argument is the code that onItemClick stores and sends, and the
        // second is the label shown. All options start unselected.
        serviceTypes.add(new TypeBean(1, "一件代发", false));
        serviceTypes.add(new TypeBean(2, "协助找车", false));
        serviceTypes.add(new TypeBean(0, "提供包装", false));
        // A span count of 3 with three options puts each list on a single row.
        setupTypeList(serviceTypes, serviceTypeList, SERVICE_TYPE_TAG, 3);

        //物流类型
        ArrayList<TypeBean> logisticsTypes = new ArrayList<>();
        logisticsTypes.add(new TypeBean(0, "支持快递", false));
        logisticsTypes.add(new TypeBean(1, "周边送货", false));
        logisticsTypes.add(new TypeBean(2, "支持空运", false));
        setupTypeList(logisticsTypes, logisticsTypeList, LOGISTICS_TYPE_TAG, 3);

        userNameEt.setText(AppState.firstName);
        userPhoneEt.setText(AppState.screenName);
        if (AppState.userInfo != null && AppState.userInfo.getAddress() != null) userAddressEt.setText(AppState.userInfo.getAddress().getAddressText());

        productLevelEt.setText("");

        photoImages = new ArrayList<>();
        // An ImageBean with id 0 is the add-photo tile. updatePhotoVisibility, openPhotoSelect,
        // onImageClick and publishProduct all recognise the tile by that id, and it always sits
        // last while fewer than six photos exist.
        ImageBean imageBean = new ImageBean(0, new byte[2], "");
        photoImages.add(imageBean);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        photoList.setLayoutManager(gridLayoutManager);
        photoAdapter = new ImageAdapter(context, photoImages, 1);
        photoAdapter.setOnImageActionListener(this);
        photoAdapter.setDatas(photoImages);
        photoList.setAdapter(photoAdapter);
        // With only the tile present, this shows the centred add area instead of the grid.
        updatePhotoVisibility();

    }
    /**
     * 根据已选图片数量，设置图片列表显示隐藏
     */
    private void updatePhotoVisibility() {
        // The centred area shows only when the single entry is the id-0 tile. For example, [tile]
        // shows the centred area, while [A, tile] shows the grid.
        if (photoImages.size() == 1 && photoImages.get(0).getImageId() == 0) {
            photoSingleCenterLl.setVisibility(View.VISIBLE);
            photoList.setVisibility(View.GONE);
        } else {
            photoSingleCenterLl.setVisibility(View.GONE);
            photoList.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Each list gets its own grid and adapter, with this activity as listener. The tag is the only
     * thing that tells service clicks from logistics clicks in onItemClick.
     */
    private void setupTypeList(ArrayList<TypeBean> typeDatas, RecyclerView view, int tag, int spanCount) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        view.setLayoutManager(gridLayoutManager);
        SelectableTypeAdapter adapter = new SelectableTypeAdapter(context, tag);
        adapter.setItemListener(this);
        adapter.setDatas(typeDatas);
        view.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing Intent ends handling before the result code is checked. Results delivered
        // without data are therefore ignored even when they report RESULT_OK.
        if (data == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_ADD_PLANT:
                // Set whatever the commit outcome, so onResume refetches the list even when no
                // plant was added.
                needsPlantInfoReload = true;
                boolean commitPlantResult = data.getBooleanExtra("commitPlantInfoSuccess", false);
                // On success the new id is kept, so showPlantInfoList can select that plant once
                // the list comes back.
                if (commitPlantResult) {
                    selectedPlantInfoId = data.getLongExtra("plantInfoId", 0);
                    refreshPlantInfoIfOnline();
                }
                break;
            case REQUEST_PHOTO_SELECT:
            	 // Loading stays visible until pendingUploadCount reaches zero in
            	 // mergeUploadedPhotos, or until the empty-selection branch below hides it.
            	 showLoading();//显示加载动画
                boolean isSinglePicture = data.getBooleanExtra("isSinglePicture",false);
                //由拍照或列表多选
            	if(isSinglePicture){
            		// One result is expected. Even a missing image goes through
            		// mergeUploadedPhotos, which takes the count from 1 to 0 and hides loading.
            		pendingUploadCount = 1;
            		// Large photos arrive through the static ImageData.imageBytes, while others
            		// travel in the photobitmap extra. A missing extra yields null.
            		byte[] photobitmap = data.getBooleanExtra("isLargePhoto",false) ? ImageData.imageBytes
            				:data.getExtras().get("photobitmap") == null ? null :( byte[]) data.getExtras().get("photobitmap");
                   
            		if(photobitmap == null || photobitmap.length ==0){
            			mergeUploadedPhotos();
            			return;
            		}
                    uploadPhoto(photobitmap,imageSlotIndex); 
            	}else{
            		// Multiple choices arrive through the static SelectedPhotos.photos list, and
            		// pendingUploadCount is set to its size. Each photo is uploaded into
            		// consecutive slots starting at imageSlotIndex: with imageSlotIndex 2 and
            		// three photos, the slots are 2, 3 and 4.
            		List<byte[]> selectedPhotos = SelectedPhotos.photos;
            		pendingUploadCount = selectedPhotos.size();
            		if(selectedPhotos.size() > 0){
                        // The starting slot is fixed before the loop, so each photo keeps the
                        // position that matches its place in the selection.
                        int startIndex = imageSlotIndex;
                        for(int i=0;i<selectedPhotos.size();i++){
                            uploadPhoto(selectedPhotos.get(i),startIndex +i);
                        }

            		} else {
            			// Nothing was selected, so pendingUploadCount is 0 and no merge will run.
            			// Loading is hidden here directly.
            			hideLoading();
            		}
            	}

                break;
            case REQUEST_PHOTO_PREVIEW:
                // Both flags default to true when the extra is absent, so a result without them
                // takes the edit path whenever deleteNum is valid.
                boolean isPhotoSelect = data.getBooleanExtra("isPhotoSelect", true);
                boolean isPhotoEdit = data.getBooleanExtra("isPhotoEdit", true);
                int deleteNum = data.getIntExtra("deleteNum", -1);
            	// isPhotoSelect false means the preview asked to delete the photo at deleteNum.
            	if (!isPhotoSelect) {
                    //删除图片
                    if (deleteNum >= 0 && photoImages.size() > deleteNum) {
                        photoImages.remove(deleteNum);
                        photoAdapter.DeleteDatas(deleteNum);
                        imageSlotIndex--;
                        // With six photos and no tile, imageSlotIndex drops from 6 to 5 here, and
                        // the add tile is appended again at index 5.
                        if(imageSlotIndex  == PHOTO_MAX_COUNT -1){
                            //添加 【添加照片】的按钮
                            ImageBean  imageBean = new ImageBean(0, new byte[2], "");
                            photoImages.add(imageBean);
                            photoAdapter.addDatas(imageBean,photoImages.size() - 1);
                        }
                    }
                } else if (isPhotoEdit) {
                    if (deleteNum >= 0) {
                       
                    	showLoading();//显示加载动画
                		try {
                			pendingUploadCount = 1;
                            //上传新的图片
                        	imageSlotIndex--;
                			photoImages.remove(deleteNum);
                            photoAdapter.DeleteDatas(deleteNum);
                			final JSONObject obj = new JSONObject();
                			obj.put("imageByte", TextUtil.byteArrayToString(ImageData.imageBytes).toString());
                			uploadImage("image", "upload-image", ImageData.imageBytes,imageSlotIndex, obj);
                        } catch (JSONException e) {
                            hideLoading();
                        }

                    }
                }
                // Runs after both deletion and edit, so the centred add area comes back when the
                // last photo is deleted.
                updatePhotoVisibility();
                break;
            case REQUEST_IDENTITY_CERTIFICATION:
                break;
            case REQUEST_START_TIME:
                // The start picker returns its time in the timelong extra and the end picker in
                // timelongend. The displayed text comes from resultymd in both cases.
                supplyStartTimeEt.setText(data.getExtras().getString("resultymd"));
                supplyStartTime = data.getExtras().getLong("timelong");
                // A start date after the end date only raises a toast here. The value is still
                // stored, and publishProduct refuses to send it.
                if(supplyStartTime != 0 && supplyEndTime != 0 && supplyStartTime > supplyEndTime){
                    ErrorMessages.showToastIfActive(context, "结束时间不能小于开始时间");
                }
                break;
            case REQUEST_END_TIME:
                supplyEndTimeEt.setText(data.getExtras().getString("resultymd"));
                supplyEndTime = data.getExtras().getLong("timelongend");
                if(supplyStartTime != 0 && supplyEndTime != 0 && supplyStartTime > supplyEndTime){
                    ErrorMessages.showToastIfActive(context, "结束时间不能小于开始时间");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the picker is open, back closes it instead of leaving the screen.
        if (layoutSelectPlant.getVisibility() == View.VISIBLE) {
            setPlantListVisible(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two level boxes behave as a pair. Tapping either box or its label checks that
            // box and clears the other, so at most one is checked after any tap.
            case R.id.product_level_high_cb:
            case R.id.product_level_high_tv: {
                productLevelHighCb.setChecked(true);
                productLevelNorCb.setChecked(false);
                break;
            }
            case R.id.product_level_nor_cb:
            case R.id.product_level_nor_tv:{
                productLevelHighCb.setChecked(false);
                productLevelNorCb.setChecked(true);
                break;
            }
            case R.id.btn_back:
                finish();
                break;
            case R.id.add_plant_info:
                //友盟统计
                UmengHelper.onTapAddPlant(context);
                // The add-plant result comes back under REQUEST_ADD_PLANT and triggers a list
                // reload.
                Intent intent = new Intent(context, AddPlantInfoActivity.class);
                startActivityForResult(intent, REQUEST_ADD_PLANT);
                break;
            // The prompt pair works the same way as the level pair and also records promptType,
            // which publishProduct sends unchanged.
            case R.id.prompt_now:
            case R.id.prompt_now_tv: {
                promptNow.setChecked(true);
                promptPre.setChecked(false);
                promptType = 1;
                break;
            }
            case R.id.prompt_pre:
            case R.id.prompt_pre_tv: {
                promptNow.setChecked(false);
                promptPre.setChecked(true);
                promptType = 0;
                break;
            }
            case R.id.supply_start_time_et: {
                //供应时间开始
                Intent intent1 = new Intent(context, DataTimeSelect.class);
                // The from extra is 1 here with startDateTime, and 2 below with endDateTime. The
                // current value goes along, and it is 0 when nothing has been chosen yet.
                intent1.putExtra("from", 1);
                intent1.putExtra("startDateTime", supplyStartTime);
                startActivityForResult(intent1, REQUEST_START_TIME);
                break;
            }
            case R.id.supply_end_time_et: {
                //供应时间结束
                Intent intent1 = new Intent(context, DataTimeSelect.class);
                intent1.putExtra("from", 2);
                intent1.putExtra("endDateTime", supplyEndTime);
                startActivityForResult(intent1, REQUEST_END_TIME);
                break;
            }
            case R.id.add_recordfarming_toggle: {
                // With no plant chosen, a toast asks for the product and the toggle is forced off.
                if(selectedPlantInfo == null){
                    ErrorMessages.showToastIfActive(context, "请填写产品名称");
                    addRecordfarmingToggle.setChecked(false);
                    relationTillEnabled = false;
                }else if(selectedPlantInfo.getQrNum() == 0){
                    addRecordfarmingToggle.setChecked(false);
                    relationTillEnabled = false;
                    showQrCodeDialog();
                }else{
                    // For a plant with QR codes, relationTillEnabled simply follows the toggle's
                    // state after the click.
                    if (!addRecordfarmingToggle.isChecked()) {
                        addRecordfarmingToggle.setChecked(false);
                    } else {
                        addRecordfarmingToggle.setChecked(true);
                    }
                    relationTillEnabled = addRecordfarmingToggle.isChecked();
                }
                break;
            }
            case R.id.commit_btn: {
                //发布农产品滴滴
                if(AppState.userInfo == null || !AppState.userInfo.isIsCertification()){
                    showCertificationDialog();
                }else{
                    publishProduct();
                }
                break;
            }

            case R.id.photo_single_center_ll: {
                openPhotoSelect();
                break;
            }
            case R.id.till_detail_select: {
                // With plants loaded, the row opens or closes the picker. With none, it opens the
                // empty picker and a toast points the user to adding a product first.
                if (!(CollectionUtil.isListEmpty(plantInfoList))) {
                    if (layoutSelectPlant.getVisibility() == View.VISIBLE) {
                        setPlantListVisible(false);
                    } else {
                        setPlantListVisible(true);
                    }
                } else {
                    setPlantListVisible(true);
                    ErrorMessages.showToastIfActive(context, "您还没有添加产品信息");
                }
                break;
            }
        }
    }

    private void publishProduct() {
        // The form is checked and sent only when AppState.isLoggedIn is true. Otherwise the
        // login screen opens with "loginfinish" set.
        if (AppState.isLoggedIn) {

            String placeContent = null;

            //判断参数非空
           if(selectedPlantInfo == null){
                ErrorMessages.showToastIfActive(context,
                        "请填写产品名称");
                return;
            }
            // The checks run in form order, and the first failure shows its toast and returns, so
            // one tap shows at most one message.
            if (TextUtils.isEmpty(sellUnitEt.getText().toString())) {
                ErrorMessages.showToastIfActive(context,
                        "请输入销售规格");
                return;
            }
            if (TextUtils.isEmpty(productPriceEt.getText().toString())) {
                ErrorMessages.showToastIfActive(context,
                        "请输入产品价格");
                return;
            }
            if (supplyStartTime == 0) {
                ErrorMessages.showToastIfActive(context,
                        "请选择开始时间");
                return;
            }
            if (supplyEndTime == 0) {
                ErrorMessages.showToastIfActive(context,
                        "请选择结束时间");
                return;
            }
            // Both dates are non-zero by this point, so only the order is checked. The start may
            // equal the end but must not be after it.
            if (supplyStartTime != 0 && supplyEndTime != 0 && supplyStartTime > supplyEndTime) {
                ErrorMessages.showToastIfActive(context, "结束时间不能小于开始时间");
                return;
            }
            if (TextUtils.isEmpty(supplyTotalEt.getText().toString())) {
                ErrorMessages.showToastIfActive(context, "请输入供货量");
                return;
            }
            if (serviceTypes.size() == 0) {
                ErrorMessages.showToastIfActive(context,
                        "请选择服务");
                return;
            }
            if (logisticsTypes.size() == 0) {
                ErrorMessages.showToastIfActive(context,
                        "请选择物流");
                return;
            }
            
           // Tiles with id 0 are skipped, so only uploaded images count. Each id is sent as a
           // string, and at least one is required.
           final List<String> imageIds = new ArrayList<String>();
            for(ImageBean imageBean:photoImages){
                if(imageBean.getImageId() !=0){
                	imageIds.add(String.valueOf(imageBean.getImageId()));
                }
            }
            if(imageIds.size() == 0){
                ErrorMessages.showToastIfActive(context,
                        "请选择产品图片");
                return;
            }
            if (TextUtils.isEmpty(productDescribeEt.getText().toString())) {
                ErrorMessages.showToastIfActive(context,
                        "请输入产品描述");
                return;
            } else {
                placeContent = productDescribeEt.getText().toString();
            }
            // When ContentChecker returns true, publishing stops. placeContent cannot be empty
            // here, because the previous check already returned on empty text.
            if (!TextUtils.isEmpty(placeContent)
                    && ContentChecker.checkContent(context, "发布失败",placeContent)) {
                return;
            }
            if (TextUtils.isEmpty(userNameEt.getText().toString())) {
                ErrorMessages.showToastIfActive(context,
                        "请输入联系人");
                return;
            }
            if (TextUtils.isEmpty(userPhoneEt.getText().toString())) {
                ErrorMessages.showToastIfActive(context,
                        "请输入联系电话");
                return;
            }
            if (TextUtils.isEmpty(userAddressEt.getText().toString())) {
                ErrorMessages.showToastIfActive(context,
                        "请输入发货地址");
                return;
            }
            final JSONObject obj = new JSONObject();

            try {

                // addressId falls back to 0 without a saved address. productLevel gets the
                // high-grade label only when that box is checked, and the other label otherwise,
                // including when neither box is checked.
                obj.put("companyId", AppState.companyId)
                        .put("groupId", AppState.groupId)
                        .put("userId", AppState.userId)
                        .put("addressId", AppState.userInfo != null && AppState.userInfo.getAddress() != null ? AppState.userInfo.getAddress().getAddressId() : 0L)
                        .put("gpsPosition", LocationHelper.getFullAddress())
                        .put("longitude", AppState.lastLongitude)
                        .put("latitude", AppState.lastLatitude)
                        .put("plantInfoId", selectedPlantInfo.getPlantInfoId())
                        .put("productName",selectedPlantInfo.getCropName())
                        .put("productLevel", productLevelHighCb.isChecked() ? "精品" :"统货" )
                        .put("saleSpec", sellUnitEt.getText().toString())
                        .put("productPrice", productPriceEt.getText().toString())
                        .put("promptType", promptType)
                        .put("supplyStartDate", supplyStartTime)
                        .put("supplyEndDate", supplyEndTime)

                        .put("supplyAmount", supplyTotalEt.getText().toString())
                        .put("serviceType", serviceTypes)
                        .put("logisticsType", logisticsTypes)
                        .put("description", productDescribeEt.getText().toString())
                        .put("imageIds", imageIds)
                        .put("relationTill", relationTillEnabled ? 1 : 0)

                        .put("contractUser", userNameEt.getText().toString())
                        .put("contractPhone", userPhoneEt.getText().toString())
                        .put("supplyAddress", userAddressEt.getText().toString())
                        .put("serviceContext",AppState.serviceContext);
                // Loading shows only after the payload is fully built. A JSON error above
                // therefore reaches the outer catch without any spinner showing.
                showLoading();//显示加载动画
                ApiHelper.sendRequest("friendscircl", "add-agricultural-product", true,
                        new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {

                                try {
                                    hideLoading();
                                    // Failure is judged by the response text containing "error"
                                    // anywhere. The error field's message is shown, with the
                                    // fallback text when no message is available.
                                    if (response.toString().contains("error")) {
                                        Toast.makeText(context, ErrorMessages.getErrorMessageOrFallback(response.getString("error"), context, "发布农产品失败"), Toast.LENGTH_SHORT).show();
                                    } else {
                                        ErrorMessages.showToastIfActive(context, "发布农产品成功");
                                        Intent intent2 = new Intent();
                                        // RESULT_OK with an empty Intent tells the calling screen
                                        // a product was published before this one closes.
                                        setResult(RESULT_OK, intent2);
                                        finish();
                                    }

                                } catch (Exception e) {
                                    // Loading was already hidden at the top of the try, so an
                                    // exception here, such as a missing error field, only shows a
                                    // toast.
                                    Toast.makeText(context, ErrorMessages.getErrorMessageOrFallback(e.getMessage(), context, "发布农产品失败"), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                hideLoading();
                                ErrorMessages.showToastIfActive(context, ErrorMessages.getErrorMessageOrFallback(msg, context, "发布农产品失败"));
                            }
                        }, obj);
            } catch (Exception e) {
                // Reached when building the payload or handing it to ApiHelper throws before any
                // callback runs.
                ErrorMessages.showToastIfActive(context, "发布农产品失败");
                hideLoading();
            }
        } else {
            // The login screen gets loginfinish set to "true". This screen stays open with its
            // input intact, and publishing needs another tap after login.
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            intent1.putExtra("loginfinish", "true");
            startActivity(intent1);
        }

    }

    /**
     * 请求植物信息列表
     */
    private void requestPlantInfoList() {
        // An empty parameter object is sent, and loading shows until either callback hides it.
        JSONObject object = new JSONObject();
        try {
            showLoading();//显示加载动画
            ApiHelper.sendRequest("plantinfo", "get-all-crop-name-by-user", true, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();


                    Type fooType = new TypeToken<List<PlantInfo>>() {
                    }.getType();

                    // The result array is parsed with Gson into PlantInfo objects and replaces the
                    // previous list entirely.
                    plantInfoList = gson.fromJson((response.optJSONArray("result")).toString(), fooType);



                    showPlantInfoList();

                    hideLoading();//隐藏加载动画
                }

                @Override
                public void onError(String msg) {
                	hideLoading();//隐藏加载动画
                    ErrorMessages.showToastIfActive(context, ErrorMessages.getErrorMessageOrFallback(msg, context, "获取产品信息失败"));
                }
            }, object);
        } catch (Exception e) {
            ErrorMessages.showToastIfActive(context, "获取产品信息失败");
            hideLoading();//隐藏加载动画
        }
    }
    /**
     * Empty or null bytes count as a finished upload, so pendingUploadCount still goes down.
     * Otherwise the bytes are turned into text by TextUtil.byteArrayToString and sent in the
     * imageByte field.
     */
    private void uploadPhoto(byte[] photoceshi,int index) {
    	if(photoceshi == null || photoceshi.length<=0){
    		mergeUploadedPhotos();
    		return;
    	}
		final JSONObject obj = new JSONObject();
		try {
			obj.put("imageByte", TextUtil.byteArrayToString(photoceshi).toString());
			uploadImage("image", "upload-image", photoceshi,index ,obj);


		  } catch (JSONException e) {
		  	mergeUploadedPhotos();
			e.printStackTrace();
			} 
	}
	
	/**
	 * Builds an RPC body from action and args, posts it with AuthJsonRequest to the endpoint URL
	 * and queues it on the shared ApplicationController queue. photo and index are captured only
	 * to build the local ImageBean. Whichever listener Volley calls then runs mergeUploadedPhotos,
	 * so each request counts once.
	 */
	public void uploadImage(String endpoint, String action, final byte[] photo,final int index,
			Object... args) {
		try {
			final JSONObject obj = ApiHelper.buildJsonRpcRequest(action, args);
	
			uploadRequest = new AuthJsonRequest(Request.Method.POST,
					ApiHelper.buildUrl(endpoint), obj,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								// A response whose text contains "error" anywhere shows a toast,
								// and nothing is stored for the slot.
								if (!response.toString().contains("error")) {
									long imageid = Long.parseLong(response
											.getString("result"));
									// The server's image id from result is stored under the
									// requested slot, together with the local bytes for display.
									uploadedImages.put(index, new ImageBean(imageid, photo, ""));
								} else {
									Toast.makeText(context, "上传图片失败",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// In finally so that a response that fails to parse still counts
								// as finished.
								mergeUploadedPhotos();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
                            // The merge runs before the toast, so a failed request still lowers
                            // pendingUploadCount and lets later slots move forward.
                            mergeUploadedPhotos();
							if (ApiHelper.getErrorMessage(error) != null) {
								Toast.makeText(context,
										ApiHelper.getErrorMessage(error),
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(context, "上传图片失败", Toast.LENGTH_LONG)
										.show();
							}
						}
					});
	
			// uploadRequest only ever holds the most recently queued request.
			ApplicationController.getInstance().addRequest(uploadRequest);
		} catch (JSONException e) {
            mergeUploadedPhotos();
            Toast.makeText(context, "上传图片失败", Toast.LENGTH_LONG).show();
		}
	}
	
    /**
     * Moves finished uploads into photoImages in slot order, starting at imageSlotIndex and
     * stopping at the first slot with no result, so later slots wait for earlier ones. The last
     * pending call skips such slots instead. Each call
     * counts one finished upload. Loading is hidden and the map emptied only when
     * pendingUploadCount reaches zero.
     */
    private void mergeUploadedPhotos() {
        // Example with the grid [tile], imageSlotIndex 0 and two uploads for slots 0 and 1. If
        // slot 1 answers first, slot 0 is empty while 2 results are pending, so the loop breaks
        // and the count becomes 1. When slot 0 answers, both slots are placed, the grid becomes
        // [A, B, tile], imageSlotIndex reaches 2 and the count reaches 0.
        for (int i = imageSlotIndex; i < PHOTO_MAX_COUNT; i++) {
            final ImageBean imageBean = uploadedImages.get(i);
            if (imageBean == null) {
                // Only the last pending call steps over empty slots. For example, if slot 0 failed
                // and slot 1 succeeded, slot 1 is placed, but imageSlotIndex only advances to 1.
                if (pendingUploadCount > 1) {
                    break;
                }
                continue;
            }
            // An entry with id 0 stops the walk while results are still counted as pending, and it
            // stays in the map until the final clear.
            if (uploadedImages.get(i).getImageId() == 0 && pendingUploadCount != 0) {
                break;
            }
            // Below six entries the last one is the tile, so the image goes just before it. For
            // example, [A, tile] becomes [A, B, tile], and the adapter is told index 1, which is
            // size minus 2 after the insert.
            if (photoImages.size() < PHOTO_MAX_COUNT) {
                photoImages.add(photoImages.size() - 1, imageBean);
                photoAdapter.addDatas(imageBean, photoImages.size() -2);
            } else {
                photoImages.remove(PHOTO_MAX_COUNT - 1);
                photoAdapter.DeleteDatas(PHOTO_MAX_COUNT - 1);
                photoAdapter.addDatas(imageBean,PHOTO_MAX_COUNT - 1);
                photoImages.add(imageBean);
            }
            imageSlotIndex++;
        }
        // The count drops once per call, whether or not anything was placed. The map is only
        // cleared when this call was the last expected one.
        pendingUploadCount--;
        if(pendingUploadCount == 0) {
        	hideLoading();
            uploadedImages.clear();
        }
        updatePhotoVisibility();
    }
    
  //隐藏加载动画
  	@Override
  	public void hideLoading() {
  		super.hideLoading();
  	}
    private void showPlantInfoList() {
        try {
            // The adapter is rebuilt on every load. Any exception during this setup ends in a
            // toast and leaves the picker as it was.
            PlantInfoAdapter plantInfoAdapter = new PlantInfoAdapter(this, plantInfoList, true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            plantinfoRv.setLayoutManager(linearLayoutManager);
            // After a return from the add-plant screen, the plant whose id equals
            // selectedPlantInfoId becomes selected. When nothing matches, the earlier selection
            // stays.
            if (needsPlantInfoReload) {
                needsPlantInfoReload = false;
                for (PlantInfo tmpPlantInfo : plantInfoList) {
                    if (tmpPlantInfo.getPlantInfoId() == selectedPlantInfoId) {
                        selectedPlantInfo = tmpPlantInfo;
                    }
                }

                // The label joins the crop name, years, the 年第 text, harvest and the 批 text, with
                // no separators.
                if (selectedPlantInfo != null) {
                plantInfoTv.setText(selectedPlantInfo.getCropName()
                        + selectedPlantInfo.getYears() + "年第"
                        + selectedPlantInfo.getHarvest() + "批");
                if (selectedPlantInfo.getQrNum() == 0) {
                    addRecordfarmingToggle.setChecked(false);
                    relationTillEnabled = false;
                }
                }
            }
            // The picker closes after every load, including the first one in onCreate.
            setPlantListVisible(false);
            plantinfoRv.setAdapter(plantInfoAdapter);
            plantinfoRv.setItemAnimator(new DefaultItemAnimator());

            if (selectedPlantInfo != null) {
                plantInfoAdapter.setSelectedPlantInfo(selectedPlantInfo);
            }

            // Picking a plant updates the label and closes the picker. For a plant with qrNum 0,
            // the link toggle is forced off. Picking a plant that has QR codes never turns the
            // toggle back on.
            plantInfoAdapter.setListener(new PlantInfoAdapter.OnPlantSelectedListener() {
                @Override
                public void onPlantInfoSelected(PlantInfo plantInfo) {
                    selectedPlantInfo = plantInfo;

                    plantInfoTv.setText(plantInfo.getCropName()
                            + plantInfo.getYears() + "年第"
                            + plantInfo.getHarvest() + "批");

                    setPlantListVisible(false);

                    if (plantInfo.getQrNum() == 0) {
                        addRecordfarmingToggle.setChecked(false);
                        relationTillEnabled = false;
                    }

                }
            });

        } catch (Exception e) {
            ErrorMessages.showToastIfActive(context, "获取作物信息失败");
        }
    }

    /**
     * 设置种植列表是否可见
     */
    private void setPlantListVisible(boolean isVisible) {
        // The container is made visible first so the list can be laid out. The slide runs in a
        // posted runnable because getMeasuredHeight is still 0 before layout.
        if (isVisible) {
            layoutSelectPlant.setVisibility(View.VISIBLE);
            plantListLl.post(new Runnable() {
                @Override
                public void run() {
                    plantListHeight = plantListLl.getMeasuredHeight();
                    plantListLl.animate().translationY(0).setDuration(250).start();
                }
            });
            // The arrow turns 180 degrees while the picker is open and back to 0 when it closes,
            // with both animations lasting 250 ms.
            ivArrow.animate().rotation(180).setDuration(250).start();
        } else {
            // Hiding slides the list up by its own measured height and only then makes the
            // container INVISIBLE, not GONE. Below API 16 there is no slide, and the container is
            // hidden at once.
            plantListLl.post(new Runnable() {
                @Override
                public void run() {
                    plantListHeight = plantListLl.getMeasuredHeight();
                    //withEndAction需要API 16以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        plantListLl.animate().translationY(-plantListHeight).setDuration(250)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutSelectPlant.setVisibility(View.INVISIBLE);
                                    }
                                }).start();
                    } else {
                        layoutSelectPlant.setVisibility(View.INVISIBLE);
                    }
                }
            });


            ivArrow.animate().rotation(0).setDuration(250).start();
        }
    }

    @Override
    public void onItemClick(TypeBean data, int pos) {
        // For each list, data.isSelected() decides the direction: selected adds
        // String.valueOf(code), and unselected removes it.
        if (pos == SERVICE_TYPE_TAG) {
            if (!(CollectionUtil.allElementsNull(serviceTypes))) {
                if (!serviceTypes.contains(data.getCode())) {
                    if (!data.isSelected()) {
                        serviceTypes.remove(String.valueOf(data.getCode()));
                       
                    } else {
                        serviceTypes.add(String.valueOf(data.getCode()));
                       
                    }
                } else {
                    if (data.isSelected()) {
                    	serviceTypes.add(String.valueOf(data.getCode()));
                    }
                }
            } else {
            	// When CollectionUtil reports the list as all-null, the code is added without
            	// looking at the selection state.
            	serviceTypes.add(String.valueOf(data.getCode()));
            }
        } else if (pos == LOGISTICS_TYPE_TAG) {
            if (!(CollectionUtil.allElementsNull(logisticsTypes))) {
                if (!logisticsTypes.contains(data.getCode())) {
                    if (!data.isSelected()) {
                    	logisticsTypes.remove(String.valueOf(data.getCode()));
                    } else {
                    	logisticsTypes.add(String.valueOf(data.getCode()));
                    }
                } else {
                    if (data.isSelected()) {
                    	logisticsTypes.add(String.valueOf(data.getCode()));
                    }
                }
            } else {
            	logisticsTypes.add(String.valueOf(data.getCode()));
            }

        }
    }

 

    @Override
    public void onImageClick(int position, ImageBean data, int viewType) {
        // A real photo opens the preview, with deletion allowed. The id-0 tile opens the photo
        // picker instead.
        if (data.getImageId() != 0) {
            Intent intent = new Intent(context, ImagePreviewActivity.class);
            // The preview reads the bytes from the static ImageData.imageBytes. deleteNum comes
            // back in its result, so onActivityResult knows which entry to remove or replace.
            ImageData.imageBytes = photoImages.get(position).getImageByte();
            intent.putExtra("deleteAble", true);
            intent.putExtra("deleteNum", position);
            startActivityForResult(intent, REQUEST_PHOTO_PREVIEW);
            overridePendingTransition(R.anim.fade_in ,R.anim.fade_out);

        } else {
            //添加图片
            openPhotoSelect();
        }
    }

    private void openPhotoSelect() {
        Intent intent = new Intent(context, PhotoSelect.class);
        intent.putExtra("isHPIX", true);
        // 还可选择的图片张数
        int count = PHOTO_MAX_COUNT - photoImages.size();
        if (photoImages.get(photoImages.size() - 1).getImageId() == 0) {
            count += 1;
        }
        intent.putExtra("count", count);
        startActivityForResult(intent, REQUEST_PHOTO_SELECT);
    }

    private void showQrCodeDialog() {
    	// The dialog is built only once, on the first call. Later calls just show it again, with
    	// the same listeners.
    	if(qrCodeDialog == null){
    		qrCodeDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
            qrCodeDialog.show();
            Window dialogWindow = qrCodeDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setContentView(R.layout.dialog_farming_layout);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                // The layout is set on the window after show(), and its width is 70% of the
                // display width, for example 756 px on a 1080 px display.
                lp.width = (int) (d.getWidth() * 0.7);
                dialogWindow.setAttributes(lp);

                Button positiveButton = (Button) qrCodeDialog.findViewById(R.id.positiveButton);

                Button negativeButton = (Button) qrCodeDialog
                        .findViewById(R.id.negativeButton);

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qrCodeDialog.dismiss();
                    }
                });

                // Confirm opens QR creation without waiting for a result, so the toggle stays off
                // until the plant is picked again or the list reloads with a new qrNum.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //农事关联：跳转到创建二维码
                        Intent intent = new Intent(context, CreateQRCodeActivity.class);
                        startActivity(intent);
                        qrCodeDialog.dismiss();
                    }
                });
            }
    	}else{
    		qrCodeDialog.show();
    	}
        
    }
    
    private void showCertificationDialog() {
    	// Created once, and each show adds it again under CommonDialog.TAG. Confirm opens
    	// identity certification. Its result is ignored, so publishing takes another tap.
    	if(certificationDialog == null){
    		certificationDialog = new CommonDialog();
    		certificationDialog.setContent((CharSequence) getString(R.string.publish_certificate_hint));
    		certificationDialog.setCancelText("取消");
    		certificationDialog.setOkText("去完善");
             
    		certificationDialog.setListener(new CommonDialog.ResultListener() {
				
				@Override
				public void onConfirm(int viewid, int pos) {
					//去完善
					//跳转到身份认证页面
	                Intent intent2 = new Intent(context, IdentityCertificationActivity.class);
	                startActivityForResult(intent2, REQUEST_IDENTITY_CERTIFICATION);
	                certificationDialog.dismiss();
				}
				
				@Override
				public void onCancel(int viewid, int pos) {
					//取消
					certificationDialog.dismiss();
				}
			});
        }
    	certificationDialog.show(getSupportFragmentManager(), CommonDialog.TAG);
        
    }
}

/*
 * Screen for adding a farming record or, when launched with isEdit, editing or deleting one.
 * onCreate binds views, builds the photo grid and weather line, then loads the user's plant list.
 * In edit mode the record is fetched only after that list arrives, and then fills crop, type,
 * content, lots and up to six photos. Picker results come back through onActivityResult. Photos
 * reach the grid in slot order through pendingImages, uploadedImageCount and pendingUploadCount.
 * Submit, update and delete each validate, call the server, then return selectedPlant as the
 * result and finish.
 */
package com.torravel.tian.recordfarming;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.javabean.ImageBean;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.myview.SelectBtn;
import com.torravel.tian.nongyouring.other.ImageAdapter;
import com.torravel.tian.plantinfo.model.PlantInfo;
import com.torravel.tian.plantinfo.model.PlantLot;
import com.torravel.tian.recordfarming.model.TillRecord;
import com.torravel.tian.recordfarming.model.TillType;
import com.torravel.tian.recordfarming.weatherinfo.WeatherResources;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AnimationUtil;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.CommonDialog;
import com.torravel.tian.util.ContentChecker;
import com.torravel.tian.util.DataTimeSelect;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.ImagePreviewActivity;
import com.torravel.tian.util.MyViewGroupForSelectBtn;
import com.torravel.tian.util.PhotoSelect;
import com.torravel.tian.util.SelectedPhotos;
import com.torravel.tian.util.TextUtil;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加耕事
 */
public class AddTillRecordActivity extends BaseActivity implements View.OnClickListener, ImageAdapter.OnImageActionListener {
    @Bind(R.id.add_till_record_back)
    ImageView backBtn;
    @Bind(R.id.commit_till_record)
    TextView commitBtn;//顶部栏中的提交
    @Bind(R.id.select_plant_crop)
    LinearLayout selectPlantCrop;//点击添加作物
    @Bind(R.id.plant_crop_textview)
    TextView plantCropTextView;//显示选中的农作物
    /**
     * Arrow beside the crop label. It is rotated when the crop picker opens, and onActivityResult
     * rotates it back on any return.
     */
    @Bind(R.id.plant_crop_xiala)
    ImageView plantCropXiala;
    @Bind(R.id.till_type_select)
    LinearLayout selectTillType;//点击添加耕事类型
    @Bind(R.id.till_type_textview)
    TextView tillTypeTextView;//显示耕事类型
    @Bind(R.id.till_type_xiala)
    ImageView tillTypeXiala;
    //具体记录
    @Bind(R.id.add_till_record_content)
    EditText tillContentEditText;
    //地块
    @Bind(R.id.lot_select_group)
    MyViewGroupForSelectBtn lotViewGroup;

    @Bind(R.id.operation_time_select)
    RelativeLayout timeSelect;
    @Bind(R.id.operation_time)
    TextView operationTimeTextView;
    /**
     * When checked, submitTillRecord sends share as 1, otherwise 0. Tapping the row
     * shareToFriendCircleLL also toggles this box.
     */
    @Bind(R.id.share_to_friendcircle)
    CheckBox shareToFarmingCircle;
    @Bind(R.id.ll_share_to_friendcircle)
    LinearLayout shareToFriendCircleLL;
    /**
     * Only when this is checked and AppState.observeData is present does submit send the
     * observation as weatherJson. Tapping weatherRl toggles it.
     */
    @Bind(R.id.add_weather_info_cb)
    CheckBox addWeatherInfoCb;
    @Bind(R.id.tv_weather_info)
    TextView tvWeatherInfo;
    @Bind(R.id.weather_ic_iv)
    ImageView weatherIcIv;
    @Bind(R.id.weather_rl)
    RelativeLayout weatherRl;
    //上传的图片
    @Bind(R.id.photos_rv)
    RecyclerView photosRv;
    /**
     * Mirrors photos. Every insert or removal on photos is repeated on the adapter at the same
     * index, so the grid and the list stay aligned.
     */
    private ImageAdapter photoAdapter;
    /**
     * Visible only in edit mode; it runs updateTillRecord.
     */
    @Bind(R.id.commit_edit_btn)
    Button commitEditBtn;
    /**
     * Holds the most recently built request. Each request method overwrites it before queueing.
     */
    private AuthJsonRequest apiRequest;//网络请求
    /**
     * Starts at TillType.NAME_WU and ID_WU. While either still holds that value, submit and update
     * require non-blank content.
     */
    private String tillTypeName = TillType.NAME_WU;//名字
    private long tillTypeId = TillType.ID_WU;//id
    /**
     * Crop the record belongs to. Submit and update require it, and on success it is handed back
     * to the caller as selectedPlantInfo.
     */
    private PlantInfo selectedPlant;//返回的作物
    /**
     * Set from the crop picker's result. When hasAddedPlant is true, the reloaded plant list is
     * searched for this id.
     */
    private long plantInfoId = 0;//纯粹为了获取已经选中的PlantInfo
    private boolean hasAddedPlant = false;//纯粹为了获取已经选中的PlantInfo
    private List<PlantInfo> plantInfoList;//用户所有的种植信息
    /**
     * Lots of the crop currently shown. A lot button click looks up the PlantLot to select here,
     * by name.
     */
    private List<PlantLot> cropLots;//种植作物的所有地块
    /**
     * Sent as the lots list; it must not be empty to submit or update.
     */
    private List<PlantLot> selectedLots;//选中的地块
    /**
     * Epoch milliseconds of the work. It starts at the current time and is sent in seconds.
     */
    private long operationTime;
    /**
     * Grid items in order: the images, followed by one add tile whose image id is 0. The tile is
     * dropped while six images are present.
     */
    private ArrayList<ImageBean> photos=new ArrayList<>();

    /**
     * Filled by upload responses and by edit-mode image loads. Its entries are moved into photos
     * in slot order, and the map is cleared once the outstanding count reaches zero.
     */
    private Map<Integer, ImageBean> pendingImages = new HashMap<>();// 保存正在上传的图片的集合，key为序号
    //已经上传成功的图片数量
    private int uploadedImageCount = 0;

    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, so each must
     * stay distinct.
     */
    private static final int CODE_PHOTO_SELECT = 1;//选择照片
    private static final int CODE_PHOTO_PREVIEW = 2;//图片预览
    private static final int CODE_TIME_SELECT = 3;//选择时间
    private static final int CODE_TILL_TYPE_SELECT = 4;//选择农事类型
    private static final int CODE_PLANT_SELECT = 5;//选择农作物
    /**
     * Also the number of image id slots sent, matching the length of IMAGE_ID_KEYS. In edit mode,
     * loadPhoto counts to exactly this many before flushing.
     */
    private static final int MAX_PHOTO_COUNT = 6;//最多可添加6张图片
    /**
     * Read from the launching intent. It turns the top-bar button into delete, hides the time,
     * weather and share rows, and shows commitEditBtn.
     */
    private boolean isEdit=false;
    /**
     * Record to load, update or delete in edit mode; it is 0 when the extra is absent.
     */
    private long tillRecordId;
    private TillRecord tillRecord;
    /**
     * Created on the first delete tap and reused after that.
     */
    private CommonDialog commonDialog;
    //上传图片的索引对应到ID的key值
    private static final String[] IMAGE_ID_KEYS={"oneImageId","twoImageId","threeImageId","fourImageId","fiveImageId","sixImageId"};
    /**
     * refreshPhotos counts this down as uploads answer, and loadPhoto counts it up as edit-mode
     * slots settle. The photo code reads it to decide whether to wait for earlier slots.
     */
    private volatile int pendingUploadCount;

    /**
     * Order matters here. Views must be bound before bindListeners and initData use them, and
     * initData reads isEdit before loadPlantInfoList, whose response decides whether the record is
     * loaded.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_till_record);
        ButterKnife.bind(this);

        bindListeners();
        initData();
        loadPlantInfoList();
    }

    /**
     * Routes each tappable row to onClick. The share box gets its own change listener, so both a
     * tap on the box and the row toggle in onClick reach it.
     */
    private void bindListeners() {
        backBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        selectPlantCrop.setOnClickListener(this);
        selectTillType.setOnClickListener(this);
        timeSelect.setOnClickListener(this);
        shareToFarmingCircle.setOnCheckedChangeListener(shareCheckListener);
        shareToFriendCircleLL.setOnClickListener(this);
        weatherRl.setOnClickListener(this);
        commitEditBtn.setOnClickListener(this);
    }

    /**
     * Reports a share tap only when the box becomes checked, not when it is unchecked.
     */
    private CompoundButton.OnCheckedChangeListener shareCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                UmengHelper.onTapShareRecord(context);
            }
        }
    };

    /**
     * Dispatches by view id. The crop and type pickers rotate their arrow before launching, and
     * onActivityResult rotates both back.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.add_till_record_back:
                finish();
                break;
            case R.id.commit_edit_btn:
                updateTillRecord();
                break;
            // In edit mode, initData relabels this button and it asks to delete the record;
            // otherwise it submits a new one.
            case R.id.commit_till_record:
                if(isEdit){
                    showDeleteDialog();
                }else {
                    UmengHelper.onTapSubmit(context);
                    submitTillRecord();
                }
                break;
            case R.id.ll_share_to_friendcircle:
                shareToFarmingCircle.setChecked(!shareToFarmingCircle.isChecked());
                break;
            case R.id.operation_time_select:
                intent = new Intent(context, DataTimeSelect.class);
                startActivityForResult(intent, CODE_TIME_SELECT);
                break;
            case R.id.select_plant_crop:
                intent = new Intent(context, PlantCropSelectActivity.class);
                //旋转箭头
                AnimationUtil.rotateArrow(plantCropXiala, true);
                // The plant list is attached only when it is loaded and non-empty. The picker is
                // also told whether adding a crop is allowed (false while editing) and which plant
                // is chosen now.
                if (plantInfoList != null && plantInfoList.size() > 0) {
                    //将集合传到PlantCropSelectActivity
                    intent.putExtra("plantInfoList",(Serializable) plantInfoList);

                }
                intent.putExtra("addPlant",!isEdit);
                intent.putExtra("selectedPlant",selectedPlant);
                startActivityForResult(intent, CODE_PLANT_SELECT);
                break;
            case R.id.till_type_select:
                //旋转箭头
                intent = new Intent(context, TillTypeSelectActivity.class);
                // The type picker receives the current id and name so it can show the current
                // choice.
                intent.putExtra("tillTypeId", tillTypeId);
                intent.putExtra("tillTypeName", tillTypeName);
                AnimationUtil.rotateArrow(tillTypeXiala, true);
                startActivityForResult(intent, CODE_TILL_TYPE_SELECT);
                break;
            case R.id.weather_rl:
                addWeatherInfoCb.setChecked(!addWeatherInfoCb.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the state the rest of the screen assumes: photos starts with the add tile,
     * selectedLots is non-null, and operationTime is now.
     */
    private void initData() {
        Intent intent=getIntent();
        isEdit=intent.getBooleanExtra("isEdit",false);

        tillRecordId=intent.getLongExtra("tillRecordId",0);
        photos=new ArrayList<>();
        // Image id 0 marks this item as the add tile. onImageClick and the photo id loops treat
        // any id-0 item that way.
        ImageBean imageBean=new ImageBean(0,new byte[2],"");
        photos.add(imageBean);
        // Three columns, laid out vertically.
        GridLayoutManager layoutManager=new GridLayoutManager(context,3,LinearLayoutManager.VERTICAL,false);
        photosRv.setLayoutManager(layoutManager);
        photoAdapter=new ImageAdapter(context,photos,1);
        photoAdapter.setOnImageActionListener(this);
        photoAdapter.setDatas(photos);
        photosRv.setAdapter(photoAdapter);
        selectedLots = new ArrayList<>();
        operationTime = System.currentTimeMillis();
        operationTimeTextView.setText(DateUtil.dateFormat.format(operationTime));
        // Weather comes from the shared AppState.observeData. Without it, the icon is hidden, a
        // failure text is shown, and submit sends an empty weatherJson.
        if (AppState.observeData != null) {
            weatherIcIv.setVisibility(View.VISIBLE);
            weatherIcIv.setImageResource(WeatherResources.getWeatherIconRes(AppState.observeData.getNumtq()));
            StringBuffer info = new StringBuffer();
            info.append(AppState.observeData.getTq())
                    .append("，")
                    .append(TextUtil.formatInteger(AppState.observeData.getQw()))
                    .append("℃")
                    .append("，")
                    .append("湿度 ")
                    .append(TextUtil.formatInteger(AppState.observeData.getSd()))
                    .append("%")
                    .append("，")
                    .append("风力 ")
                    .append(AppState.observeData.getFl());
            tvWeatherInfo.setText(info.toString());
        } else {
            weatherIcIv.setVisibility(View.GONE);
            weatherIcIv.setImageBitmap(null);
            tvWeatherInfo.setText("获取天气数据失败");
        }

        // Keeps one invisible button in an empty lot group. This is the same placeholder that
        // addLotButtons adds when a crop has no lots.
        if (lotViewGroup.getChildCount() == 0) {
            SelectBtn button = new SelectBtn(context);
            button.setVisibility(View.INVISIBLE);
            lotViewGroup.addView(button);
        }
        // Edit mode hides the rows whose values updateTillRecord does not send.
        if(isEdit){
            timeSelect.setVisibility(View.GONE);
            weatherRl.setVisibility(View.GONE);
            shareToFriendCircleLL.setVisibility(View.GONE);
            commitBtn.setText("删除");
            commitEditBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both arrows are reset on every return, including a cancel, because each picker launch
     * rotates one of them. Only RESULT_OK with data is handled after that.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent;
        AnimationUtil.rotateArrow(plantCropXiala, false);
        AnimationUtil.rotateArrow(tillTypeXiala, false);
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_TILL_TYPE_SELECT://选择耕事类型
                    // The type picker can ask to jump straight to the crop picker, which repeats
                    // the launch from onClick. The plant branch below does the reverse for
                    // isChange2.
                    boolean isChange = data.getBooleanExtra("isChange", false);//转换至选择作物状态
                    if (isChange) {
                        intent = new Intent(context, PlantCropSelectActivity.class);
                        AnimationUtil.rotateArrow(plantCropXiala, true);
                        if (plantInfoList != null && plantInfoList.size() > 0) {
                            //将集合传到PlantCropSelectActivity
                            intent.putExtra("plantInfoList",(Serializable) plantInfoList);

                        }
                        intent.putExtra("addPlant",!isEdit);
                        intent.putExtra("selectedPlant",selectedPlant);
                        startActivityForResult(intent, CODE_PLANT_SELECT);
                    } else {
                        // A missing name or id falls back to TillType.NAME_WU or ID_WU, which
                        // submit treats as no type chosen.
                        tillTypeName = data.hasExtra("tillTypeName") ? data.getStringExtra("tillTypeName") : TillType.NAME_WU;
                        tillTypeId = data.getLongExtra("tillTypeId", TillType.ID_WU);
                        tillTypeTextView.setText(tillTypeName);
                    }
                    break;
                case CODE_PLANT_SELECT://选择作物
                    boolean isChange2 = data.getBooleanExtra("isChange2", false);//转换至选择农事类型状态
                    if (isChange2) {
                        intent = new Intent(context, TillTypeSelectActivity.class);
                        intent.putExtra("tillTypeId", tillTypeId);
                        intent.putExtra("tillTypeName", tillTypeName);
                        AnimationUtil.rotateArrow(tillTypeXiala, true);
                        startActivityForResult(intent, CODE_TILL_TYPE_SELECT);
                    } else {
                        // If the picker added a crop, the whole list is reloaded and the response
                        // selects the entry matching plantInfoId. Otherwise the returned plantInfo
                        // is shown directly and replaces the lot buttons.
                        hasAddedPlant = data.getBooleanExtra("addedPlantInfo", false);
                        plantInfoId = data.getLongExtra("plantInfoId", 0);
                        //如果新增了作物则重新拉取数据
                        if (hasAddedPlant) {
                            loadPlantInfoList();
                        } else if (data.hasExtra("plantInfo")) {
                            selectedPlant = (PlantInfo) data.getSerializableExtra("plantInfo");
                            showPlantInfo(selectedPlant);
                        }
                    }
                    break;
                case CODE_PHOTO_SELECT://选择照片
                    // Loading stays up until refreshPhotos has run once per expected upload and
                    // the counter is back to 0.
                    showLoading();
                    boolean isSinglePicture = data.getBooleanExtra("isSinglePicture", false);
                    if (isSinglePicture) {
                        // Large images arrive through the static ImageData.imageBytes rather than
                        // the extras. If the bytes are empty, refreshPhotos still runs, so the
                        // count of 1 drops to 0 and loading hides.
                        pendingUploadCount = 1;
                        byte[] photobitmap = null;
                        if(data.getBooleanExtra("isLargePhoto",false)){
                            photobitmap =ImageData.imageBytes;
                        }else {
                            Bundle bundle = data.getExtras();
                            photobitmap = (byte[]) bundle.get("photobitmap");
                        }
                        if(photobitmap==null||photobitmap.length==0) {
                            refreshPhotos();
                            return;
                        }

                        //先将图片上传
                        uploadImage(photobitmap,uploadedImageCount);

                    } else {
                        // Each picked image gets slot uploadedImageCount + i. For example, with
                        // two images shown and three picked, the uploads go to slots 2, 3 and 4,
                        // and refreshPhotos adds them in slot order.
                        List<byte[]> bitmaps = SelectedPhotos.photos;
                        pendingUploadCount = bitmaps.size();
                        if (bitmaps.size() > 0) {
                            int startIndex = uploadedImageCount;
                            for (int i = 0; i < bitmaps.size(); i++) {
                                byte[] bitmap = bitmaps.get(i);
                                uploadImage(bitmap, startIndex + i);
                            }
                        } else {
                            // An empty selection means no upload callback will come, so loading is
                            // hidden here.
                            hideLoading();
                        }
                    }
                    break;
                case CODE_TIME_SELECT:
                    // A value of 0 means nothing was picked. The label is left as is, but
                    // operationTime is then 0, which submit refuses.
                    operationTime = data.getLongExtra("timelong", 0);
                    if (operationTime != 0) {
                        String date = DateUtil.dateFormat.format(operationTime);
                        long now = System.currentTimeMillis();
                        // A value on today's formatted date and less than 86,400,000 ms (24 h)
                        // before now is replaced by now. Since a later time today gives a negative
                        // difference, any time on today's date becomes now. The label shows the
                        // same date either way.
                        if (now - operationTime < 24 * 3600 * 1000 && date.equals(DateUtil.dateFormat.format(now))) {
                            operationTime = now;
                        }
                        operationTimeTextView.setText(date);
                    }
                    break;
                case CODE_PHOTO_PREVIEW:
                    // The preview returns either a replacement (isPhotoSelect and isPhotoEdit) or
                    // a deletion. Both flags default to true when missing.
                    boolean isPhotoSelect = data.getBooleanExtra("isPhotoSelect", true);//是否是选择图片
                    boolean isPhotoEdit = data.getBooleanExtra("isPhotoEdit", true);//是否是替换图片
                    int deleteNum = data.getIntExtra("deleteNum", -1);
                    if (isPhotoSelect) {
                        if (isPhotoEdit && deleteNum >= 0) {
                            showLoading();
                            try {
                                pendingUploadCount = 1;
                                // The old image leaves photos and the adapter, and the count
                                // drops. The bytes in ImageData.imageBytes are then uploaded into
                                // slot uploadedImageCount, and refreshPhotos adds the new image
                                // from there.
                                uploadedImageCount--;
                                photos.remove(deleteNum);
                                photoAdapter.DeleteDatas(deleteNum);
                                JSONObject params = new JSONObject();
                                params.put("imageByte", TextUtil.byteArrayToString(ImageData.imageBytes).toString());
                                sendImageUpload("image", "upload-image", ImageData.imageBytes, uploadedImageCount, params);
                            } catch (JSONException e) {
                                hideLoading();
                            }
                        }
                    } else {
                        // Removes the image at deleteNum. When the count drops from 6 to 5, the
                        // add tile that left when the sixth image came in is appended again.
                        if (deleteNum >= 0 && photos.size() > deleteNum) {
                            photos.remove(deleteNum);
                            photoAdapter.DeleteDatas(deleteNum);
                            uploadedImageCount--;
                            if(uploadedImageCount==MAX_PHOTO_COUNT-1){
                               //加上可添加放回原样
                                ImageBean imageBean=new ImageBean(0,new byte[2],"");
                                photos.add(imageBean);
                                photoAdapter.addDatas(imageBean, photos.size() - 1);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Adds one button per lot, and keeps an invisible placeholder when none were added. A lone
     * visible button is selected automatically, with its PlantLot taken from lots. showPlantInfo
     * clears selectedLots and the group before calling this.
     */
    private void addLotButtons(List<PlantLot> lots) {
        if (lots != null && lots.size() != 0) {
            for (PlantLot lot : lots) {
                addLotButton(lot);
            }
        }
        if (lotViewGroup.getChildCount() == 0) {
            SelectBtn button = new SelectBtn(context);
            button.setVisibility(View.INVISIBLE);
            lotViewGroup.addView(button);
        }
        //若只有一块地块则设置为选中
        if(lotViewGroup.getChildCount() == 1&&lotViewGroup.getChildAt(0).getVisibility()==View.VISIBLE){
            SelectBtn lotButton= (SelectBtn) lotViewGroup.getChildAt(0);
            String lotName=lotButton.getText().toString();
            lotButton.setTextColor(0xff00D1B7);
            lotButton.setSelected(true);

            PlantLot lot=findLotByName(lotName,lots);
            if(lot!=null){
                selectedLots.add(lot);
            }
        }
    }

    /**
     * Toggles a lot by its button text. A selected lot is removed from selectedLots; an unselected
     * one is looked up in cropLots and added. Matching is by name, so when two lots share a name,
     * only the first one found is used.
     */
    private View.OnClickListener lotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SelectBtn button = (SelectBtn) v;
            String lotName = button.getText().toString();
            if (isLotSelected(lotName)) {
                button.setTextColor(0xff666666);
                v.setSelected(false);
                PlantLot lot = findLotByName(lotName, selectedLots);
                if (lot != null) {
                    selectedLots.remove(lot);
                }
            } else {
                button.setTextColor(0xff00D1B7);
                v.setSelected(true);
                PlantLot lot = findLotByName(lotName, cropLots);
                if (lot != null) {
                    selectedLots.add(lot);
                }
            }
        }
    };

    /**
     * True when any selected lot has exactly this name.
     */
    private boolean isLotSelected(String lot) {
        for (PlantLot selectedLot : selectedLots) {
            if (selectedLot.getName().equals(lot)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Also makes the group visible. Each button starts unselected and shares lotClickListener.
     */
    private void addLotButton(PlantLot lot) {
        lotViewGroup.setVisibility(View.VISIBLE);
        SelectBtn button = new SelectBtn(context);
        button.setGravity(Gravity.CENTER);
        button.setText(lot.getName());
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        button.setTextColor(0xff666666);
        button.setOnClickListener(lotClickListener);
        lotViewGroup.addView(button);
    }

    /**
     * Returns the first lot in lotList whose name equals lotName. It returns null when lotName is
     * empty, when CollectionUtil.allElementsNull holds for the list, or when nothing matches.
     */
    private PlantLot findLotByName(String lotName, List<PlantLot> lotList) {
        PlantLot plantLot = null;
        if (TextUtils.isEmpty(lotName) || (CollectionUtil.allElementsNull(lotList))) {
            return plantLot;
        }
        for (PlantLot lot : lotList) {
            if (lotName.equals(lot.getName())) {
                plantLot = lot;
                break;
            }
        }
        return plantLot;
    }

    /**
     * Shows loading before the request; the success, failure and error paths all hide it.
     */
    private void loadPlantInfoList() {
        String module = "plantinfo";
        String method = "get-all-crop-name";
        JSONObject requestJsonObject=new JSONObject();
        //获取记农事中的农作物填充到弹框数据源中
        showLoading();
        requestPlantInfoList(module, method, requestJsonObject);
    }

    /**
     * Posts method with its parameters to the mapping URL and parses result into plantInfoList.
     * loadTillRecord is called only from this success branch, so in edit mode the record never
     * loads before the plant list.
     */
    private void requestPlantInfoList(String mapping, String method, Object... parameters) {
        try {
            //获取用户在前条件下所有种植信息
            apiRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(mapping),
                    ApiHelper.buildJsonRpcRequest(method, parameters), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideLoading();
                    Gson gson = new Gson();
                    // A response counts as success only if it has a result key and no error key.
                    if (response.has("result") && !response.has("error")) {
                        plantInfoList = gson.fromJson(response.optJSONArray("result").toString(), new TypeToken<List<PlantInfo>>() {
                        }.getType());
                        //当新增PlantInfo的时候，回到此页面，以便直接显示刚添加的plantInfo
                        if(plantInfoList!=null&&plantInfoList.size()!=0){
                            // After the crop picker added a plant, the reloaded list is searched
                            // for the returned id and that plant is shown. With no match, the
                            // previous selection stays.
                            if (hasAddedPlant&&plantInfoId!=0) {
                                for (PlantInfo plantInfo : plantInfoList) {
                                    if (plantInfo.getPlantInfoId() == plantInfoId) {
                                        selectedPlant = plantInfo;
                                        showPlantInfo(selectedPlant);
                                        break;
                                    }
                                }
                            }
                        }
                        //编辑状态下要加载耕作记录
                        if(isEdit)
                            loadTillRecord();

                    } else {
                        ErrorMessages.showToastIfActive(context, "获取用户种植信息失败");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    ErrorMessages.showToastIfActive(context, "获取用户种植信息失败");
                }
            });
        } catch (JSONException e) {
            ErrorMessages.showToastIfActive(context, "获取用户种植信息失败");
            hideLoading();
        }
        ApplicationController.getInstance().addRequest(apiRequest);
    }

    /**
     * Checks in a fixed order and stops at the first failure with a toast: crop, type or content,
     * content check, date set, within a week, not in the future, at most 200 characters, at least
     * one lot. commitBtn is disabled at once and re-enabled on each early exit; once a request is
     * sent, its callbacks re-enable it.
     */
    private void submitTillRecord() {
        commitBtn.setEnabled(false);
        try {
            JSONObject requestParams = new JSONObject();
            String content = tillContentEditText.getText().toString();
            String weatherInfoStr = "";
            if (addWeatherInfoCb.isChecked() && AppState.observeData != null) {
                weatherInfoStr = GsonUtil.toJson(AppState.observeData);
            }
            if (selectedPlant == null) {
                ErrorMessages.showToastIfActive(context, "请选择种植作物");
                commitBtn.setEnabled(true);
                return;
            }

            // A type still equal to ID_WU or NAME_WU counts as none. In that case, content that is
            // blank after trimming (for example, only spaces) is refused.
            if (tillTypeId == TillType.ID_WU || TillType.NAME_WU.equals(tillTypeName)) {
                if (TextUtils.isEmpty(content.trim())) {
                    ErrorMessages.showToastIfActive(context, "请选择农事类型或填写农事记录");
                    commitBtn.setEnabled(true);
                    return;
                }
            }
            if(ContentChecker.hasInvalidContent(context,"提交失败",content)){
                commitBtn.setEnabled(true);
                return;
            }
            if (operationTime == 0) {
                ErrorMessages.showToastIfActive(context, "请选择操作日期");
                commitBtn.setEnabled(true);
                return;
            }
            long now = System.currentTimeMillis();

            // 7 * 24 * 3600 * 1000 = 604,800,000 ms, one week, which still fits in an int. For
            // example, a time eight days back is refused.
            if (now - operationTime > (7 * 24 * 3600 * 1000)) {
                ErrorMessages.showToastIfActive(context, "操作日期不能早于一周");
                commitBtn.setEnabled(true);
                return;
            }
            // Compares with the current instant, so a time that onActivityResult set to now, or
            // the default set in initData, passes.
            long tonight = Calendar.getInstance().getTimeInMillis();
            if (operationTime > tonight) {
                ErrorMessages.showToastIfActive(context, "操作日期不能超过今天");
                commitBtn.setEnabled(true);
                return;
            }
            if (content.length() > 200) {
                ErrorMessages.showToastIfActive(context, "农事详情不能超过200字");
                commitBtn.setEnabled(true);
                return;
            }

            if (selectedLots == null || selectedLots.size() == 0) {
                ErrorMessages.showToastIfActive(context, "请选择种植地块");
                commitBtn.setEnabled(true);
                return;
            }
            // Lot ids as strings. lots.toString() below sends them in list form, for example "[12,
            // 15]".
            List<String> lots = new ArrayList<>();
            for (PlantLot lot : selectedLots) {
                lots.add(lot.getLotId() + "");
            }
            int isShare =0;
            if (shareToFarmingCircle.isChecked()) {
                isShare = 1;
            }
            // Only real images count; the add tile has id 0.
            List<String> photoIds = new ArrayList<>();
            for (ImageBean bean : photos) {
                if (bean.getImageId() != 0) {
                    photoIds.add(String.valueOf(bean.getImageId()));
                }
            }
            requestParams.put("companyId", AppState.companyId);
            requestParams.put("groupId", AppState.groupId);
            requestParams.put("plantInfoId", selectedPlant.getPlantInfoId() + "");
            requestParams.put("cropCategoryId", selectedPlant.getCropCategoryId() + "");
            requestParams.put("tillTypeId", tillTypeId + "");
            requestParams.put("tillTypeName", URLDecoder.decode(tillTypeName, "UTF-8"));
            // operationTime / 1000 sends whole seconds and drops the milliseconds.
            requestParams.put("tillDate", operationTime / 1000 + "");
            // Sent as typed, so a '%' or '+' in the text stays as it is.
            requestParams.put("content", content);
            // Fills all six keys. Slot i gets the id of photos.get(i) while i is below the number
            // of images, and "0" otherwise. For example, two images fill oneImageId and
            // twoImageId, and the other four get "0".
            for(int i=0;i<MAX_PHOTO_COUNT;i++){
                if(i<photoIds.size()){
                    requestParams.put(IMAGE_ID_KEYS[i],String.valueOf(photos.get(i).getImageId()));
                }else {
                    requestParams.put(IMAGE_ID_KEYS[i],"0");
                }
            }

            requestParams.put("share", isShare + "");
            requestParams.put("status", "1");
            requestParams.put("lots", lots.toString());
            requestParams.put("weatherJson", weatherInfoStr);
            requestParams.put("serviceContext", "{}");
            showLoading();
            commitTillRecord("tillrecord", "add-till-record-with-weather", requestParams);
        } catch (Exception e) {
            hideLoading();
            commitBtn.setEnabled(true);
            ErrorMessages.showToastIfActive(context, "发布农事失败");
        }
    }

    /**
     * Posts the record. On success it returns selectedPlant as selectedPlantInfo with RESULT_OK
     * and finishes. On failure it hides loading, re-enables commitBtn and stays open. The returned
     * string is always empty, and the caller ignores it.
     */
    private String commitTillRecord(String mapping, String method, Object... parameters) {
        try {
            apiRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(mapping), ApiHelper.buildJsonRpcRequest(method, parameters), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideLoading();
                    commitBtn.setEnabled(true);
                    if (response.has("result") && !response.has("error")){
                        ErrorMessages.showToastIfActive(context, "农事发布成功");
                        //将当前选中的PlantInfo返回
                        Intent data = new Intent();
                        data.putExtra("selectedPlantInfo", selectedPlant);
                        setResult(RESULT_OK, data);
                        finish();
                    }else {
                        ErrorMessages.showToastIfActive(context, "发布农事失败");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                    commitBtn.setEnabled(true);
                    ErrorMessages.showToastIfActive(context, "发布农事失败");
                }
            });
            // Timeout is AppState.requestTimeoutMs ms with zero retries, so Volley never re-posts the
            // record after a slow response.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            apiRequest.setRetryPolicy(policy);
        } catch (JSONException e) {
            hideLoading();
            commitBtn.setEnabled(true);
            ErrorMessages.showToastIfActive(context, "发布农事失败");
        }

        ApplicationController.getInstance().addRequest(apiRequest);
        return "";
    }

    /**
     * Sets the crop label from the name, years and harvest. It replaces the lot buttons and clears
     * selectedLots only when the crop has at least one lot, so a crop without lots keeps the
     * earlier buttons. A null plant resets the label to the prompt.
     */
    private void showPlantInfo(PlantInfo plantInfo) {
        //如果作物不为null则设置相应值
        if (plantInfo != null) {
            String cropName = plantInfo.getCropName();
            cropLots = plantInfo.getLot();
            plantCropTextView.setText(cropName +plantInfo.getYears()+ "年第" + plantInfo.getHarvest() + "批");
            //将地块添加入布局
            //如果有新的作物要加入清除选中lot数据
            if (cropLots != null && cropLots.size() > 0) {
                selectedLots.clear();
                lotViewGroup.removeAllViews();
                addLotButtons(cropLots);
            }
        } else {
            plantCropTextView.setText("选择作物");
        }
    }

    /**
     * Sends the bytes, encoded by TextUtil.byteArrayToString, as imageByte. Empty bytes or a JSON
     * error still call refreshPhotos, so the outstanding count drops once for this upload.
     */
    private void uploadImage(final byte[] imgdata, int index) {

        if (imgdata != null && imgdata.length > 0) {
            JSONObject params = new JSONObject();
            try {
                params.put("imageByte", TextUtil.byteArrayToString(imgdata).toString());
                sendImageUpload("image", "upload-image", imgdata, index, params);

            } catch (JSONException e) {
                refreshPhotos();
                e.printStackTrace();
            }
        } else {
            refreshPhotos();
        }
    }

    /**
     * 图片上传接口
     */
    public void sendImageUpload(String mapping, String method, final byte[] bytes, final int index, Object... parameters) {

        // Each path out of this method (success, error response, network error or JSON failure)
        // ends in one refreshPhotos call. That keeps pendingUploadCount matched to the number of
        // uploads started.
        try {
            JSONObject request = ApiHelper.buildJsonRpcRequest(method, parameters);
            apiRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(mapping), request, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Any occurrence of the text error in the response counts as failure. The
                        // return still passes through finally, so refreshPhotos runs.
                        if (response.toString().contains("error")) {
                            Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // result holds the new image id as a string. It is stored at the slot
                        // chosen when the upload started, not in arrival order.
                        long imageId = Long.parseLong(response.getString("result"));
                        ImageBean imageBean = new ImageBean(imageId, bytes, "");
                        pendingImages.put(index, imageBean);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        refreshPhotos();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    refreshPhotos();
                    if(ApiHelper.getErrorMessage(error)!=null){
                        Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    }else {

                        Toast.makeText(context, "上传图片失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
            ApplicationController.getInstance().addRequest(apiRequest);
        } catch (JSONException e) {
            refreshPhotos();
            Toast.makeText(context, "上传图片失败", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 刷新按照顺序进行
     */
    private void refreshPhotos() {
        //根据这个循环将正在上传的图片上显示
        for (int i = uploadedImageCount; i < MAX_PHOTO_COUNT; i++) {
            // Scans slots from uploadedImageCount upward. While more than one upload is
            // outstanding, an empty slot stops the scan so later slots wait for earlier ones. With
            // one or none left, gaps from failed uploads are skipped.
            ImageBean imageBean = pendingImages.get(i);
            //表示上传的图片集合中还没有新加入的图片
            if (imageBean == null) {
                // For example, with slots 0 and 1 pending and a count of 2: if slot 1 answers
                // first, slot 0 is empty and the scan stops, leaving the count at 1. When slot 0
                // answers, both images are added in order and the count reaches 0.
                if (pendingUploadCount > 1) {
                    break;
                }
                continue;
            }
            //已经上传了，可以进行显示了
            if (pendingImages.get(i).getImageId() != 0 || pendingUploadCount == 0) {
                //如果选中的图片总数量未超6，则加入，否则将最后一张快照图片替换成新选中的图片
                if (photos.size()<MAX_PHOTO_COUNT) {
                    //索引-1,始终保持在最后一张
                    photos.add(photos.size() - 1,imageBean);
                    // The image goes just before the add tile, so after the insert it sits at size
                    // - 2. For example, [a, tile] becomes [a, new, tile], and the adapter is given
                    // index 1.
                    photoAdapter.addDatas(imageBean,photos.size()-2);
                }else {//否则上面会留出一个
                    // Six items here means five images plus the tile, so the tile is replaced: the
                    // sixth image takes index 5 and no tile remains.
                    photos.remove(MAX_PHOTO_COUNT-1);
                    photoAdapter.DeleteDatas(MAX_PHOTO_COUNT-1);
                    photoAdapter.addDatas(imageBean,MAX_PHOTO_COUNT-1);
                    photos.add(imageBean);
                }

                uploadedImageCount++;

            } else {//否则停止刷新
                break;
            }
        }
        // Decrements once per call. At 0, every expected upload has answered, so loading hides and
        // any leftover entries are dropped.
        pendingUploadCount--;
        if(pendingUploadCount==0){
            hideLoading();
            pendingImages.clear();
        }
    }
    /**
     * Edit-mode counterpart of refreshPhotos, run once when all six slots have settled. It skips
     * gaps instead of waiting, inserts each stored image in slot order, and resets the counter to
     * 0. For example, images only in slots 0 and 2 give [img0, img2, tile].
     */
    private void flushPendingPhotos() {
        for (int i = uploadedImageCount; i < MAX_PHOTO_COUNT; i++) {
            ImageBean imageBean = pendingImages.get(i);
            if (imageBean == null)
                continue;
                //已经上传了或者pendingUploadCount==0时表示图片都上传完了
            if (pendingImages.get(i).getImageId() != 0 || pendingUploadCount == 0) {
                //如果选中的图片总数量未超6，则加入，否则将最后一张快照图片换成新选中的图片
                if (photos.size()<MAX_PHOTO_COUNT) {
                    //索引-1,始终保持在最后一张
                    photos.add(photos.size() - 1,imageBean);
                    photoAdapter.addDatas(imageBean,photos.size()-2);
                }else {//否则上面会留出一个
                    photos.remove(MAX_PHOTO_COUNT-1);
                    photoAdapter.DeleteDatas(MAX_PHOTO_COUNT-1);
                    photoAdapter.addDatas(imageBean,MAX_PHOTO_COUNT-1);
                    photos.add(imageBean);
                }
                uploadedImageCount++;

            }
        }
        pendingUploadCount = 0;
        hideLoading();
        pendingImages.clear();
    }

    /**
     * An item with a real id opens the preview, with its bytes in ImageData.imageBytes and its
     * position as deleteNum. The add tile opens the photo picker.
     */
    @Override
    public void onImageClick(int position, ImageBean db, int status) {
        if(db.getImageId()!=0){
            Intent intent = new Intent(context, ImagePreviewActivity.class);
            ImageData.imageBytes = photos.get(position).getImageByte();
            intent.putExtra("deleteAble", true);//可删除
            intent.putExtra("deleteNum", position);
            startActivityForResult(intent, CODE_PHOTO_PREVIEW);
        }else {
            Intent photoIntent = new Intent(context, PhotoSelect.class);
            photoIntent.putExtra("isHPIX", true);
            // Passes the remaining capacity as count: six minus the number of items, plus one when
            // the last item is the tile. For example, [a, b, tile] gives 6 - 3 + 1 = 4.
            int ccc = MAX_PHOTO_COUNT - photos.size();
            //最后一张是快照
            ImageBean imageBean=photos.get(photos.size()-1);
            if(imageBean.getImageId()==0){
                ccc=ccc+1;
            }

            photoIntent.putExtra("count", ccc);
            startActivityForResult(photoIntent, CODE_PHOTO_SELECT);
        }
    }
    /**
     * Built once and reused. onConfirm deletes the record and dismisses the dialog; onCancel only
     * dismisses.
     */
    private void showDeleteDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog();
            commonDialog.setContent("是否删除本次农事记录？");
            commonDialog.setCancelText("确定");
            commonDialog.setOkText("取消");
            commonDialog.setListener(new CommonDialog.ResultListener() {
                @Override
                public void onConfirm(int id1, int id2) {
                    deleteTillRecord();
                    commonDialog.dismiss();
                }

                @Override
                public void onCancel(int id1, int id2) {
                    commonDialog.dismiss();
                }
            });
        }
        commonDialog.show(getSupportFragmentManager(), CommonDialog.TAG);
    }
    /**
     * Success needs a result object with code 200. The plant is then returned as selectedPlantInfo
     * and the screen finishes. Any other code shows the server's message, or a default if it is
     * empty. A null response or missing result shows a failure toast.
     */
    private void deleteTillRecord(){
        showLoading();
        try {
            JSONObject requestParams=new JSONObject();
            requestParams.put("tillRecordId",tillRecordId);
            ApiHelper.callApi("tillrecord", "delete-till-record", new JsonCallback() {

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    hideLoading();
                    if(jsonObject!=null){
                        JSONObject resultObj= jsonObject.optJSONObject("result");
                        if(resultObj==null){
                            ErrorMessages.showToastIfActive(context,"删除失败");
                            return;
                        }
                        int code=resultObj.optInt("code");
                        if(code==200){
                            ErrorMessages.showToastIfActive(context,"删除成功");
                            Intent data=new Intent();
                            data.putExtra("selectedPlantInfo",selectedPlant);
                            setResult(RESULT_OK, data);
                            finish();
                        }else {
                            String message= resultObj.optString("message");
                            if(TextUtils.isEmpty(message))
                                message="删除失败";
                            ErrorMessages.showToast(message);
                        }
                    }else {
                        ErrorMessages.showToastIfActive(context,"删除失败");
                    }
                }
                @Override
                public void onError(String result) {
                    hideLoading();
                    ErrorMessages.showToastIfActive(context,"删除失败");
                }
            },requestParams);
        }catch (JSONException e){
            hideLoading();
            ErrorMessages.showToastIfActive(context,"删除失败");
        }
    }
    /**
     * Called from the plant-list response in edit mode. It parses result into tillRecord and fills
     * the form through showTillRecord.
     */
    private void loadTillRecord(){
        showLoading();
        try {
            JSONObject jsonParams= new JSONObject();
            jsonParams.put("tillRecordId", tillRecordId);
            ApiHelper.callApi("tillrecord", "get-till-record-with-id", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideLoading();
                    if (response.has("result") && !response.has("error")){
                        String result = response.optString("result");
                        tillRecord = GsonUtil.fromJsonClass(result, TillRecord.class);
                        showTillRecord(tillRecord);
                    } else {
                        ErrorMessages.showToastIfActive(context, "获取农事记录失败");
                    }
                }

                @Override
                public void onError(String result) {
                    hideLoading();
                    ErrorMessages.showToastIfActive(context, result);
                }
            }, jsonParams);
        } catch (JSONException e) {
            hideLoading();
            ErrorMessages.showToastIfActive(context, "获取记农事详情失败：\n"+e.getMessage());
        }
    }
    /**
     * Fills the form from a loaded record: type (an empty name gets a fixed default), crop with
     * the record's full lot list, content, and up to six images. It then re-selects the record's
     * lots by clicking their buttons.
     */
    private void showTillRecord(TillRecord tillRecord){
        tillTypeName = TextUtils.isEmpty(tillRecord.getTillTypeName())?"施肥":tillRecord.getTillTypeName();
        tillTypeId = tillRecord.getTillTypeId();
        tillTypeTextView.setText(tillTypeName);

        selectedPlant = tillRecord.getPlantInfo();
        cropLots = tillRecord.getAllLotInfo();
        // Replaces the crop's lots with the record's full list, so showPlantInfo builds a button
        // for every one of them.
        selectedPlant.setLot(cropLots);

        showPlantInfo(selectedPlant);

        tillContentEditText.setText(tillRecord.getContent());

        // loadPhoto counts each slot whether or not it holds an image, so flushPendingPhotos runs
        // once after all six calls settle.
        loadPhoto(0, (int) tillRecord.getOneImageId(), tillRecord.getOneImageUrlBig());
        loadPhoto(1, (int) tillRecord.getTwoImageId(), tillRecord.getTwoImageUrlBig());
        loadPhoto(2, (int) tillRecord.getThreeImageId(), tillRecord.getThreeImageUrlBig());
        loadPhoto(3, (int) tillRecord.getFourImageId(), tillRecord.getFourImageUrlBig());
        loadPhoto(4, (int) tillRecord.getFiveImageId(), tillRecord.getFiveImageUrlBig());
        loadPhoto(5, (int) tillRecord.getSixImageId(), tillRecord.getSixImageUrlBig());
        showPlantInfo(selectedPlant);
        // Clicking a matching button goes through lotClickListener, which adds the PlantLot from
        // cropLots. With a single child the click is skipped, since addLotButtons already selected
        // a lone visible button and a click would deselect it.
        for(int i=0;i<lotViewGroup.getChildCount();i++){
            View view=lotViewGroup.getChildAt(i);
            if(view instanceof  TextView){
                TextView textView= (TextView) view;
                String lotName=textView.getText().toString();

                List<PlantLot> lotInfoList=tillRecord.getLotInfo();
                for(PlantLot lot:lotInfoList){
                    String selectLotName=lot!=null?lot.getName():"";
                    if(lotViewGroup.getChildCount()>1){
                        if(lotName.equals(selectLotName)){
                            textView.callOnClick();
                        }
                    }
                }
            }

        }

    }

    /**
     * An empty slot and an image that fails to load count right away. A loaded image is stored at
     * its slot index before counting. The flush runs exactly when the count reaches MAX_PHOTO_COUNT.
     */
    private void loadPhoto(final int index,final int imageId, final String url) {
        if (imageId == 0||TextUtils.isEmpty(url)) {
            //设置快照
            pendingUploadCount++;
            if (pendingUploadCount == MAX_PHOTO_COUNT) {
                flushPendingPhotos();
            }
        } else {

            // Loads the big image through BitmapUtils.getNgImageUrl as a bitmap and keeps JPEG
            // bytes, so preview and replace later work from bytes, just as they do for fresh
            // uploads.
            Glide.with(context).load(BitmapUtils.getNgImageUrl(url)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    onBitmapLoaded(bitmap, glideAnimation);
                }
                private void onBitmapLoaded(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    pendingImages.put(index, new ImageBean(imageId, BitmapUtils.bitmapToJpegBytes(bitmap), url));
                    pendingUploadCount++;
                    if (pendingUploadCount == MAX_PHOTO_COUNT) {
                        flushPendingPhotos();
                    }
                }
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    pendingUploadCount++;
                    if (pendingUploadCount == MAX_PHOTO_COUNT) {
                        flushPendingPhotos();
                    }
                }

            });
        }
    }
    /**
     * Sends only the id, crop, type, content, image slots and lots; date, weather and share stay
     * as stored. Content goes as typed, as when adding.
     */
    private void updateTillRecord(){
        // Checks in order for at least one lot, a crop with a non-zero id, and a type or non-blank
        // content. Each failure hides loading and returns before anything is sent.
        showLoading();
        JSONObject jsonObject=new JSONObject();
        final List<String> lots=new ArrayList<>();
        for (PlantLot lot : selectedLots) {
            lots.add(lot.getLotId()+"");
        }
        if(lots.size()==0){
            hideLoading();
            ErrorMessages.showToastIfActive(context, "请选择地块");
            return;
        }
        if (selectedPlant == null||selectedPlant.getPlantInfoId()==0) {
            hideLoading();
            ErrorMessages.showToastIfActive(context, "请选择种植作物");
            return;
        }

        if (tillTypeId == TillType.ID_WU || TillType.NAME_WU.equals(tillTypeName)) {
            if (TextUtils.isEmpty(tillContentEditText.getText().toString().trim())) {
                hideLoading();
                ErrorMessages.showToastIfActive(context, "请选择农事类型或填写农事记录");
                return;
            }
        }
        try {
            jsonObject.put("tillRecordId",tillRecordId);
            jsonObject.put("plantInfoId",selectedPlant.getPlantInfoId());
            jsonObject.put("tillTypeId",tillTypeId);
            jsonObject.put("tillTypeName",tillTypeName);
            jsonObject.put("content",tillContentEditText.getText().toString() );


            List<String> photoIds = new ArrayList<>();
            for (ImageBean bean : photos) {
                if (bean.getImageId() != 0) {
                    photoIds.add(String.valueOf(bean.getImageId()));
                }
            }
            // Fills the slots the same way submit does: image ids first, then "0" for the rest.
            for(int i=0;i<MAX_PHOTO_COUNT;i++){
                if(i<photoIds.size()){
                    jsonObject.put(IMAGE_ID_KEYS[i],String.valueOf(photos.get(i).getImageId()));
                }else {
                    jsonObject.put(IMAGE_ID_KEYS[i],"0");
                }
            }

            jsonObject.put("lots",lots.toString() );
            jsonObject.put("serviceContext","{}");
        } catch (JSONException e) {
            hideLoading();
            ErrorMessages.showToastIfActive(context,"提交失败");
        }
        ApiHelper.callApi("tillrecord", "update-till-record", new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    // Only a response whose text contains result and whose result is an object
                    // returns the plant and finishes the screen.
                    if(!response.toString().contains("result")){
                        ErrorMessages.showToastIfActive(context,"提交失败");
                        return;
                    }
                    JSONObject resultObj=response.optJSONObject("result");
                    if(resultObj!=null){
                        Intent data=new Intent();
                        data.putExtra("selectedPlantInfo",selectedPlant);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }catch (Exception e){
                    ErrorMessages.showToastIfActive(context,"提交失败： "+e.getMessage());
                }
            }

            @Override
            public void onError(String result) {
                hideLoading();
                ErrorMessages.showToastIfActive(context,"提交失败： "+result);
            }
        },jsonObject);
    }
}

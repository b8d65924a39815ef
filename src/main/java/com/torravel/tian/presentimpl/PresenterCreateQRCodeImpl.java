/*
 * Drives the create-QR-code screen: it fetches the user's crop list, pages through all farming
 * records, loads the records of one chosen crop, and submits the request that creates a QR code.
 * Each result goes to the CreateQRCodeView. The chosen crop comes from setPlantInfo and must be
 * set before loadPlantTillRecord or enRaseQRCode runs, since both read its ids. enRaseQRCode also
 * reads tillDetail, which only a successful loadPlantTillRecord fills. Every request goes through
 * ApiHelper.request with a JsonCallback, and a reply counts as success only when it has a result
 * key and no error key. Paging state is kept in start and isLoding.
 */
package com.torravel.tian.presentimpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.plantinfo.model.PlantInfo;
import com.torravel.tian.present.PresenterCreateQRCode;
import com.torravel.tian.presentview.CreateQRCodeView;
import com.torravel.tian.recordfarming.model.QRCodeBean;
import com.torravel.tian.recordfarming.model.TillDetail;
import com.torravel.tian.recordfarming.model.TillRecord;
import com.torravel.tian.recordfarming.qrcode.QRCodeActivity;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：创建二维码页面的实现类
 */
public class PresenterCreateQRCodeImpl implements PresenterCreateQRCode {

    /**
     * Target of every display call; setView can replace it after construction.
     */
    private CreateQRCodeView view;
    //开始位置
    private int start = 0;
    /**
     * 用户的作物信息列表
     */
    private List<PlantInfo> userPlantList;
    /**
     * 当前选择的某个具体的作物
     */
    private PlantInfo selectedPlant;
    /**
     * Details of the chosen crop, filled by the last successful loadPlantTillRecord and null
     * before that; enRaseQRCode both reads this object and changes its status.
     */
    private TillDetail tillDetail;
    /**
     * Records taken from tillDetail; the success path swaps an empty or null list for a new empty
     * one, so showTillRecordOfPlant gets a list rather than null.
     */
    private List<TillRecord> tillRecordList;
    private Context mContext;
    /**
     * Page size, sent as counts and used as the largest step by which start grows after a page.
     */
    public final static int COUNTS = 10;
    //分页加载锁，防止重复加载
    private volatile boolean isLoding = false;


    /**
     * The context is used for every toast and, in enRaseQRCode, to start QRCodeActivity.
     */
    public PresenterCreateQRCodeImpl(CreateQRCodeView view, Context context) {
        this.view = view;
        this.mContext = context;
    }

    /**
     * 根据用户在创建二维码时选择的作物信息，初始化显示当前选择的作物信息
     */
    @Override
    public void loadPlantInfo() {
        // Nothing is shown until a crop has been chosen, and tillDetail may still be null if that
        // crop's records have not loaded yet.
        if(selectedPlant != null){
            view.showSelectedPlantInfo(tillDetail, selectedPlant);
        }
    }

    /**
     * 加载用户作物信息列表
     */
    @Override
    public void loadUserPlantList() {
        ApiHelper.request(
                "plantinfo",
                "get-all-crop-name",
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        // Any reply with an error key, or with no result key, goes through onError
                        // below, which shows a toast and an empty crop list.
                        if (object.has("result") && !object.has("error")) {
                            try {
                                Gson gson = new Gson();
                                userPlantList = gson.fromJson(object.optString("result"), new TypeToken<List<PlantInfo>>() {
                                }.getType());
                                // An empty or null parse result becomes a new list, so after
                                // success both the view and getUserPlantList get a list rather
                                // than null.
                                if (CollectionUtil.isListEmpty(userPlantList)) {
                                    userPlantList = new ArrayList<>();
                                }
                                view.showPlantInfo(userPlantList);
                            } catch (Exception e) {
                                // A parse failure takes the same path as a network error, so the
                                // user sees one message for both.
                                onError("获取作物信息失败");
                            }
                        } else {
                            onError("获取作物信息失败");
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Clears the paging flag that is shared with loadAllTillRecordList, then
                        // shows the message through ErrorMessages.showToastIfActive and passes an
                        // empty crop list to the view.
                        isLoding = false;
                        ErrorMessages.showToastIfActive(mContext, msg);
                        view.showPlantInfo(new ArrayList<PlantInfo>());
                    }
                },
                new JSONObject()
        );
    }

    /**
     * 分页加载全部农事记录列表
     */
    @Override
    public void loadAllTillRecordList() {
        // While a page is in flight, isLoding makes repeated calls return at once, so the same
        // start offset is not requested twice; both callbacks clear it.
        if (!isLoding) {
            try {
                isLoding = true;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("counts", COUNTS);
                jsonObject.put("start", start);
                ApiHelper.request("tillrecord",
                        "get-till-record-with-app",
                        new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject object) {
                                // Cleared first, so the next page can be requested whatever the
                                // reply holds, including an error reply that only shows a toast.
                                isLoding = false;
                                if (object.has("result") && !object.has("error")) {
                                    Gson gson = new Gson();
                                    List<TillRecord> list = gson.fromJson(object.optString("result"), new TypeToken<List<TillRecord>>() {
                                    }.getType());
                                    // start grows by the number of records received, at most
                                    // COUNTS: from 0, a full page of 10 makes it 10, and a
                                    // following page of 4 makes it 14. A page of 12 would still
                                    // add only 10, and an empty page leaves start unchanged, so
                                    // the next call asks for the same offset.
                                    if (!CollectionUtil.isListEmpty(list)) {
                                        //累加记录总数
                                        if (list.size() < COUNTS) {
                                            start += list.size();
                                        } else {
                                            start += COUNTS;
                                        }
                                    } else {
                                        list = new ArrayList<>();
                                    }
                                    // The view receives only this page, not the records gathered
                                    // so far; the page is an empty list when none came back.
                                    view.showTillRecordByPages(list);
                                } else {
                                    // An error reply only shows a toast and sends nothing to the
                                    // view, unlike onError, which also passes an empty page.
                                    ErrorMessages.showToastIfActive(
                                            mContext,
                                            "获取农事记录失败");
                                }
                            }
                            @Override
                            public void onError(String msg) {
                                isLoding = false;
                                ErrorMessages.showToastIfActive(mContext, msg);
                                view.showTillRecordByPages(new ArrayList<TillRecord>());
                            }
                        },
                        jsonObject);
            } catch (JSONException e) {
                ErrorMessages.showToastIfActive(
                        mContext,
                        "获取农事记录失败");
            }
        }

    }


    /**
     * 加载用户所选作物的农事记录
     */
    @Override
    public void loadPlantTillRecord() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The crop is identified by category id, year and harvest together, all read from the
            // crop chosen through setPlantInfo.
            jsonObject.put("cropCategoryId", selectedPlant.getCropCategoryId());
            jsonObject.put("years", selectedPlant.getYears());
            jsonObject.put("harvest", selectedPlant.getHarvest());
            ApiHelper.request("tillrecord",
                    "get-till-details-by-crop-name",
                    new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            if (object.has("result") && !object.has("error")) {
                                try{
                                    Gson gson = new Gson();
                                    // The parse result replaces tillDetail even when it is null;
                                    // in that case no view method is called.
                                    tillDetail = gson.fromJson(object.optString("result"), TillDetail.class);
                                    if (tillDetail != null) {
                                        tillRecordList = tillDetail.getTillRecord();
                                        if (CollectionUtil.isListEmpty(tillRecordList)) {
                                            tillRecordList = new ArrayList<>();
                                        }
                                        // loadPlantInfo runs after tillDetail is assigned, so the
                                        // crop header shows the fresh details before the record
                                        // list is shown.
                                        loadPlantInfo();
                                        view.showTillRecordOfPlant(tillRecordList);
                                    }
                                }catch (Exception e){
                                    ErrorMessages.showToastIfActive(
                                            mContext,
                                            "获取农事记录失败");
                                }
                            } else {
                                ErrorMessages.showToastIfActive(
                                        mContext,
                                        "获取农事记录失败");
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            // A network failure clears the records on screen, while an error reply
                            // or a parse failure only shows a toast.
                            view.showTillRecordOfPlant(new ArrayList<TillRecord>());
                            ErrorMessages.showToastIfActive(
                                    mContext,
                                    msg);
                        }
                    },
                    jsonObject);
        } catch (JSONException e) {
            ErrorMessages.showToastIfActive(
                    mContext,
                    "获取农事记录失败");
        }


    }


    @Override
    public void setView(CreateQRCodeView view) {
        this.view = view;
    }

    @Override
    public List<PlantInfo> getUserPlantList() {
        return userPlantList;
    }

    @Override
    public void setPlantInfo(PlantInfo selectedPlant) {
        this.selectedPlant = selectedPlant;
    }


    @Override
    public PlantInfo getSelectedPlant() {
        return selectedPlant;
    }

    @Override
    public TillDetail getTillDetail() {
        return tillDetail;
    }

    /**
     * 提交生成二维码的接口
     *
     * @param isOver
     * @param selectedList
     */
    @Override
    public void enRaseQRCode(int isOver, List<String> selectedList) {
        // The progress dialog opened here is dismissed in onSuccess, in onError and in the
        // JSONException catch.
        view.showProgressDlg();
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("companyId", AppState.companyId);
            // Needs a chosen crop and a loaded tillDetail, since both are used below before and
            // after the reply.
            requestObject.put("plantInfoId", selectedPlant.getPlantInfoId());
            requestObject.put("isOver", isOver);


            requestObject.put("lotsNames", selectedList);
            // serviceContext is sent as the literal string {} and not as a nested JSON object.
            requestObject.put("serviceContext", "{}");
            //设置下该作物信息的状态，方便在我的作物信息页面进行显示
            tillDetail.setStatus(Math.abs(isOver - 1));
            // Just before sending, the tillDetail status is set to the opposite of isOver: isOver
            // 1 gives 0, and isOver 0 gives 1. Because this happens before any reply arrives, the
            // status stays changed even if the request fails.
            ApiHelper.request("qrcode",
                    "add-qr-code-with-app",
                    new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            view.dismissProgressDlg();
                            if (object.has("result") && !object.has("error")) {
                                try{
                                    Gson gson = new Gson();
                                    QRCodeBean qrCodeBean = gson.fromJson(object.optString("result"), QRCodeBean.class);
                                    if (qrCodeBean != null) {
                                        Intent intent = new Intent(mContext, QRCodeActivity.class);
                                        // This local reads the same object as the field through
                                        // getTillDetail.
                                        TillDetail tillDetail = getTillDetail();
                                        // The QR text joins category name, responsible user and
                                        // the user's address; for category A, user B and address C
                                        // it reads 作物: A; 负责人: B; 地址:C.
                                        String  qrGoodsNamesString = "作物: "+tillDetail.getCategoryName() +"; 负责人: " + tillDetail.getUser() + "; 地址:" + AppState.userInfo.getAddress().getAddressText();
                                        String cropName = selectedPlant.getCropName();
                                        qrCodeBean.setPlantInfoId(selectedPlant.getPlantInfoId());
                                        qrCodeBean.setCropName(cropName);
                                        // The contact field is the user name followed directly by
                                        // the phone number, with no separator.
                                        qrCodeBean.setContact(tillDetail.getUser() + tillDetail.getPhoneNumber());
                                        qrCodeBean.setAddress(AppState.userInfo.getAddress().getAddressText());
                                        //分享时 二维码缩略名字
                                        String qrCropName = cropName;
                                        // TextUtils.isEmpty also matches null, so the cropName
                                        // extra is never null.
                                        if(TextUtils.isEmpty(qrCropName)){
                                            qrCropName= "";
                                        }
                                        String managerName = tillDetail.getUser();
                                        // The extras carry the QR text, crop and manager names,
                                        // the category name and the parsed QRCodeBean itself;
                                        // isCreateQR is set to true on this path.
                                        intent.putExtra("QRContent", qrGoodsNamesString);
                                        intent.putExtra("cropName", qrCropName);
                                        intent.putExtra("managerName", managerName);
                                        intent.putExtra("QRCode", qrCodeBean);
                                        intent.putExtra("QRCropName", tillDetail.getCategoryName());
                                        intent.putExtra("isCreateQR",true);
                                        mContext.startActivity(intent);
                                    }
                                }catch (Exception e){
                                    // A parse error, or a null met while building the intent such
                                    // as a missing user address, lands here and only shows a
                                    // toast; the dialog is already closed.
                                    ErrorMessages.showToastIfActive(
                                            mContext,
                                            "生成二维码失败");
                                }
                            } else {
                                ErrorMessages.showToastIfActive(
                                        mContext,
                                        "生成二维码失败");
                            }
                        }
                        @Override
                        public void onError(String msg) {
                            view.dismissProgressDlg();
                            ErrorMessages.showToastIfActive(
                                    mContext,
                                    msg);
                        }
                    },
                    requestObject);
        } catch (JSONException e) {
            view.dismissProgressDlg();
            ErrorMessages.showToastIfActive(
                    mContext,
                    "生成二维码失败");
        }
    }
}

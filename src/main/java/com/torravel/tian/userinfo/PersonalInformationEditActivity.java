/*
 * Lets the signed-in user edit a profile: avatar, display name, province/city/county/town address
 * with a street line, temporary plots and crop categories. Each editor is a separate activity
 * started with a request code from 1 to 7, and onActivityResult dispatches on that code to update
 * the screen and the shared AppState fields. Avatar, name and address changes are sent as soon as
 * they come back, through requestServer. requestServer's action number tells the response callback
 * which done flag to set and which result fields to copy, such as the addressId that later address
 * submissions reuse. Town lists are read from the local wheelcity SQLite table by region-code
 * prefix.
 */
package com.torravel.tian.userinfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.event.TextHolder;
import com.torravel.tian.cropcategorys.AddCropcategoryActivity;
import com.torravel.tian.cropcategorys.model.UserZuowuItem;
import com.torravel.tian.cropcategorys.model.ZuowuJsonItem;
import com.torravel.tian.lot.AddLotActivity;
import com.torravel.tian.lot.model.Lot;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.CircleImageView;
import com.torravel.tian.util.CitySelectActivity;
import com.torravel.tian.util.City_ZhenSelect;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.PhotoSelect;
import com.torravel.tian.util.SelectedPhotos;
import com.torravel.tian.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonalInformationEditActivity extends BaseActivity {

    //偏好设置
    private static final String PREF_NAME = "first_pref";

    //头像的图片
    private Bitmap portraitBitmap;
    //临时地块列表
    private List<Lot> lots;
    //添加的作物列表
    private List<ZuowuJsonItem> addedCrops;
    //用户的作物列表
    private List<UserZuowuItem> userCrops;

    //上传数据是否完成
    private boolean portraitDone, nameDone, addressDone;

    //地址栏的信息
    protected String provinceName = "", cityName = "", countyName = "", townName = "";
    /**
     * Codes of the chosen regions, filled from the city picker's result; a countyCode of 0 makes
     * town lookups search under cityCode instead.
     */
    protected int provinceCode = 0, cityCode = 0, countyCode = 0, townCode = 0;
    /**
     * Array copy of regionNames handed to the town picker; it becomes a one-element array holding
     * an empty string when the query finds no towns.
     */
    protected String[] zhenNames;
    /**
     * Maps a town's position in the latest query result to the value in column 0 of its wheelcity
     * row; the town picker returns a position, which is translated through this map into townCode.
     */
    protected Map<Integer, Integer> regionIds = new HashMap<>();
    private ArrayList<String> regionNames = new ArrayList<>();
    /**
     * Zero until an address response supplies the server's id; it is sent with every address
     * submission, and street edits are only submitted once it is non-zero.
     */
    private long addressId = 0;
    /**
     * Set only by submitAddress's catch block, just before it is shown as a toast.
     */
    private String errorMessage;

    //返回按钮和跳过
    private ImageView backButton;
    private TextView skipButton;

    //头像更改
    private CircleImageView portraitView;

    //用户名更改
    private TextView nameView;
    private RelativeLayout nameLayout;

    //地址更改
    private RelativeLayout locationSelect;
    private TextView locationHint;
    /**
     * Row that opens the town picker; countryHint shows the chosen town.
     */
    private RelativeLayout countrySelect;
    private TextView countryHint;
    /**
     * Holds the street line shown on screen; submitAddress reads the value it sends from this
     * view's text.
     */
    private TextView streetText;
    private RelativeLayout streetEdit;

    //地块更改
    private RelativeLayout plotSelect;
    /**
     * Shows every lot description in the lots list, each preceded by a space.
     */
    private TextView plotResult;

    //作物品类更改
    private RelativeLayout cropSelect;
    private TextView cropResult;

    //确定按钮
    private Button commitButton;

    /**
     * bindViews must run before bindListeners, because the listeners are attached to the views it
     * looks up; initData then sets up the empty lists the click listeners serialize.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information_edit);
        bindViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The guide preference is written before the superclass tears the activity down, so it is
     * turned off however the screen is left.
     */
    @Override
    protected void onDestroy() {
        disablePersonalEditHint();
        super.onDestroy();
    }

    /**
     * 绑定控件id
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.back);
        skipButton = (TextView) findViewById(R.id.skip);

        portraitView = (CircleImageView) findViewById(R.id.portreit_edit);
        nameView = (TextView) findViewById(R.id.name_edit);
        // The name row starts with the name already held in AppState.
        nameView.setText(AppState.firstName);
        nameLayout = (RelativeLayout) findViewById(R.id.goto_edit_name);

        locationSelect = (RelativeLayout) findViewById(R.id.location_select);
        locationHint = (TextView) findViewById(R.id.location_select_hint);
        countrySelect = (RelativeLayout) findViewById(R.id.country_select);
        countryHint = (TextView) findViewById(R.id.country_select_hint);
        streetText = (TextView) findViewById(R.id.location_edit);
        streetEdit = (RelativeLayout) findViewById(R.id.street1_edit);

        plotSelect = (RelativeLayout) findViewById(R.id.dikuai_select);
        plotResult = (TextView) findViewById(R.id.dikuai_select_result);

        cropSelect = (RelativeLayout) findViewById(R.id.grown_kind_select);
        cropResult = (TextView) findViewById(R.id.grown_kind_select_result);

        commitButton = (Button) findViewById(R.id.commit_edit);
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // The back arrow, the skip text and the commit button all only navigate to MainActivity;
        // edits are uploaded as each editor returns, not on commit.
        backButton.setOnClickListener(goMainClickListener);
        skipButton.setOnClickListener(skipClickListener);
        portraitView.setOnClickListener(photoClickListener);
        locationSelect.setOnClickListener(locationClickListener);
        countrySelect.setOnClickListener(regionClickListener);

        plotSelect.setOnClickListener(lotClickListener);
        cropSelect.setOnClickListener(cropClickListener);

        commitButton.setOnClickListener(skipClickListener);

        // Opens the name editor with the current name; the result comes back under request code 6.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent gotoEditName = new Intent(PersonalInformationEditActivity.this, UserNameEditActivity.class);
                gotoEditName.putExtra("name", AppState.firstName);
                startActivityForResult(gotoEditName, 6);
            }
        });

        // Passes the street text currently shown; the edited value comes back under request code
        // 7.
        streetEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotoEditStreet1 = new Intent(PersonalInformationEditActivity.this, Street1EditActivity.class);
                gotoEditStreet1.putExtra("street1", streetText.getText().toString());
                startActivityForResult(gotoEditStreet1, 7);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Starting with empty lists rather than null lets the plot and crop listeners put them in
        // intents before anything has been chosen.
        addedCrops = new ArrayList<>();
        userCrops = new ArrayList<>();
        lots = new ArrayList<>();

        portraitBitmap = null;
        portraitDone = false;

        nameDone = false;
        addressDone = false;
    }

    /**
     * 屏蔽引导
     */
    private void disablePersonalEditHint() {
        // Stores false under showPersonalEdit in the first_pref file; apply() writes to disk
        // asynchronously.
        SharedPreferences settings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("showPersonalEdit", false);
        editor.apply();
    }

    /**
     * 点击监听
     */
    //返回，进入我的页面
    private View.OnClickListener goMainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the
            // task instead of stacking a new one; this screen then finishes.
            Intent gotoMain = new Intent(PersonalInformationEditActivity.this, MainActivity.class);
            gotoMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(gotoMain);
            finish();
        }
    };

    //跳过，直接进入我的页面
    private View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent gotoMain = new Intent(PersonalInformationEditActivity.this, MainActivity.class);
            gotoMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(gotoMain);
            finish();
        }
    };

    //头像编辑
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent gotoPhotoSelect = new Intent(PersonalInformationEditActivity.this, PhotoSelect.class);
            // A count of 1 asks the picker for a single image; the result arrives under request
            // code 1.
            gotoPhotoSelect.putExtra("count", 1);
            startActivityForResult(gotoPhotoSelect, 1);
        }
    };

    //所在地区选择
    private View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The chosen province, city and county come back under request code 2.
            Intent gotoCitySelect = new Intent(PersonalInformationEditActivity.this, CitySelectActivity.class);
            startActivityForResult(gotoCitySelect, 2);
        }
    };

    /**
     * 所在区域选择
     */
    private View.OnClickListener regionClickListener = new View.OnClickListener() {
        // Rebuilds the town list on each click. In a LIKE pattern each underscore matches exactly
        // one character, so with countyCode 0 and cityCode 1234 the pattern 1234_____ matches
        // region ids with five more characters, and with countyCode 123456 the pattern 123456___
        // matches ids with three more. Column 2 of each row holds the name and column 0 the id.
        @Override
        public void onClick(View v) {
            regionNames = new ArrayList<>();
            SQLiteDatabase db = openOrCreateDatabase("torravelTest", MODE_PRIVATE, null);
            // Counts rows so each regionIds key matches the row's position in regionNames.
            int i = 0;
            if (countyCode == 0) {
                //查询到下面全部的乡镇名字加入list
                Cursor cursor = db.rawQuery("select * from wheelcity where regionid like '" + cityCode + "_____'", null);
                while (cursor.moveToNext()) {
                    String name = cursor.getString(2);
                    regionNames.add(name);
                    regionIds.put(i, cursor.getInt(0));
                    i++;
                }
                cursor.close();
                db.close();
            } else {
                //查询到下面全部的乡镇名字加入list
                Cursor cursor = db.rawQuery("select * from wheelcity where regionid like '" + countyCode + "___'", null);
                while (cursor.moveToNext()) {
                    regionNames.add(cursor.getString(2));
                    regionIds.put(i, cursor.getInt(0));
                    i++;
                }
                cursor.close();
                db.close();
            }
            zhenNames = new String[regionNames.size()];
            for (int index = 0; index < regionNames.size(); index++) {
                zhenNames[index] = regionNames.get(index);
            }
            // With no towns the picker is not opened: the town text and name are cleared and the
            // user is told to enter the street address instead.
            if (regionNames.size() == 0) {
                zhenNames = new String[]{""};
                Toast.makeText(PersonalInformationEditActivity.this, "此地无乡镇,请填写详细地址", Toast.LENGTH_SHORT).show();
                countryHint.setText("");
                townName = "";
            } else {
                // The picker gets the name array plus the current town name; its choice returns
                // under request code 3.
                Intent gotoZhenSelect = new Intent(PersonalInformationEditActivity.this, City_ZhenSelect.class);
                gotoZhenSelect.putExtra("zhenDatas", zhenNames);
                gotoZhenSelect.putExtra("CurrentZhenName", townName);
                startActivityForResult(gotoZhenSelect, 3);
            }
        }
    };

    /**
     * 临时地块编辑
     */
    private View.OnClickListener lotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent gotoLotAdd = new Intent(PersonalInformationEditActivity.this, AddLotActivity.class);
            // The cast only tags the list for the intent extra; the edited plots come back under
            // request code 4.
            gotoLotAdd.putExtra("lotList", (Serializable) lots);
            startActivityForResult(gotoLotAdd, 4);
        }
    };

    /**
     * 作物品类编辑
     */
    private View.OnClickListener cropClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both crop lists go to the crop screen in edit mode, and both come back under request
            // code 5.
            Intent gotoCropAdd = new Intent(PersonalInformationEditActivity.this, AddCropcategoryActivity.class);
            gotoCropAdd.putExtra("addedZuowuList", (Serializable) addedCrops);
            gotoCropAdd.putExtra("userCropList", (Serializable) userCrops);
            gotoCropAdd.putExtra("isEdit", true);
            startActivityForResult(gotoCropAdd, 5);
        }
    };


    /**
     * 返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        // Dispatch depends only on requestCode and a non-null intent; resultCode is not consulted.
        if (intent != null) {
            if (requestCode == 1) {// 获取头像编辑的返回图片
                // A true isSinglePicture means the image bytes sit in the static
                // ImageData.imageBytes; otherwise only the first entry of SelectedPhotos.photos is
                // used.
                boolean isPhotoSingle = intent.getBooleanExtra("isSinglePicture", false);
                //上传头像字节数组
                byte[] reqPortraitBytes = null;
                //生成的头像位图
                Bitmap tempBitmap = null;
                if (isPhotoSingle) {
                    //获取拍照后得的bytes
                    byte[] tmpImageBytes = ImageData.imageBytes;
                    if (tmpImageBytes != null && tmpImageBytes.length > 0) {
                        //获取拍照后生成的位图
                        tempBitmap = BitmapFactory.decodeByteArray(tmpImageBytes, 0, tmpImageBytes.length);
                        reqPortraitBytes = tmpImageBytes;
                    } else {
                        Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //获取图片列表
                    List<byte[]> photoDatas = SelectedPhotos.photos;
                    //获取第一张图片对应的位图
                    if (photoDatas.size() > 0) {
                        tempBitmap = BitmapFactory.decodeByteArray(photoDatas.get(0), 0, photoDatas.get(0).length);
                        reqPortraitBytes = photoDatas.get(0);
                    }
                }
                // portraitBitmap ends up null when no bytes were found or decoding failed, and the
                // failure toast is shown instead of updating the view.
                portraitBitmap = tempBitmap;
                if (portraitBitmap != null) {
                    //内存头像显示位图
                    portraitView.setImageBitmap(tempBitmap);
                    //保存到AppState
                    AppState.avatarBitmap = portraitBitmap;
                    // AppState.avatarBitmap is already set at this point, before the upload's
                    // response arrives.
                    if (reqPortraitBytes != null && reqPortraitBytes.length > 0) {
                        //上传头像bytes
                        uploadPortrait(reqPortraitBytes);
                    }
                } else {
                    Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2) {// 编辑用户所在地区的返回
                Bundle bundle = intent.getExtras();
                //获取所在地区
                String countryName = bundle.getString("result");
                //判断省市县是否改变
                boolean is1 = intent.getExtras().getInt("CurrentProviceNameId") == provinceCode
                        && intent.getExtras().getInt("CurrentCityNameId") == cityCode
                        && intent.getExtras().getInt("CurrentDistrictId") == countyCode;
                //设置所在区域显示内容
                locationHint.setText(countryName);
                //获取返回的省市县信息，并保存
                provinceName = intent.getExtras().getString("CurrentProviceName");
                provinceCode = intent.getExtras().getInt("CurrentProviceNameId");
                cityName = intent.getExtras().getString("CurrentCityName");
                cityCode = intent.getExtras().getInt("CurrentCityNameId");
                countyName = intent.getExtras().getString("CurrentDistrictName");
                countyCode = intent.getExtras().getInt("CurrentDistrictId");
                // Same prefix query as regionClickListener, run against the newly chosen county or
                // city.
                regionNames = new ArrayList<>();
                int i = 0;
                //查本地数据库，加载乡镇列表
                SQLiteDatabase db = openOrCreateDatabase("torravelTest", MODE_PRIVATE, null);
                if (countyCode == 0) {
                    Cursor cursor = db.rawQuery("select * from wheelcity where regionid like '" + cityCode + "_____'", null);
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(2);
                        regionNames.add(name);
                        regionIds.put(i, cursor.getInt(0));
                        i++;
                    }
                    cursor.close();
                    db.close();
                } else {
                    Cursor cursor = db.rawQuery("select * from wheelcity where regionid like '" + countyCode + "___'", null);
                    while (cursor.moveToNext()) {
                        regionNames.add(cursor.getString(2));
                        regionIds.put(i, cursor.getInt(0));
                        i++;
                    }
                    cursor.close();
                    db.close();
                }
                //乡镇列表
                zhenNames = new String[regionNames.size()];
                for (int index = 0; index < regionNames.size(); index++) {
                    zhenNames[index] = regionNames.get(index);
                }
                // With no towns, the town name and townCode are cleared.
                if (regionNames.size() == 0) {
                    zhenNames = new String[]{""};
                    countryHint.setText("");
                    townName = "";
                    townCode = 0;
                    Toast.makeText(this, "此地无乡镇,请填写详细地址", Toast.LENGTH_SHORT).show();
                } else if (!intent.hasExtra("CurrentZhenName") || !is1) {
                    townName = zhenNames[0];
                    countryHint.setText(zhenNames[0]);
                    townCode = regionIds.get(0);
                } else {
                    townName = intent.getExtras().getString("CurrentZhenName");
                    countryHint.setText(intent.getExtras().getString("CurrentZhenName"));
                    townCode = intent.getExtras().getInt("CurrentZhenNameId");
                }
                //请求服务器更新地址
                submitAddress();
            } else if (requestCode == 3) {// 乡镇选择返回的乡镇名字
                //获取乡镇返回信息
                Bundle bundle = intent.getExtras();
                townName = bundle.getString("result");
                countryHint.setText(townName);
                // CurrentZhenNamenum is a position in the list passed to the picker, so regionIds
                // must still hold the mapping from the most recent town query.
                townCode = regionIds.get(intent.getExtras().getInt("CurrentZhenNamenum"));
                //请求服务器更新地址
                submitAddress();
            } else if (requestCode == 4) {// 地块编辑返回
                // Returned plots are appended to the existing list rather than replacing it, and
                // the text is rebuilt from the whole list: lots described as A and B display as "
                // A B".
                List<Lot> userLotsList = (List<Lot>) intent.getSerializableExtra("userLotList");
                if (!CollectionUtil.isListEmpty(userLotsList)) {
                    lots.addAll(userLotsList);
                }
                plotResult.setText("");
                if (!CollectionUtil.isListEmpty(lots)) {
                    for (Lot lot : lots) {
                        String plots = plotResult.getText().toString() + " " + lot.getDescription();
                        plotResult.setText(plots);
                    }
                }
            } else if (requestCode == 5) {// 作物品类选择选后返回
                // Both crop lists are replaced by what the crop screen returns, but only userCrops
                // descriptions are shown.
                addedCrops = (List<ZuowuJsonItem>) intent.getSerializableExtra("addedZuowuList");
                userCrops = (List<UserZuowuItem>) intent.getSerializableExtra("userCropList");

                cropResult.setText("");
                if (!CollectionUtil.isListEmpty(userCrops)) {
                    for (UserZuowuItem userZuowuItem : userCrops) {
                        String crops = cropResult.getText().toString() + " " + userZuowuItem.getDescription();
                        cropResult.setText(crops);
                    }
                }
            } else if (requestCode == 6) {
                String name = intent.getStringExtra("name");
                nameView.setText(name);
                // AppState.firstName must be set before updateUserName(), which reads the name from
                // it.
                AppState.firstName = name;
                // userInfo may not be loaded yet, so it is only updated when present.
                if (AppState.userInfo != null) {
                    AppState.userInfo.setFirstName(name);
                }
                updateUserName();
            } else if (requestCode == 7) {
                // Before the first address response provides addressId, the new street is only
                // shown; it is sent with the next region submission, which reads streetText.
                String address = intent.getStringExtra("street1");
                streetText.setText(address);
                if (addressId != 0) {
                    submitAddress();
                }
            }
        }
    }

    /**
     * 页面的handler
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//延时
                try {
                    //判断用户的几项设置是否已经完成
                    if (portraitDone && nameDone && addressDone) {
                        dismissProgressDialog();//关闭进度条
                        //设置成功
                        Toast.makeText(PersonalInformationEditActivity.this, "用户信息上传成功", Toast.LENGTH_SHORT).show();
                        //进入我的页面
                        Intent skip = new Intent(PersonalInformationEditActivity.this, MainActivity.class);
                        EventBus.getDefault().post(new TextHolder("user change"));
                        skip.putExtra("needRefresh", true);
                        startActivity(skip);
                        finish();
                    } else {//继续延时
                        uiHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        }
    };

    /**
     * 上传头像到网络
     *
     */
    private void uploadPortrait(byte[] tempPortraitBytes) {
        // Empty or null input sends nothing, so portraitDone stays false.
        if (tempPortraitBytes == null || tempPortraitBytes.length == 0) {
            return;
        }
        JSONObject reqParam = new JSONObject();
        try {
            reqParam.put("userId", AppState.userId);
            // The image bytes travel as the string form produced by TextUtil.byteArrayToString;
            // action 1 makes the response store the portrait URLs.
            reqParam.put("bytes", TextUtil.byteArrayToString(tempPortraitBytes).toString());
            requestServer("user", "update-portrait-new", "上传头像失败", 1, reqParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改用户名称
     */
    private void updateUserName() {
        // The name is read from AppState, so callers set AppState.firstName first; action 2 sets
        // nameDone on success.
        JSONObject reqParam = new JSONObject();
        try {
            reqParam.put("userId", AppState.userId);
            reqParam.put("companyId", AppState.companyId);
            reqParam.put("name", AppState.firstName);
            reqParam.put("serviceContext", "{}");
            requestServer("user", "update-tian-user-name-with-app", "用户名称修改失败", 2, reqParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改地址
     *
     */
    private void submitAddress() {
        //网络请求参数
        JSONObject reqParam;
        // The flag is set here, before the request is queued, and set again by the response
        // handler for action 3.
        addressDone = true;
        try {
            reqParam = new JSONObject();
            reqParam.put("userId", AppState.userId);
            reqParam.put("companyId", AppState.companyId);
            // 0 on the first submission; later calls carry the id saved from a previous response.
            reqParam.put("addressId", addressId);
            reqParam.put("provinceCode", provinceCode);
            reqParam.put("province", provinceName);
            reqParam.put("cityCode", cityCode);
            reqParam.put("city", cityName);
            reqParam.put("countyCode", countyCode);
            reqParam.put("county", countyName);
            reqParam.put("townCode", townCode);
            if (townName.equals("")) {
                townName = "";
            }
            reqParam.put("town", townName);
            reqParam.put("street1", streetText.getText().toString());
            reqParam.put("serviceContext", "{}");
            // Action 3 makes the response handler store the returned addressId.
            requestServer("user", "update-tian-user-address-with-app", "提交地址信息失败", 3, reqParam);
        } catch (Exception e) {
            // Reached by exceptions thrown while building the parameters; the message is picked by
            // whether the exception text names ConnectException.
            if (e.toString().contains("java.net.ConnectException")) {
                errorMessage = "网络异常";
            } else {
                errorMessage = "更新失败";
            }
            showToast(errorMessage);
        }
    }

    /**
     * Builds a JSON-RPC body from method and params through ApiHelper, builds the URL from mod,
     * and queues an authenticated POST on the shared Volley queue; Volley delivers the callbacks
     * on the main thread. The action number selects what the success callback updates, and
     * errorMsg is shown on failure when ApiHelper finds no server message.
     */
    public void requestServer(String mod, String method, final String errorMsg, final int action, Object... params) {
        JSONObject jsonReq;
        String url;
        try {
            jsonReq = ApiHelper.buildJsonRpcRequest(method, params);
            url = ApiHelper.buildUrl(mod);
            AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, url, jsonReq, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleResponse(response);
                }

                public void handleResponse(JSONObject response) {
                    // Each action matches one caller: 1 portrait, 2 name, 3 address.
                    switch (action) {
                        case 1:
                            portraitDone = true;
                            if (portraitBitmap != null) {//保存头像到appState
                                AppState.avatarBitmap = portraitBitmap;
                                try {
                                    // If result is missing, optJSONObject returns null and
                                    // optString throws; the catch leaves the stored portrait paths
                                    // unchanged. portraitUrl is derived from the small-portrait
                                    // path through BitmapUtils.
                                    String portraitUrl = response.optJSONObject("result").optString("portraitUrlSml");
                                    AppState.portraitPath = portraitUrl;
                                    AppState.portraitUrl = BitmapUtils.getNgImageUrl(portraitUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 2:
                            nameDone = true;
                            break;
                        case 3:
                            try {
                                // If the response lacks result.address.addressId, the previous
                                // addressId is kept and the exception is only printed.
                                addressId = response.getJSONObject("result").getJSONObject("address").getLong("addressId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            addressDone = true;
                            break;
                        case 4:
                            nameDone = true;
                            break;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("dev", "onResponse: error= " + error.toString());
                    // A message extracted from the error by ApiHelper takes precedence over the
                    // caller's fixed errorMsg.
                    if (ApiHelper.getErrorMessage(error) != null) {
                        Toast.makeText(PersonalInformationEditActivity.this, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(PersonalInformationEditActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                    }
                }
            });
            ApplicationController.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts MainActivity with CLEAR_TOP like the back arrow, then lets the default back handling
     * finish this screen.
     */
    @Override
    public void onBackPressed() {
        Intent gotoMain = new Intent(PersonalInformationEditActivity.this, MainActivity.class);
        gotoMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(gotoMain);
        super.onBackPressed();
    }
}

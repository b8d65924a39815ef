/*
 * Lets the user pick the regions they are good at, with a province list on the left and a city
 * list on the right, both read from a local SQLite table that is filled from a CSV asset. Earlier
 * picks from AppState.userInfo are grouped per province code into selectedAreasByProvince, while
 * selectedAreas, selectedCityCount and currentProvinceIndex track the province on screen. Province
 * clicks save the current partial pick and load the next one, city clicks and the select-all row
 * update both the working set and the map, and commit flattens the map into a JSON-RPC post. On
 * success it writes the new list back to the user info and returns result code 2 with the joined
 * area names. initViews must load the database before filling the adapter and restoring picks, and
 * it must restore picks before it selects the first province.
 */
package com.torravel.tian.personalcenter.applyforexpert;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.personalcenter.mol.GoodAreasItem;
import com.torravel.tian.userinfo.model.UserInfomation;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.GsonUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择擅长地区
 */

public class AddGoodAreacategoryActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageView mBtnBack;

    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;

    @Bind(R.id.commit)
    TextView commit;

    @Bind(R.id.first_proviencelist)
    RecyclerView firstProviencelist;

    @Bind(R.id.second_citylist)
    RecyclerView secondCitylist;

    @Bind(R.id.selectall_icon)
    ImageView selectallIcon;

    @Bind(R.id.selectall)
    LinearLayout selectall;

    @Bind(R.id.emptytext)
    TextView emptytext;

    //适配器
    private RecyclerView.LayoutManager firstLayoutManager;
    private RecyclerView.LayoutManager secondLayoutManager;
    private CropCategoryAdapter provinceAdapter;  //省列表适配器
    private GoodAreaAdapter cityAdapter;  //市列表适配器
    private AuthJsonRequest goodAreaRequest;
    private List<UserInfomation.GoodareaBean> goodAreas;
    private CustomProgressDialog progressDialog;

    //数据
    protected ArrayList<Map<String,Object>> provinceList = new ArrayList<>();  //省数据列表
    protected ArrayList<Map<String,Object>> cityList = new ArrayList<>();   //市数据列表
    /**
     * Maps a region id to its name for level 1 and 2 rows; loadCities probes it to find a
     * province's cities.
     */
    private Map<Integer, String> regionNames= new HashMap<>();
    /**
     * Scratch map for the row being built, reused by both the loader and loadCities.
     */
    Map<String, Object> cityInfo;     //市数据源
    private Boolean allSelected = false; //是否全选了
    private int selectedCityCount = 0; //当前选择的数量
    /**
     * Keyed by province code as a string; a value holds either a single level "1" item meaning the
     * whole province, or level "2" city items.
     */
    private Map<String,Set<GoodAreasItem>> selectedAreasByProvince =new HashMap<>();//已选择的城市按省划分
    private List<String> selectedCityCodes =new ArrayList<>();//已选择城市的code
    /**
     * Working set for the province on screen; after selectProvince it can be the very set stored
     * in selectedAreasByProvince, so edits to it land in the map directly.
     */
    private Set<GoodAreasItem> selectedAreas =new HashSet<>();//当前正在勾选的城市
    /**
     * Index into provinceList of the province on screen; setSelectAll and both click listeners
     * read it, so it must be updated before selectProvince runs.
     */
    private int currentProvinceIndex=0;
    private String selectedCityName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addgoodareacategory);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 界面初始化
     */
    private void initViews() {
        actionbarTitle.setText("选择地区");
        commit.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(this);
        commit.setOnClickListener(this);
        selectall.setOnClickListener(this);
        //省列表
        firstLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        firstProviencelist.setLayoutManager(firstLayoutManager);
        firstProviencelist.setItemAnimator(new DefaultItemAnimator());
        firstProviencelist.setHasFixedSize(true);
        //市列表
        secondLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        secondCitylist.setLayoutManager(secondLayoutManager);
        secondCitylist.setItemAnimator(new DefaultItemAnimator());
        secondCitylist.setHasFixedSize(true);
        //适配器
        provinceAdapter = new CropCategoryAdapter(this);
        cityAdapter = new GoodAreaAdapter(this);
        firstProviencelist.setAdapter(provinceAdapter);
        secondCitylist.setAdapter(cityAdapter);
        //监听
        provinceAdapter.setOnItemClickListener(provinceClickListener);
        cityAdapter.setOnItemClickListener(cityClickListener);
        loadCityDatabase();//加载城市数据库
        provinceAdapter.addDatas(provinceList);
        initSelectedAreas();//初始化已选地区
        // An empty list means the database load failed or found nothing, and selectProvince would
        // then index a missing row.
        if(provinceList.size()>0){
            selectProvince(0);//默认选中第一个
        }

    }

    /**
     * Rebuilds the per-province map from the saved areas by grouping runs of consecutive entries
     * that share a province code. For example, entries (44, city 4401), (44, city 4403), (11,
     * level 1) first collect {4401, 4403}; the change to code 11 stores that set under "44", and
     * the level 1 entry then stores a single province item under "11".
     */
    private void initSelectedAreas(){
        if(AppState.userInfo == null){
            return;
        }
       goodAreas= AppState.userInfo.getGoodarea();
        String prefixProvinceCode="-1";
        for(int i=0;i<goodAreas.size();i++){
            UserInfomation.GoodareaBean goodArea = goodAreas.get(i);
            // A province code change closes the previous run, but only after the first entry,
            // which the "-1" sentinel marks.
            if (!goodArea.getProvinceCode().equals(prefixProvinceCode)
                    &&!prefixProvinceCode.equals("-1")){
                if(selectedAreas.size()>0){
                    selectedAreasByProvince.put(""+prefixProvinceCode, selectedAreas);
                    selectedAreas = new HashSet<>();
                }
            }
            prefixProvinceCode=goodArea.getProvinceCode();
            // A level 1 entry means the whole province, so it is stored alone at once and a fresh
            // set is started.
            if(goodArea.getAreaLevel().equals("1")){
                selectedAreas=new HashSet<>();
                String areaName=goodArea.getProvince();
                String areaCode=""+goodArea.getProvinceCode();
                String goodProvince=goodArea.getProvince();
                String goodProvinceCode=""+goodArea.getProvinceCode();
                GoodAreasItem goodAreasItem=new GoodAreasItem(areaName,"1",areaCode,goodProvince,goodProvinceCode);
                selectedAreas.add(goodAreasItem);
                selectedAreasByProvince.put("" + goodArea.getProvinceCode(), selectedAreas);
                selectedAreas =new HashSet<>();
            }else{
                String provinceCode = "" + goodArea.getProvinceCode();
                String provinceName=goodArea.getProvince();
                String areaCode=""+goodArea.getAreaCode();
                String areaName=goodArea.getName();
                GoodAreasItem goodAreasItem=new GoodAreasItem(areaName,"2",areaCode,provinceName,provinceCode);
                selectedAreas.add(goodAreasItem);
            }
        }
        // Stores the city run that is still open when the list ends.
        if(!prefixProvinceCode.equals("-1")&&selectedAreas.size()>0){
            selectedAreasByProvince.put(""+prefixProvinceCode, selectedAreas);
            selectedAreas=new HashSet<>();
        }
    }

    /**
     * 选中省
     * @param position
     */
    private void selectProvince(int position){
        // Only marks this row; provinceClickListener clears the others first.
        provinceList.get(position).put("selected", "true");
        selectedCityCount = 0;
        selectallIcon.setImageResource(R.drawable.gouxuan_nor);
        selectedAreas =new HashSet<>();
        allSelected=false;
        cityList.clear();
        String provinceCode = provinceList.get(position).get("provinceCode").toString();
        // Restores this province's saved pick: any level 1 item makes the whole province selected,
        // and otherwise the city codes go to selectedCityCodes, which loadCities checks to
        // pre-tick rows.
        if(selectedAreasByProvince.containsKey(provinceCode)){
            selectedAreas =selectedAreasByProvince.get(provinceCode);
            selectedCityCodes.clear();
            for (GoodAreasItem item : selectedAreas){
                if(item.getAreaLevel().equals("1")) {
                    allSelected=true;
                    break;
                }else{
                    selectedCityCodes.add(item.getAreaCode());
                }
            }
        }
        // Must run after selectedCityCodes is filled and before setSelectAll, so that setSelectAll
        // can tick every city row it just loaded.
        loadCities(position); // 添加列表数据
        if(allSelected){
            setSelectAll(true);
        }
        if(cityList.size() > 0){
            secondCitylist.setVisibility(View.VISIBLE);
            emptytext.setVisibility(View.GONE);
            cityAdapter.setDatas(cityList);
            cityAdapter.notifyDataSetChanged();
        }else{
            secondCitylist.setVisibility(View.GONE);
            emptytext.setVisibility(View.VISIBLE);
        }
    }

    private void resetProvinceSelections() {
        for(int i=0;i<provinceList.size();i++){
            provinceList.get(i).put("selected", "false");
        }
    }

    /**
     * 加载城市
     */
    private void loadCityDatabase(){
        SQLiteDatabase db =null;
        Cursor cursorThelast=null;
        Cursor cursorAll=null;
        Cursor cursorTop=null;
        Cursor cursorLevel=null;
        BufferedReader inReader=null;
        try {
            db=openOrCreateDatabase("torravelTest", Context.MODE_PRIVATE,null);
            db.execSQL("CREATE TABLE if not exists wheelcity "
                    +"(regionid Integer,higherid Integer,cityname varchar(255),lvl Integer,thelast boolean);");
            cursorThelast=db.rawQuery("select count(*) from wheelcity",null);
            cursorThelast.moveToNext();
            String fileStr="citydata.csv";
            // Any count other than the expected total, including 0 on first run, wipes the table
            // and reloads every row.
            if (cursorThelast.getInt(0)!=47495 ){//数据不完整则重新导入
                db.execSQL("delete from wheelcity");
                InputStream inFile=getAssets().open(fileStr);
                inReader=new BufferedReader(new InputStreamReader(inFile));
                String line="";
                // Skips the CSV header row.
                inReader.readLine();
                // Runs all inserts in one transaction; if reading fails midway, endTransaction in
                // finally rolls back, because the transaction was never marked successful.
                db.beginTransaction();
                while ((line=inReader.readLine())!=null) {
                    if(line.split(",").length==0){
                        continue;
                    }else{
                        // Each line is split on commas into regionid, higherid, cityname, lvl and
                        // thelast, and only the name is quoted.
                        db.execSQL("INSERT INTO wheelcity (regionid,higherid,cityname,lvl,thelast) VALUES ("
                                + line.split(",")[0] + "," + line.split(",")[1] + ",'" + line.split(",")[2]
                                + "'," + line.split(",")[3] + "," + line.split(",")[4] + ")");
                    }
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
            cursorLevel=db.rawQuery("select count(*) from wheelcity where lvl = 1", null);
            cursorLevel.moveToNext();
            // Level 1 rows become the province list; column 0 (regionid) is stored as an Integer
            // code, column 2 as the name.
            cursorAll=db.rawQuery("select * from wheelcity where lvl = 1",null);//找出所有的1级城市 省级直辖市...等
            while(cursorAll.moveToNext()){
                cityInfo = new HashMap<>();
                cityInfo.put("name",cursorAll.getString(2));
                cityInfo.put("provinceCode",cursorAll.getInt(0));
                cityInfo.put("selected","false");
                provinceList.add(cityInfo);
            }
            // Levels 1 and 2 are cached so cities can be found by id without another query.
            cursorTop=db.rawQuery("select * from wheelcity where lvl < 3", null);
            while(cursorTop.moveToNext()){
                regionNames.put(cursorTop.getInt(0), cursorTop.getString(2));
            }
        }catch(Exception e){
            Log.e("AddGoodArea", "loadCityDatabase: e = " + e.toString());
        }finally{
            if(cursorThelast!=null){
                try {
                    cursorThelast.close();
                } catch (Exception e) {
                }
            }
            if(cursorAll!=null){
                try {
                    cursorAll.close();
                } catch (Exception e) {
                }
            }
            if(cursorTop!=null){
                try {
                    cursorTop.close();
                } catch (Exception e) {
                }
            }
            if(cursorLevel!=null){
                try {
                    cursorLevel.close();
                } catch (Exception e) {
                }
            }
            if(inReader!=null){
                try {
                    inReader.close();
                } catch (Exception e) {
                }
            }
            if(db!=null){
                try {
                    if(db.inTransaction()){
                        db.endTransaction();
                    }
                    db.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 旗下城市列表
     */
    private void loadCities(int position){
        String cityName = provinceList.get(position).get("name").toString();
        if(!cityName.equals("上海市") && !cityName.equals("北京市") && !cityName.equals("天津市") && !cityName.equals("重庆市")){
            if(!cityName.equals("台湾省") && !cityName.equals("香港特别行政区") && !cityName.equals("澳门特别行政区") ){
                String selectCode = provinceList.get(position).get("provinceCode").toString();
                Map<Integer, String> cityname = new LinkedHashMap<>();
                // Builds candidate child ids by appending two digits to the province code; for
                // code 44, a runs 1 to 98 and gives 4401 through 4498, and only ids found in
                // regionNames are kept in ascending order.
                for(int a = 1; a < 99; a++){
                    String cid;
                    if(a < 10){
                        cid = selectCode + "0" + a;
                    }else{
                        cid = selectCode + a;
                    }
                    if(!cid.contains("null") && regionNames.containsKey(Integer.parseInt(cid))){
                        cityname.put(Integer.parseInt(cid), regionNames.get(Integer.parseInt(cid)));
                    }
                }
                int i = 1;
                Set<Integer> keySet = cityname.keySet();
                for(Integer key : keySet) {
                    cityInfo =new HashMap<>();
                    cityInfo.put("name", cityname.get(key));
                    String cityCode;
                    // The code is the region id itself, e.g. "4403".
                    cityCode = String.valueOf(key);
                    cityInfo.put("cityCode",cityCode);
                    //判断此城市是否已被选择过
                    if(selectedCityCodes.contains(cityCode)){
                        cityInfo.put("selected", "true");
                        selectedCityCount++;
                    }else{
                        cityInfo.put("selected", "false");
                    }
                    cityList.add(cityInfo);
                    i++;
                }
                // With no child rows, select-all is shown only if a pick for this province was
                // saved.
                if(cityList.size()==0){
                    //该省下面没有城市列表，则看该省是否被选过
                    if(selectedAreasByProvince.containsKey(provinceList.get(position).get("provinceCode").toString())){
                        //该省被选过，界面呈现被选中
                        setSelectAll(true);
                    }
                }else{
                    //该省下有城市，看该城市列表中的城市是否全被选，若全被选择，则认定该省已被全选
                    if(selectedCityCount>0&&selectedCityCount==cityList.size()){
                        setSelectAll(true);
                    }
                }
            }else{
                // Single-row case: the row's cityCode is the province code, so ticking it matches
                // selectedCityCodes by that code.
                cityInfo =new HashMap<>();
                cityInfo.put("name", cityName);
                String cityCode=provinceList.get(position).get("provinceCode").toString();
                cityInfo.put("cityCode",cityCode);
                if(selectedCityCodes.contains(cityCode)){
                    cityInfo.put("selected", "true");
                    selectedCityCount++;
                    setSelectAll(true);
                }else{
                    cityInfo.put("selected", "false");
                }
                cityList.add(cityInfo);
            }
        }else{
            if(selectedAreasByProvince.containsKey(provinceList.get(position).get("provinceCode").toString())){
                setSelectAll(true);
            }
        }
    }

    /**
     * Switches provinces: it marks the clicked row, saves the outgoing province's partial pick,
     * then loads the new one.
     */
    private BaseRecyclerAdapter.OnItemClickListener provinceClickListener =new BaseRecyclerAdapter.OnItemClickListener<Map<String,Object>>() {
        @Override
        public void onItemClick(int postion, Map<String, Object> data) {
            resetProvinceSelections();
            data.put("selected", "true");
            provinceAdapter.notifyDataSetChanged();
            //将上一个选择项加入到列表中，将此项数据更新至list中
            String provinceCode=provinceList.get(currentProvinceIndex).get("provinceCode").toString();
            // The current set is stored only when the province has no entry yet and something is
            // ticked; an existing entry is either the same set already or a whole-province item.
            if(!selectedAreasByProvince.containsKey(provinceCode)&&selectedCityCount>0){
                selectedAreasByProvince.put(provinceCode, selectedAreas);
            }
            currentProvinceIndex = postion;
            selectProvince(postion);
        }
    };

    /**
     * Toggles one city, keeping selectedAreas and selectedCityCount in step with the row flags.
     * Removal builds an equal item and relies on GoodAreasItem's equals and hashCode to match the
     * stored one.
     */
    private BaseRecyclerAdapter.OnItemClickListener cityClickListener =new BaseRecyclerAdapter.OnItemClickListener<Map<String,Object>>() {
        @Override
        public void onItemClick(int postion, Map<String, Object> data) {
            if(data.get("selected").equals("true")){
                data.put("selected", "false");
                selectedCityCount--;
                String cityCode=data.get("cityCode").toString();
                String provinceCode=provinceList.get(currentProvinceIndex).get("provinceCode").toString();
                String provinceName=provinceList.get(currentProvinceIndex).get("name").toString();
                String cityName=data.get("name").toString();
                GoodAreasItem goodAreasItem = new GoodAreasItem(cityName, "2", cityCode, provinceName, provinceCode);
                selectedAreas.remove(goodAreasItem);
            }else{
                data.put("selected", "true");
                selectedCityCount++;
                String provinceCode=provinceList.get(currentProvinceIndex).get("provinceCode").toString();
                String provinceName=provinceList.get(currentProvinceIndex).get("name").toString();
                String cityCode=data.get("cityCode").toString();
                String cityName=data.get("name").toString();
                GoodAreasItem goodAreasItem = new GoodAreasItem(cityName, "2", cityCode, provinceName, provinceCode);
                selectedAreas.add(goodAreasItem);
            }
            if(selectedCityCount==0){
                //全不选
                setSelectAll(false);
                allSelected=false;
            }
            // Ticking the last city turns the pick into a whole-province item. Any other count
            // drops the province's map entry, so the partial set in selectedAreas is stored later
            // by a province switch or by commit. For example, with 3 cities all ticked, unticking
            // one leaves a count of 2, removes the entry and keeps two city items.
            if(selectedCityCount==cityList.size()){
                //全选了
                setSelectAll(true);
                allSelected=true;
            }else{
                selectallIcon.setImageResource(R.drawable.gouxuan_nor);
                selectedAreasByProvince.remove(provinceList.get(currentProvinceIndex).get("provinceCode").toString());
            }
            cityAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                super.onBackPressed();
                break;
            case R.id.commit:
                submitGoodAreas();
                break;
            case R.id.selectall:
                //点击全选一个列表
                if(provinceList.size()==0){
                    break;
                }
                if(allSelected){
                    //设置全不选
                    setSelectAll(false);
                    allSelected=false;
                }else{
                    //设置全选
                    setSelectAll(true);
                    allSelected=true;
                }
                break;
        }
    }

    /**
     * 无论是省还是市都是同样的处理方式，
     * 只有在点击单个市时需要记录它的父级省编码
     * @param isAllSelected
     */
    private void setSelectAll(boolean isAllSelected){
        String isSelect="false";
        if(isAllSelected){
            isSelect="true";
            selectedCityCount=cityList.size();
            selectallIcon.setImageResource(R.drawable.gouxuan_sel);
            selectedAreas =new HashSet<>();
            String provinceCode=provinceList.get(currentProvinceIndex).get("provinceCode").toString();
            String provinceName=provinceList.get(currentProvinceIndex).get("name").toString();
            GoodAreasItem goodAreasItem = new GoodAreasItem(provinceName, "1", provinceCode, provinceName, provinceCode);
            selectedAreas.add(goodAreasItem);
            //该省整体记为已选
            selectedAreasByProvince.put(provinceCode, selectedAreas);
        }else{
            selectedCityCount=0;
            selectallIcon.setImageResource(R.drawable.gouxuan_nor);
            selectedAreas.clear();
            String provinceCode = provinceList.get(currentProvinceIndex).get("provinceCode").toString();
            if(selectedAreasByProvince.containsKey(provinceCode)){
                selectedAreasByProvince.remove(provinceCode);
            }
        }
        // Replaces the working set after the map holds its own set, so the per-city items built
        // below never enter the map entry.
        selectedAreas =new HashSet<>();
        for(int i=0;i<cityList.size();i++){
            cityList.get(i).put("selected",isSelect);
            if(isAllSelected){
                //如果是选择的是市，则在选中时需要处理单个省的情况，就是假设选择的是东城什么的
                String provinceCode=provinceList.get(currentProvinceIndex).get("provinceCode").toString();
                String provinceName=provinceList.get(currentProvinceIndex).get("name").toString();
                String cityCode=cityList.get(i).get("cityCode").toString();
                String cityName=cityList.get(i).get("name").toString();
                GoodAreasItem goodAreasItem = new GoodAreasItem(cityName, "2", cityCode, provinceName, provinceCode);
                selectedAreas.add(goodAreasItem);
            }
        }
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * 提交数据给服务器
     */
    private void submitGoodAreas(){
        // Blocks repeat submits; each failure path below and in postGoodAreas turns it back on.
        commit.setClickable(false);
        //将最后一个list添加进报名参数
        if(provinceList.size()>0
                &&!selectedAreasByProvince.containsKey(provinceList.get(currentProvinceIndex).toString())
                &&selectedCityCount>0){
            //已经全选
            if(selectedCityCount==cityList.size()){
                setSelectAll(true);
            }else{
                selectedAreasByProvince.put(provinceList.get(currentProvinceIndex).get("provinceCode").toString(), selectedAreas);
            }
        }
        List<String> arearequestLists=new ArrayList<>();
        try{
            goodAreas=new ArrayList<>();
            selectedCityName="";
            Iterator<Map.Entry<String, Set<GoodAreasItem>>> entries = selectedAreasByProvince.entrySet().iterator();
            boolean mFirst=true;
            while (entries.hasNext()) {
                Map.Entry<String, Set<GoodAreasItem>> entry = entries.next();
                Set<GoodAreasItem> goodAreasItems = entry.getValue();
                for (GoodAreasItem item : goodAreasItems){
                    arearequestLists.add(GsonUtil.toJson(item));
                    //提交成功后存到本地
                    String areaName = item.getName();
                    String areaLevel=item.getAreaLevel();
                    String areaCode=item.getAreaCode();
                    String goodProvince=item.getProvince();
                    String goodProvinceCode=item.getProvinceCode();
                    UserInfomation.GoodareaBean goodArea = new UserInfomation.GoodareaBean(areaName,areaLevel,areaCode,goodProvince,goodProvinceCode);
                    goodAreas.add(goodArea);
                    if(!areaName.equals("")){
                        if(mFirst) {
                            selectedCityName = selectedCityName + areaName;
                            mFirst = false;
                        }else {
                            selectedCityName = selectedCityName + "、" + areaName;
                        }
                    }
                }
            }
            if(arearequestLists.size() == 0){
                Toast.makeText(this, "请选择至少一个区域", Toast.LENGTH_SHORT).show();
                commit.setClickable(true);
            }else{
                JSONObject jsonObject = new JSONObject();
                // The value is the list's toString text, a bracketed comma-separated run of JSON
                // strings, not a nested JSON array.
                jsonObject.put("goodAreas", arearequestLists.toString());
                jsonObject.put("serviceContext", AppState.serviceContext);
                postGoodAreas("goodarea", "add-good-areas-with-app",jsonObject);
            }

        }catch (Exception e){
            Log.i("AddGoodArea", "loadData: e = " + e.toString());
            commit.setClickable(true);
        }
    }

    /**
     * Shows a modal progress dialog and posts a JSON-RPC call built from method and params to the
     * module's URL; the callbacks run after the request is queued at the end.
     */
    public void postGoodAreas(String module, String method, Object... params) {
        try {
            progressDialog = new CustomProgressDialog(this,"请稍后...");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            goodAreaRequest = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(module),
                    ApiHelper.buildJsonRpcRequest(method,params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // Success is judged only by the word "result" appearing in the
                            // response text.
                            if (!jsonObject.toString().contains("result")) {
                                Toast.makeText(AddGoodAreacategoryActivity.this,"提交选择地区错误",Toast.LENGTH_SHORT).show();
                                commit.setClickable(true);
                            } else {
                                // Only now is the local user info replaced, so a failed post
                                // leaves the saved areas as they were.
                                if(AppState.userInfo!=null){
                                    AppState.userInfo.setGoodarea(goodAreas);
                                }
                                Intent intent = new Intent();
                                intent.putExtra("mSelectCityName", selectedCityName);//携带要传递的数据，可以是基本类型数据，字符串以及集合
                                // The caller reads result code 2 and the "mSelectCityName" extra.
                                setResult(2,intent);
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Prefers the server's error message and falls back to a fixed one.
                    if (ApiHelper.getErrorMessage(volleyError) != null) {
                        Toast.makeText(AddGoodAreacategoryActivity.this,
                                ApiHelper.getErrorMessage(volleyError), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(AddGoodAreacategoryActivity.this,"提交选择地区错误",
                                Toast.LENGTH_LONG).show();
                    }
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    commit.setClickable(true);
                }
            });
        }catch (JSONException e) {
            e.printStackTrace();
            commit.setClickable(true);
        }
        // Queuing hands the request to the shared Volley queue, which sends it and later calls one
        // of the listeners above.
        ApplicationController.getInstance().addRequest(goodAreaRequest);
    }

}

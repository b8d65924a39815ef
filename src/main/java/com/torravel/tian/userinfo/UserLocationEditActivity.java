/*
 * Edits a UserAddress that arrives and is returned through the "address" Intent extra. An area
 * picked in CitySelectActivity (request 1) sets province, city and county with their codes. The
 * towns for that area are then read from the wheelcity table of a local SQLite database and picked
 * in City_ZhenSelect (request 2). Each town lookup fills townNameList and townIdMap side by side,
 * so a list position maps to a town id, and the result of request 2 is read through the map from
 * the latest lookup. showAddress copies the typed detail text back into the address before each
 * redisplay, and Save copies it once more before returning the address with RESULT_OK.
 */
package com.torravel.tian.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.userinfo.model.UserAddress;
import com.torravel.tian.util.CitySelectActivity;
import com.torravel.tian.util.City_ZhenSelect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own clicks. showAddress in onCreate leaves address non-null, so every later handler
 * can use it without a check.
 */
public class UserLocationEditActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton;
    private TextView saveButton;
    private RelativeLayout locationSelectLayout;
    private TextView locationSelectHint;
    private RelativeLayout countrySelectLayout;
    private TextView countrySelectHint;
    private EditText locationDetailEdit;
    /**
     * Maps a row's position in the last town query to the id from its column 0; request 2 returns
     * a position that is looked up here.
     */
    protected Map<Integer,Integer> townIdMap=new HashMap<Integer, Integer>();
    private UserAddress address;
    /**
     * Town names in query order, replaced by a new empty list before each lookup.
     */
    private ArrayList<String> townNameList=new ArrayList<String>();
    /**
     * Local database opened and closed around each town query.
     */
    private static final String DATABASE_NAME = "torravelTest";
    /**
     * Shared by both town lookups and closed in their finally blocks; finalize closes it only if
     * it is still open.
     */
    private SQLiteDatabase database = null;
    private Cursor cursor = null;
    /**
     * Array copy of townNameList sent to City_ZhenSelect as "zhenDatas"; it holds one empty string
     * when a lookup finds no town.
     */
    protected String[] townNames;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlocationedit);
        // Views must be found before listeners are attached and before showAddress writes into
        // them.
        initViews();
        setListeners();
        showAddress();
    }

    private void initViews(){
        backButton = (ImageView) findViewById(R.id.back);
        saveButton = (TextView) findViewById(R.id.save);
        locationSelectLayout = (RelativeLayout) findViewById(R.id.location_select);
        locationSelectHint = (TextView) findViewById(R.id.location_select_hint);
        countrySelectLayout = (RelativeLayout) findViewById(R.id.country_select);
        countrySelectHint = (TextView) findViewById(R.id.country_select_hint);
        locationDetailEdit = (EditText) findViewById(R.id.location_detail_edit);

    }

    private void setListeners(){
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        locationSelectLayout.setOnClickListener(this);
        countrySelectLayout.setOnClickListener(this);
    }

    /**
     * With no "address" extra the views stay empty and a new address is edited. Province, city and
     * county are joined with no separator. The extra is read only the first time; later calls show
     * the address as chosen.
     */
    private void showAddress(){
        // On a redisplay after a selection, the text typed so far is kept by copying it into
        // street1 before the fields are filled again.
        if (address != null) address.setStreet1(locationDetailEdit.getText().toString());
        if (address == null) address = (UserAddress) getIntent().getSerializableExtra("address");
        if(address==null){
            address = new UserAddress();
            return;
        }
        String locationString = address.getProvince()+address.getCity()+address.getCounty();
        String countryString = address.getTown();
        String detailAddressString = address.getStreet1();
        locationSelectHint.setText(locationString);
        countrySelectHint.setText(countryString);
        locationDetailEdit.setText(detailAddressString);
        // The cursor goes to the end of the text but never past offset 50: a 70-character street
        // puts it at 50, a 12-character one at 12.
        if(detailAddressString.length()>50){
            locationDetailEdit.setSelection(50);
        }else{
            locationDetailEdit.setSelection(detailAddressString.length());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.save:
                // street1 changes only when it is copied from the field, so it is copied here
                // before the address is sent back.
                address.setStreet1(locationDetailEdit.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("address", address);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            case R.id.location_select:
                // Request code 1 is handled by the area branch of onActivityResult.
                Intent locationSelectIntent = new Intent(this,CitySelectActivity.class);
                startActivityForResult(locationSelectIntent,1);
                break;
            case R.id.country_select:
                //市-->镇
                townNameList=new ArrayList<String>();
                try {

                    database = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                    // In a LIKE pattern each '_' matches exactly one character. With city code
                    // 1234, the first query matches ids of nine characters that start with 1234.
                    // With county code 123456, the second query matches ids of nine characters
                    // that start with 123456.
                    if(address.getCountyCode()==0){
                        //如果当前保存的地址区代码为0，则 区代码的选择基于市代码
                        //得到市下乡镇的信息
                        cursor = database.rawQuery("select * from wheelcity where regionid like '" + address.getCityCode() + "_____'", null);
                        int i=0;
                        // Column 2 becomes the shown name and column 0 the id, both under the same
                        // index i, so townNames[k] and townIdMap key k come from one row.
                        while (cursor.moveToNext()) {
                            townNameList.add(cursor.getString(2));
                            townIdMap.put(i,cursor.getInt(0));
                            i++;
                        }
                    }else{
                        //如果当前保存的地址区代码不为0，则 区代码的选择基于区代码
                        //得到区下乡镇的信息
                        cursor = database.rawQuery("select * from wheelcity where regionid like '" + address.getCountyCode() + "___'", null);
                        int i=0;
                        while (cursor.moveToNext()) {
                            townNameList.add(cursor.getString(2));
                            townIdMap.put(i,cursor.getInt(0));
                            i++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed before the database it came from.
                    if (cursor != null)
                        cursor.close();
                    if (database != null)
                        database.close();
                }
                // The names are copied into an array because they are sent as a String[] extra.
                townNames=new String[townNameList.size()];
                for (int i=0;i<townNameList.size();i++){
                    townNames[i]=townNameList.get(i);
                }
                // With no town, the stored town name is cleared and the method returns before
                // City_ZhenSelect is started.
                if(townNameList.size()==0){
                    townNames=new String[]{""};
                    Toast.makeText(this, "此地无乡镇,请填写详细地址", Toast.LENGTH_SHORT).show();
                    countrySelectHint.setText("");
                    address.setTown("");
                    return;
                }

                Intent intent2=new Intent(this,City_ZhenSelect.class);
                intent2.putExtra("zhenDatas",townNames);
                intent2.putExtra("CurrentZhenName", address.getTown());
                startActivityForResult(intent2, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry data are handled; a null data leaves the address unchanged.
        if(data!=null){
            switch (requestCode){
                case 1:
                    // The returned ids are compared with the stored ones before these are
                    // overwritten, so isLocationEqual tells whether the area changed. For example,
                    // a stored county 10 and a returned 11 give false.
                    boolean isLocationEqual = true;
                    if(data.getExtras().getInt("CurrentProviceNameId")!=address.getProvinceCode()){
                        isLocationEqual = false;
                    }
                    if(data.getExtras().getInt("CurrentCityNameId")!=address.getCityCode()){
                        isLocationEqual = false;
                    }
                    if(data.getExtras().getInt("CurrentDistrictId")!=address.getCountyCode()){
                        isLocationEqual = false;
                    }
                    address.setProvince(data.getExtras().getString("CurrentProviceName"));
                    address.setProvinceCode(data.getExtras().getInt("CurrentProviceNameId"));
                    address.setCity(data.getExtras().getString("CurrentCityName"));
                    address.setCityCode(data.getExtras().getInt("CurrentCityNameId"));
                    address.setCounty(data.getExtras().getString("CurrentDistrictName"));
                    address.setCountyCode(data.getExtras().getInt("CurrentDistrictId"));
                    townNameList=new ArrayList<String>();//清空
                    try {
                        //位置选择之后，重新定位乡镇详细地址

                        database = openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

                        if(address.getCountyCode()==0){
                            //得到市下乡镇的信息
                            cursor = database.rawQuery("select * from wheelcity where regionid like '" + (int)address.getCityCode() + "_____'", null);
                            int i=0;
                            while (cursor.moveToNext()) {
                                townNameList.add(cursor.getString(2));
                                townIdMap.put(i,cursor.getInt(0));
                                i++;
                            }
                        }else{
                            //得到区下乡镇的信息
                            cursor = database.rawQuery("select * from wheelcity where regionid like '" + (int)address.getCountyCode() + "___'", null);
                            int i=0;
                            while (cursor.moveToNext()) {
                                townNameList.add(cursor.getString(2));
                                townIdMap.put(i,cursor.getInt(0));
                                i++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null)
                            cursor.close();
                        if (database != null)
                            database.close();
                    }
                    townNames=new String[townNameList.size()];
                    for (int i=0;i<townNameList.size();i++){
                        townNames[i]=townNameList.get(i);
                    }
                    // With no town, both the town name and the town code are reset.
                    if(townNameList.size()==0){
                        townNames=new String[]{""};
                        address.setTown("");
                        address.setTownCode(0);
                        countrySelectHint.setText("");
                        Toast.makeText(this, "此地无乡镇,请填写详细地址", Toast.LENGTH_SHORT).show();
                    }else{

                        // A changed area, or a result without "CurrentZhenName", falls back to the
                        // first town and its id under townIdMap key 0. Only an unchanged area with
                        // a returned town keeps that town's name and id from the extras.
                        if(!isLocationEqual || !data.hasExtra("CurrentZhenName")){
                            //所选区域与当前保存的不同时，默认选中第一个乡镇
                            address.setTown(townNames[0]);
                            countrySelectHint.setText(townNames[0]);
                            address.setTownCode(townIdMap.get(0));
                        }else{
                            address.setTown(data.getExtras().getString("CurrentZhenName"));
                            countrySelectHint.setText(data.getExtras().getString("CurrentZhenName"));
                            address.setTownCode(data.getExtras().getInt("CurrentZhenNameId"));
                        }

                    }
                    // Refreshes the area and detail fields from the updated address.
                    showAddress();
                    break;
                case 2:
                    // The position "CurrentZhenNamenum" is turned into an id through townIdMap, so
                    // it has to index the names last sent in "zhenDatas".
                    address.setTown(data.getExtras().getString("result"));
                    countrySelectHint.setText(address.getTown());
                    address.setTownCode(townIdMap.get(data.getExtras().getInt("CurrentZhenNamenum")));
                    showAddress();
                    break;

            }

        }
    }

    /**
     * Called before this Object is garbage collected.
     *
     * @throws Throwable if an error occurs.
     */
    @Override
    protected void finalize() throws Throwable {
        // The lookups' finally blocks normally close the database already; this closes it only if
        // one was left open.
        if (null != database && database.isOpen()) {
            database.close();
        }
        super.finalize();
    }
}

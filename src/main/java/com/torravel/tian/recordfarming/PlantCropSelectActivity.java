/*
 * Shows a drop-down panel listing the plant records passed in the intent and returns the user's
 * choice to the caller. onCreate reads plantInfoList, selectedPlant and addPlant, then builds the
 * list; once laid out, the panel is shifted up by its own height and slid down over 250 ms.
 * Closing paths go through exitWithAnimation, which slides the panel up by layoutHeight and then
 * finishes without a window transition. The add button opens AddPlantInfoActivity with request
 * code 1, and a successful add is forwarded as this screen's result.
 */
package com.torravel.tian.recordfarming;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.model.UmengHelper;
import com.torravel.tian.plantinfo.AddPlantInfoActivity;
import com.torravel.tian.plantinfo.model.PlantInfo;
import com.torravel.tian.recordfarming.adapter.PlantInfoAdapter;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.ClickFilter;

import java.util.List;

/**
 * 作物种类
 */
public class PlantCropSelectActivity extends BaseActivity implements View.OnClickListener{
    private List<PlantInfo> plantInfoList;
    private PlantInfo selectedPlant;

    private RecyclerView plantList;
    private TextView addPlantButton;
    private LinearLayout plantSelectLayout;

    private boolean addPlant;
    /**
     * Holds 0 until the posted measurement runs, so closing before that, or with an empty list,
     * slides the panel by nothing.
     */
    private long layoutHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plantcorp_select);

        Intent intent = getIntent();
        plantInfoList = (List<PlantInfo>) intent.getSerializableExtra("plantInfoList");
        selectedPlant = (PlantInfo) intent.getSerializableExtra("selectedPlant");
        /*默认显示添加*/
        addPlant = intent.getBooleanExtra("addPlant", true);

        initViews();
        setListeners();
    }

    private void initViews(){
        plantList = (RecyclerView) findViewById(R.id.plant_crop_list);
        addPlantButton = (TextView) findViewById(R.id.add_plant_info);
        plantSelectLayout = (LinearLayout) findViewById(R.id.plant_select_ll);

        // With a null or empty list no adapter is set, and the panel is neither hidden nor
        // animated, so it shows in place.
        if(plantInfoList != null && plantInfoList.size() > 0) {
            setupAdapter(plantInfoList);
        }

        addPlantButton.setVisibility(addPlant?View.VISIBLE:View.GONE);
    }

    private void setupAdapter(List<PlantInfo> infoList){
        try{
            PlantInfoAdapter plantInfoAdapter = new PlantInfoAdapter(this, infoList, true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            plantList.setLayoutManager(layoutManager);

            // INVISIBLE still takes part in layout, so the height can be measured while the panel
            // is not drawn at its final position before the slide.
            plantSelectLayout.setVisibility(View.INVISIBLE);

            plantList.setAdapter(plantInfoAdapter);
            plantList.setItemAnimator(new DefaultItemAnimator());
            /*选中*/
            if(selectedPlant!=null) {
                plantInfoAdapter.setSelectedPlantInfo(selectedPlant);
            }

            // Posting defers this until after the layout pass, when getMeasuredHeight returns the
            // real height.
            plantSelectLayout.post(new Runnable() {
                @Override
                public void run() {
                    layoutHeight = plantSelectLayout.getMeasuredHeight();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//API 16动画支持
                        // The zero-duration move puts the panel one height above its place, then
                        // the end action reveals it and slides it back. For example, with a height
                        // of 300 the panel goes to -300, then +300, ending at 0.
                        plantSelectLayout.animate().translationY(-layoutHeight).setDuration(0).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                plantSelectLayout.setVisibility(View.VISIBLE);
                                plantSelectLayout.animate().translationYBy(layoutHeight).setDuration(250).start();
                            }
                        }).start();
                    } else {
                        plantSelectLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            plantInfoAdapter.setListener(new PlantInfoAdapter.OnPlantSelectedListener() {
                @Override
                public void onPlantInfoSelected(PlantInfo plantInfo) {
                    // The chosen plant is returned with allTill set to false, and the panel closes
                    // straight away.
                    selectedPlant = plantInfo;
                    Intent intent = new Intent();
                    intent.putExtra("plantInfo", selectedPlant);
                    intent.putExtra("allTill", false);
                    setResult(RESULT_OK, intent);

                    exitWithAnimation();
                }
            });
        }catch (Exception e){
            ErrorMessages.showToastIfActive(context, "获取作物信息失败");
        }
    }

    private void setListeners(){
        addPlantButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that ClickFilter judges to be a repeat, so a double tap cannot open
        // AddPlantInfoActivity twice.
        if(ClickFilter.isRepeatClick())return;
        switch (v.getId()){
            case R.id.add_plant_info:
                UmengHelper.onTapAddPlant(context);
                startActivityForResult(new Intent(context,AddPlantInfoActivity.class),1);
                break;
            case R.id.change:
                Intent intent = new Intent();
                intent.putExtra("isChange2", true);
                setResult(RESULT_OK, intent);
                exitWithAnimation();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*添加作物成功*/
        if(data!=null && requestCode == 1 && resultCode==RESULT_OK && data.getBooleanExtra("commitPlantInfoSuccess", false)){
            Intent intent = new Intent();
            intent.putExtra("addedPlantInfo", true);
            intent.putExtra("plantInfoId", data.getLongExtra("plantInfoId",0));
            setResult(RESULT_OK, intent);

            exitWithAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity, rather than a child view that handles it, closes the
        // panel; returning true consumes the event.
        exitWithAnimation();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK with an empty intent, so the caller can tell this apart from a
        // selection only by the missing extras.
        setResult(RESULT_OK, new Intent());
        exitWithAnimation();
    }

    private void exitWithAnimation(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            // Moves the panel from translation 0 to -layoutHeight, the reverse of the entry slide.
            // overridePendingTransition(0, 0) suppresses the window animation on finish.
            plantSelectLayout.animate().translationYBy(-layoutHeight).setDuration(250).withEndAction(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }).start();
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }
}

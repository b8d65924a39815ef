/*
 * Shows the user's bookmarks as two swipeable pages under a two-button title bar: questions first,
 * farm products second. onCreate binds the views, wires the back button and radio group, reads the
 * user ID from the launching Intent, then builds the pager. The pages read that ID back through
 * getUserIdString, so initUserId has to run before the pager exists. Checking a radio button moves
 * the pager, and selecting a page checks the matching button, so the two stay in step.
 */
package com.torravel.tian.personalcenter.star;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyStarProblemsActivity extends BaseActivity implements
		View.OnClickListener {
	@Bind(R.id.back_btn)
	ImageView backBtn;
	@Bind(R.id.title_left_radio)
	RadioButton titleLeftRadio;
	@Bind(R.id.title_right_radio)
	RadioButton titleRightRadio;
	@Bind(R.id.title_rg)
	RadioGroup titleRg;
	@Bind(R.id.viewpager)
	ViewPager mViewPager;

	private StarProblemFragment problemFragment ;
	private StarAgriculturalFragment agriculturalFragment;

	/**
	 * Replaced in onCreate by the "userId" Intent extra, which is null when the Intent lacks that
	 * extra.
	 */
	private String userId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystarproblem);
		ButterKnife.bind(this);
		initListeners();
		initUserId();
		initViewPager();
	}

	private void initUserId() {
		userId = getIntent().getStringExtra("userId");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	private void initListeners() {
		backBtn.setOnClickListener(this);
		titleRg.setOnCheckedChangeListener(checkedListener);

	}

	public String getUserIdString() {
		return userId;
	}

	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// The left button maps to page 0 and the right button to page 1, the same order the
			// fragments are added in initViewPager.
			switch (checkedId) {
			case R.id.title_left_radio:
				mViewPager.setCurrentItem(0);

				break;

			case R.id.title_right_radio:
				mViewPager.setCurrentItem(1);
				break;
			}
		}
	};

	/**
	 * 初始化ViewPager
	 */
	public void initViewPager() {

		// List order fixes the page positions: the question list is position 0 and the farm
		// product list is position 1. getItem hands back these same instances.
		List<Fragment> fragments = new ArrayList<>();

		problemFragment = new StarProblemFragment();
		fragments.add(problemFragment);
		agriculturalFragment = new StarAgriculturalFragment();
		fragments.add(agriculturalFragment);

		MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter{
		List<Fragment> fragments;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fgs){
			super(fm);
			fragments = fgs;
		}

		public int getCount(){
			return this.fragments.size();
		}

		public Fragment getItem(int position){
			return this.fragments.get(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		public void onPageScrollStateChanged(int arg0){

		}

		public void onPageScrolled(int arg0, float arg1, int arg2){
			
		}

		public void onPageSelected(int position){
			
			// Any position other than 0 checks the right button; with two pages, that is only
			// position 1.
			if (position == 0) {
				titleLeftRadio.setChecked(true);
				titleRightRadio.setChecked(false);
			}else{
				titleLeftRadio.setChecked(false);
				titleRightRadio.setChecked(true);		
			}
		}
	}

	@Override
	public void showLoading() {
		super.showLoading();
	}

	/**
	 * Each page sets its flag false when it shows progress and true in finishLoading. The shared
	 * progress therefore closes only once both pages have answered, and the call is ignored while
	 * either page is null or still loading.
	 */
	@Override
	public void hideLoading() {

			// only hide once both pages have finished loading
			if (problemFragment != null && problemFragment.isDataLoaded() &&
					agriculturalFragment != null && agriculturalFragment.isDataLoaded()) {
			super.hideLoading();
		}
	}
}

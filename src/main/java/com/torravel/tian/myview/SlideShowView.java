/*
 * Image carousel that inflates a layout holding a ViewPager, a dot container and an "n/total"
 * label. setImageViewUrlList builds one ImageView for each non-empty small URL. It loads the small
 * image first, and once that is ready it loads the big one, using the small image as the
 * placeholder. It then installs the adapter and the page listener. The adapter serves pages
 * straight from imageViewsList, and the listener keeps currentItem and the label in step with the
 * page shown.
 */
package com.torravel.tian.myview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torravel.tian.R;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.ImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播
 *
 */
public class SlideShowView extends FrameLayout {
    //轮播图片集合
    private List<ImageView> imageViewsList;
    //圆点图片集合
    private List<View> dotViewsList;
    //轮播控件
    private ViewPager viewPager;
    //圆点容器
    private LinearLayout dotLayout;
    //图片指示标签
    private TextView indicatorTv;
    //上下文
    private Context context;
    /**
     * Index of the page shown. The page listener writes it, and setdotview reads it to pick which
     * dot is opaque.
     */
    private int currentItem = 0;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initData();
    }

    private void initData() {
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();
        initUI(context);
    }

    private void initUI(Context context) {
        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_slide_show, this, true);
        dotLayout = findViewById(R.id.dotLayout);
        indicatorTv = findViewById(R.id.indicator_tv);
        viewPager = findViewById(R.id.viewPager);
    }

    /**
     * Adds one square 7dp dot per image, with half-size margins on each side. At density 2 that is
     * a 14px dot with 7px left and right margins. Every dot uses the same drawable; the dot for
     * currentItem is opaque and the others are at 40% alpha. Nothing is cleared first, so each
     * call appends a further set of dots.
     */
    private void setdotview() {
        for (int i = 0; i < imageViewsList.size(); i++) {
            ImageView imageView = new ImageView(context);
            //设置圆点的大小
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams pointMarginParams = new LinearLayout.LayoutParams(size, size);
            pointMarginParams.leftMargin = size / 2;
            pointMarginParams.rightMargin = size / 2;
            dotLayout.addView(imageView, pointMarginParams);
            dotViewsList.add(imageView);
            //添加选中效果
            if (i == currentItem) {
                imageView.setBackgroundResource(R.drawable.point_selected_white);
                imageView.setClickable(true);
                imageView.setAlpha(1.0f);
            } else {
                //未选中效果
                imageView.setBackgroundResource(R.drawable.point_selected_white);
                imageView.setClickable(true);
                imageView.setAlpha(0.4f);
            }
        }
    }

    public void setImageViewUrlList(final List<String> smlUrlList, final List<String> bigUrlList) {
        // Returns without building any pages when CollectionUtil.allElementsNull reports the small
        // list as all null.
        if (CollectionUtil.allElementsNull(smlUrlList)) {
            return;
        }
        for (int i = 0; i < smlUrlList.size(); i++) {
            // finalI is the index into the URL lists, not the page position. Empty small URLs get
            // no page, so the two can differ. Example: with ["a","","c"] there are two pages, and
            // tapping the second one passes index 2.
            final int finalI = i;
            String smlUrl = smlUrlList.get(i);
            // bigUrlList is read at the same index, so it must be at least as long as smlUrlList.
            final String bigUrl = bigUrlList.get(i);
            if (!TextUtils.isEmpty(smlUrl)) {
                final ImageView view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViewsList.add(view);
                //加载图片，设置占位符，新的图片渐显效果
                Glide.with(context)
                        .load(BitmapUtils.getNgImageUrl(smlUrl))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.zw_200)
                        .centerCrop()
                        .crossFade()
                        .into(new SimpleTarget<GlideDrawable>() {
                            // The big image is requested only after the small one has arrived. It
                            // is passed as the placeholder, and dontAnimate swaps it in with no
                            // transition.
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                //加载高清图
                                Glide.with(context)
                                        .load(BitmapUtils.getNgImageUrl(bigUrl))
                                        .asBitmap()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(resource)
                                        .centerCrop()
                                        .dontAnimate()
                                        .into(view);

                            }
                        });

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires this view to have been created with an Activity
                        // context.
                        ImageDetailActivity.start((Activity) context,
                                finalI, smlUrlList, bigUrlList);
                    }
                });

            }
        }
        // The label starts at "1/N". A second call appends to the same image list and registers
        // another page listener.
        indicatorTv.setText("1/" + imageViewsList.size());
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.addOnPageChangeListener(new MyPageChangeListener());

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // The cases match ViewPager's scroll states: 1 is dragging, 2 is settling and 0 is
            // idle.
            switch (arg0) {
                case 1:// 手势滑动
                    isAutoPlay = false;
                    break;
                case 2:// 界面切换
                    isAutoPlay = true;
                    break;
                case 0:// 滑动结束
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            currentItem = pos;
            // The position is zero-based, so position 0 of 3 pages shows "1/3".
            indicatorTv.setText((pos + 1) + "/" + imageViewsList.size());
        }
    }

    /**
     * 填充ViewPager的页面适配器
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, since each position maps to
            // exactly one ImageView.
            container.removeView(imageViewsList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViewsList.get(position));
            // The view itself serves as the page key, which isViewFromObject matches by identity.
            return imageViewsList.get(position);
        }

        @Override
        public int getCount() {
            return imageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

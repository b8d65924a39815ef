/*
 * Full-screen image gallery. start packs the tapped index and two URL lists into the intent, and
 * onCreate builds one zoomable PinchImageView and one indicator dot per small URL before paging
 * them in a ViewPager. Each page first shows its small image, and only when that load succeeds
 * does it fetch the big image at the same index, which replaces the small one and enables a long
 * press that hands the bitmap to PictureSaveActivity. Tapping an image, the back label or the
 * background closes the screen with a fade.
 */
package com.torravel.tian.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.myview.PinchImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * .图片预览，增加滑动效果
 */
public class ImageDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.image_plus_viewpager)
    ViewPager imagePlusViewpager;
    @Bind(R.id.image_preview_plus_back)
    TextView imagePreviewPlusBack;//返回
    @Bind(R.id.image_plus_point_group)
    LinearLayout imagePlusPointGroup;//点的组
    @Bind(R.id.image_preview_plus_layout)
    RelativeLayout imagePreviewPlusLayout;
    /**
     * 当前点击的索引值
     */
    private int clickIndex;
    /**
     * 小图url地址列表
     */
    private List<String> smallImageUrls;
    /**
     * 大图url地址列表
     */
    private List<String> bigImageUrls;
    /**
     * ViewPager多个子View，手势放大缩小的自定义View
     */
    private List<ImageView> imageViews;

    /**
     * 图片详情页
     *
     * @param from             where from start
     * @param clickImageIndex  position clicked
     * @param smallImageUrls   small image urls
     * @param bigImageUrls     big image urls
     */
    public static void start(Activity from, int clickImageIndex, List<String> smallImageUrls, List<String> bigImageUrls) {
        Intent imagePlusWatchIntent = new Intent(from, ImageDetailActivity.class);
        imagePlusWatchIntent.putExtra("clickImgIndex", clickImageIndex);
        // Both lists are cast to Serializable for the extras, so they must be serializable List
        // types such as ArrayList or the cast throws ClassCastException.
        imagePlusWatchIntent.putExtra("smlImgUrlList", (Serializable) smallImageUrls);
        imagePlusWatchIntent.putExtra("bigImgUrlList", (Serializable) bigImageUrls);
        from.startActivity(imagePlusWatchIntent);
        from.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because every later step sizes itself from smallImageUrls.
        readIntentExtras();
        setContentView(R.layout.activity_image_preview_plus);
        // Binding follows setContentView so the ids exist. Image views must be created before the
        // adapter and the loaders, since both index into imageViews.
        ButterKnife.bind(this);

        //1.注册点击事件
        bindClickListeners();
        //2.创建指示点
        setupPointIndicators();

        //3 创建imageviews
        createImageViews();
        //4.适配器
        setupViewPager();
        //5.下载图片
        loadSmallImages();

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // clickIndex defaults to 0. Both lists must be present, because later steps call size()
        // and get() on them.
        clickIndex = intent.getIntExtra("clickImgIndex", 0);
        smallImageUrls = (List<String>) intent.getSerializableExtra("smlImgUrlList");
        bigImageUrls = (List<String>) intent.getSerializableExtra("bigImgUrlList");
    }

    /**
     * 创建指示点
     */
    private void setupPointIndicators() {
        // With a single image the dot row is INVISIBLE, which keeps its space in the layout
        // instead of collapsing it as GONE would.
        imagePlusPointGroup.setVisibility(smallImageUrls.size() > 1 ? View.VISIBLE : View.INVISIBLE);

        for (int i = 0; i < smallImageUrls.size(); i++) {
            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            point.setLayoutParams(params);
            point.setPadding(10, 5, 10, 5);
            // Only the dot at clickIndex starts selected, matching the page that setCurrentItem
            // opens.
            int fill = i == clickIndex ? R.drawable.point_selected_white : R.drawable.point_dark_nor_selected;
            point.setImageResource(fill);

            imagePlusPointGroup.addView(point);
        }
    }

    /**
     * 创建View
     */
    private void createImageViews() {
        imageViews = new ArrayList<>();

        for (int i = 0; i < smallImageUrls.size(); i++) {
            // One view per small URL, so imageViews.get(i) lines up with page i and with index i
            // of both URL lists.
            PinchImageView imageView = new PinchImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            ));

            // A tap on the image closes the gallery, like the back label.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            imageViews.add(imageView);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViewPager() {
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return smallImageUrls.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
                // Pages are the prebuilt views, so destroy only detaches a view and instantiate
                // re-attaches the same instance.
                container.removeView(imageViews.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(imageViews.get(position));

                return imageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Identity works because instantiateItem returns the view itself as the page key.
                return view == object;
            }
        };

        imagePlusViewpager.setAdapter(adapter);
        // A limit equal to the page count keeps all pages alive rather than destroying those off
        // screen.
        imagePlusViewpager.setOffscreenPageLimit(smallImageUrls.size());
        // Set after the adapter so the gallery opens on the tapped image.
        imagePlusViewpager.setCurrentItem(clickIndex);

        imagePlusViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is redrawn, so only the selected page's dot shows as selected.
                for (int i = 0; i < imagePlusPointGroup.getChildCount(); i++) {
                    ImageView point = (ImageView) imagePlusPointGroup.getChildAt(i);

                    point.setImageResource(
                            i == position ? R.drawable.point_selected_white : R.drawable.point_dark_nor_selected
                    );
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 注册点击事件
     */
    private void bindClickListeners() {
        imagePreviewPlusBack.setOnClickListener(this);
        imagePreviewPlusLayout.setOnClickListener(this);
    }

    private void loadSmallImages() {
        for (int i = 0; i < smallImageUrls.size(); i++) {
            // Final copy of i for the callback, which runs later when the load completes.
            final int index = i;

            Glide.with(context)
                    .load(BitmapUtils.getImageUrl(smallImageUrls.get(i)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.zw_200)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            showDrawable(resource, glideAnimation);
                        }

                        public void showDrawable(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            imageViews.get(index).setImageDrawable(glideDrawable);

                            // The big image is requested only after its small image arrives, so a
                            // failed small load means that page never fetches its big one.
                            loadBigImage(index);
                        }
                    });
        }
    }

    private void loadBigImage(final int index) {
        Glide.with(context)
                .load(BitmapUtils.getImageUrl(bigImageUrls.get(index)))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {//加载大图，加载成功后用该图片替代小图
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        showBitmap(resource, glideAnimation);
                    }

                    public void showBitmap(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Replaces the small drawable on the same page. The long-press handler is
                        // attached only here, so saving becomes available once the big image has
                        // loaded.
                        imageViews.get(index).setImageBitmap(bitmap);

                        //长按保存图片
                        imageViews.get(index).setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                Intent intent = new Intent(context, PictureSaveActivity.class);
                                // The bitmap goes through the static ImageData.imageBytes rather
                                // than the intent, and is converted at the moment of the long
                                // press.
                                ImageData.imageBytes = BitmapUtils.bitmapToBytes(bitmap);
                                ImageDetailActivity.this.startActivity(intent);
                                ImageDetailActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                                // Returning true consumes the long press, so the release does not
                                // also fire the image's click, which would close the gallery.
                                return true;
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_preview_plus_back:
            // The back label and the background layout fall through to the same close path.
            case R.id.image_preview_plus_layout:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Uses the same fade pair as start, so opening and closing look alike.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void initWindowStyle() {
        applyDefaultWindowStyle();

    }
}

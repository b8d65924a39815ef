/*
 * Shows a full-screen, swipeable preview of images whose URLs come in the launching Intent, with a
 * row of indicator dots marking the current page. loadImages reads the URL list and start index,
 * fills the pager with placeholder pages and dots, then asks Glide for each image. Each bitmap
 * that arrives replaces its placeholder with a pinch-zoomable view and is recorded in the bitmaps
 * array and in BitmapCache.bitmapList. onImagesReady binds a fresh adapter to the pager; it runs
 * once after the placeholders are built and again when the pending-download counter reaches zero.
 * Tapping closes the preview without animation; a long press hands the loaded bitmaps to
 * PictureSaveActivity.
 */
package com.torravel.tian.nongyouring;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.myview.PinchImageView;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BitmapCache;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.PictureSaveActivity;

import java.util.ArrayList;

@Deprecated
public class NongYouRingImagePreview extends BaseActivity implements View.OnClickListener{

    /**
     * Rebinds the ViewPager to the current imageViews array; count is the number of URLs and
     * focusIdx is the page to select.
     */
    interface ImageLoadCallback{
        void onImagesReady(int count, int focusIdx, ImageView[] imageViews);
    }

    TextView backButton;
    RelativeLayout layout;
    ViewPager viewPager;
    LinearLayout pointGroup;
    /**
     * Pager pages indexed by URL position, recreated with six slots in loadImages; each slot
     * starts as a placeholder and is replaced by a zoomable view when its download finishes.
     */
    ImageView[] imageViews;
    ImageLoadCallback imageLoadCallback;
    private CustomProgressDialog progressDialog;
    /**
     * Images requested but not yet received; set to the URL count in loadImages and decremented in
     * showBitmap, and reaching zero triggers the final adapter rebuild.
     */
    int pendingCount = 0;

    /**
     * Downloaded bitmaps by URL position, null until that image arrives; read on long press to
     * rebuild the shared list in position order.
     */
    private Bitmap[] bitmaps = new Bitmap[6];

    @Override
    protected void refresh() {
        // Reruns the whole load, replacing imageViews, bitmaps and the shared bitmap list.
        loadImages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_plus);
        // Stays visible until the first image arrives or a load fails; onDestroy dismisses it if
        // it is still showing.
        progressDialog = new CustomProgressDialog(context, "正在加载...");
        progressDialog.show();
        initViews();
        setListeners();
        // Must be assigned before loadImages runs, because loadImages calls it synchronously right
        // after creating the placeholders.
        imageLoadCallback = new ImageLoadCallback() {
            @Override
            public void onImagesReady(int count, int focusIdx, ImageView[] imageViews) {
                PagerAdapter adapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        // Counts the non-null slots, so three URLs in the six-slot array give
                        // three pages.
                        int sum = 0;
                        for (ImageView i : imageViews) sum += i == null ? 0 : 1;
                        return sum;
                    }

                    @Override
                    public void destroyItem(View container, int position, Object object) {
                        ((ViewPager) container).removeView(NongYouRingImagePreview.this.imageViews[position]);
                    }

                    @Override
                    public Object instantiateItem(View container, int position) {
                        ViewPager viewPager = (ViewPager) container;
                        // Reads the activity field rather than the parameter, so the page shown is
                        // whatever view currently occupies the slot, e.g. a zoom view that
                        // replaced its placeholder.
                        viewPager.addView(NongYouRingImagePreview.this.imageViews[position]);
                        return NongYouRingImagePreview.this.imageViews[position];
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        // The page objects are the ImageViews themselves, so identity comparison
                        // is enough.
                        return view == object;
                    }
                };
                viewPager.setAdapter(adapter);
                // Keeping every page alive off-screen means none are removed and re-added while
                // swiping.
                viewPager.setOffscreenPageLimit(count);
                for (int i = 0; i < focusIdx; i++) {
                    Bitmap bitmap = bitmaps[i];
                }
                viewPager.setCurrentItem(focusIdx);
                // The null check covers a start index with no matching dot, for example imageIndex
                // 5 with three URLs.
                if(((ImageView) pointGroup.getChildAt(focusIdx))!=null){
                    ((ImageView) pointGroup.getChildAt(focusIdx)).setImageResource(R.drawable.point_selected_white);
                }

                // With a single image the dots are invisible and any touch on the pager closes the
                // preview; returning true consumes the event so no swipe starts.
                if (count == 1) {
                    viewPager.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            finish();
                            overridePendingTransition(0, 0);
                            return true;
                        }
                    });
                }
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Resets every dot to the unselected drawable, then highlights only the
                        // dot of the newly selected page.
                        for (int i = 0; i < pointGroup.getChildCount(); i++) {
                            ((ImageView) pointGroup.getChildAt(i))
                                    .setImageResource(R.drawable.point_dark_nor_selected);

                        }
                        ((ImageView) pointGroup.getChildAt(position))
                                .setImageResource(R.drawable.point_selected_white);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        };


        // Exceptions from the synchronous part of loading are printed and swallowed, leaving the
        // activity open with the dialog still shown.
        try {
            loadImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void initViews() {
        backButton = (TextView) findViewById(R.id.image_preview_plus_back);
        layout = (RelativeLayout) findViewById(R.id.image_preview_plus_layout);
        viewPager = (ViewPager) findViewById(R.id.image_plus_viewpager);
        pointGroup = (LinearLayout) findViewById(R.id.image_plus_point_group);
    }


    private void setListeners() {
        backButton.setOnClickListener(this);
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                overridePendingTransition(0, 0);
                // Returns false, so the touch is not consumed even though the activity is
                // finishing.
                return false;
            }
        });

    }


    private void loadImages() {
        Intent intent = getIntent();
        // Fresh arrays on every call, so a refresh discards both placeholders and loaded views.
        imageViews = new ImageView[6];
        if (intent != null) {
            // The start page defaults to 0 when the extra is absent.
            int imageIndex = intent.getIntExtra("imageIndex", 0);
            ArrayList<String> previewImageURLList = intent.getStringArrayListExtra("previewImageURLList");
            // Static list reset here and then appended in arrival order, which can differ from URL
            // order when downloads finish out of sequence.
            BitmapCache.bitmapList=new ArrayList<>();
            bitmaps = new Bitmap[6];
            // With no URLs, no pages or dots are created and no download starts, so the progress
            // dialog stays up.
            if (!CollectionUtil.isListEmpty(previewImageURLList)) {
                final int count = previewImageURLList.size();
                pendingCount = count;
                // Dots are shown only when there is more than one image to swipe between.
                if (previewImageURLList.size() > 1) {
                    pointGroup.setVisibility(View.VISIBLE);
                } else {
                    pointGroup.setVisibility(View.INVISIBLE);
                }
                // Indicator dots plus placeholder pages until the real images arrive
                for (int i = 0; i < count; i++) {
                    ImageView imageView = new ImageView(NongYouRingImagePreview.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(params);
                    imageView.setPadding(10, 5, 10, 5);
                    imageView.setImageResource(R.drawable.point_dark_nor_selected);
                    pointGroup.addView(imageView);
                    ImageView imageViewNoteMap = new ImageView(context);
                    imageViewNoteMap.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageViewNoteMap.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.zw_200));
                    imageViews[i] = imageViewNoteMap;
                    // Fires once, after the last placeholder, so the pager appears at once with
                    // placeholders and the requested start page.
                    if (i == count - 1) {
                        imageLoadCallback.onImagesReady(count, imageIndex, imageViews);
                    }
                }
                for (int i = 0; i < count; ++i) {
                    // Captured per iteration so each Glide callback writes into its own slot
                    // regardless of arrival order.
                    final int position = i;
                    // Each list entry is turned into a loadable URL by BitmapUtils before it is
                    // passed to Glide.
                    String imageUrl = BitmapUtils.getNgImageUrl(previewImageURLList.get(i));
                    Glide.with(context).load(imageUrl).asBitmap().into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation animation) {
                            showBitmap((Bitmap) resource,animation);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // Only dismisses the dialog; the slot keeps its placeholder and
                            // pendingCount is not decremented for this image.
                            progressDialog.dismiss();
                        }

                        public void showBitmap(final Bitmap bitmap, GlideAnimation<? super Bitmap> animation){
                            // The first image to arrive dismisses the dialog; later calls on an
                            // already dismissed dialog have nothing to hide.
                            progressDialog.dismiss();
                            pendingCount--;
                            final PinchImageView imageView = new PinchImageView(context);
                            bitmaps[position] = bitmap;
                            BitmapCache.bitmapList.add(bitmap);
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();
                            float widthFactor = w / AppState.screenWidth;
                            float heightFactor = h / AppState.screenHeight;
                            if (!(widthFactor == 0 || heightFactor == 0) && (w > AppState.screenWidth || h > AppState.screenHeight)) {
                                if (widthFactor > heightFactor) {
                                    int targetWidth = AppState.screenWidth;
                                } else {
                                    int targetHeight = AppState.screenHeight;
                                }
                            }

                            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            imageView.setImageBitmap(bitmap);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                    overridePendingTransition(0, 0);
                                }
                            });
                            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    // Rebuilds the shared list from bitmaps in position order,
                                    // skipping images that have not arrived, so
                                    // PictureSaveActivity receives them ordered by URL index along
                                    // with this page's position.
                                    BitmapCache.bitmapList=new ArrayList<>();
                                    for(int i=0;i<bitmaps.length;i++){
                                        Bitmap bitmap= bitmaps[i];
                                        if(bitmap!=null){
                                            BitmapCache.bitmapList.add(bitmap);
                                        }
                                    }
                                    Intent intent = new Intent(context, PictureSaveActivity.class);
                                    intent.putExtra("isImageList",true);
                                    intent.putExtra("imageNum", position);
                                    startActivity(intent);
                                    overridePendingTransition(0, 0);
                                    return true;
                                }
                            });
                            // Replacing the slot only affects the pager once the adapter is set
                            // again in onImagesReady.
                            imageViews[position] = imageView;
                            // When the last download arrives, a new adapter picks up all zoomable
                            // views and the pager returns to the start index.
                            if(pendingCount==0){
                                imageLoadCallback.onImagesReady(count,imageIndex,imageViews);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is registered with this listener, so other ids are ignored.
        if (id == R.id.image_preview_plus_back) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly with the transition disabled, matching every other exit path in this
        // screen.
        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}

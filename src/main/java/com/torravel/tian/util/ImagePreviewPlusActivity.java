/*
 * Shows a swipeable full-screen preview of the bitmaps held in BitmapList.array, with one
 * indicator dot per page. The non-null slots are copied into BitmapList.list, and each becomes an
 * ImageView page that a PreviewPagerAdapter serves to the ViewPager. When the intent's URL list
 * has an entry for a page, a Volley request is queued to load that image into the page's view. The
 * pager opens on the page matching the intent's "imageIndex", and the back button or back key
 * closes the screen without an animation.
 */
package com.torravel.tian.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.torravel.tian.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewPlusActivity extends Activity implements View.OnClickListener {

    TextView backButton;
    LinearLayout previewLayout;


    ViewPager viewPager;
    LinearLayout pointGroup;

    List<ImageView> imageViews;


    private void findViews() {
        backButton = (TextView)findViewById(R.id.image_preview_plus_back);
        previewLayout = (LinearLayout)findViewById(R.id.image_preview_plus_layout);
        viewPager = (ViewPager)findViewById(R.id.image_plus_viewpager);
        pointGroup = (LinearLayout)findViewById(R.id.image_plus_point_group);
    }
    private void loadImage(final ImageView imageView , String imageURL, final int index) {
        // Max width and height of 0 tell Volley not to scale the decoded bitmap, and RGB_565
        // stores two bytes per pixel with no alpha; the load listener is given this page's view so
        // the result lands there.
        ImageRequest imageRequest = new ImageRequest(imageURL, new ImageLoadListener(this, imageView),0,0, Bitmap.Config.RGB_565, new ImageErrorListener(this));
        ApplicationController.getInstance().addToRequestQueue(imageRequest);
    }


    private void setListeners() {
        backButton.setOnClickListener(this);
        previewLayout.setOnTouchListener(new PlusTouchListener(this));
    }

    private void setupViewPager() {
        Intent intent = getIntent();
        if (intent != null) {
            int index = intent.getIntExtra("imageIndex", 0);
            String previewAvatarURL = null;
            List<String> previewImageURLList = intent.getStringArrayListExtra("previewImageURLList");
            // Collect the non-empty slots of the bitmap array.
            BitmapList.list = new ArrayList<Bitmap>();
            for(int i = 0;i<BitmapList.array.length;i++){
                if(BitmapList.array[i]!=null){
                    BitmapList.list.add(BitmapList.array[i]);
                }
            }
            if (BitmapList.list == null || BitmapList.list.size() <= 0) return;
            imageViews = new ArrayList<ImageView>();
            int count = BitmapList.list.size();
            // Dots and pages are created in the same loop, so dot i and page i always refer to the
            // same bitmap.
            for (int i = 0; i < count; i++) {
                ImageView pointImageView = new ImageView(this);
                pointImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                pointImageView.setPadding(10,5,10,5);
                pointImageView.setImageResource(R.drawable.point_dark_nor_selected);
                pointGroup.addView(pointImageView);


                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
                imageView.setImageBitmap(BitmapList.list.get(i));
                imageView.setOnClickListener(new ThumbClickListener(this));
                imageView.setOnLongClickListener(new ThumbLongClickListener(this, i));
                imageViews.add(imageView);
                // URLs are matched to the compacted page position i, not to the original array
                // slot.
                if (previewImageURLList != null && previewImageURLList.size() > i) {
                    previewAvatarURL = previewImageURLList.get(i);
                    if (!previewAvatarURL.equals("")) {
                        previewAvatarURL = BitmapUtil.toUrl(previewAvatarURL);

                        loadImage(imageView,previewAvatarURL,i);
                    }
                }
            }
            PreviewPagerAdapter adapter = new PreviewPagerAdapter(this);
            viewPager.setAdapter(adapter);
            // A limit equal to the page count keeps every page on each side of the current one, so
            // the pager does not drop views while swiping.
            viewPager.setOffscreenPageLimit(count);
            // Empty slots before the requested index shift the page position.
            int blankCount = 0;
            for(int i=0;i<index;i++)
            {
                if(BitmapList.array[i]==null)
                    blankCount++;
            }
            // Example: array [A, null, B, C] with imageIndex 2 gives blankCount 1 and position 1,
            // which is B in the compacted list.
            int position=index-blankCount;
            viewPager.setCurrentItem(position);
            // Only the dot for the opening page gets the selected drawable; all others keep the
            // default one set in the loop.
            if (pointGroup.getChildAt(position) != null) {
                 ((ImageView)pointGroup.getChildAt(position)).setImageResource(R.drawable.point_selected_white);
            }



            if (count == 1) {
                viewPager.setOnTouchListener(new SingleImageTouchListener(this));
            }

            viewPager.setOnPageChangeListener(new PreviewPageChangeListener(this));

        }
    }

    @Override
    public void onBackPressed() {
        // Passing 0, 0 right after finish() removes the exit animation.
        finish();
        overridePendingTransition(0,0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_preview_plus_back:
                finish();
                overridePendingTransition(0,0);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_plus);

        // findViews must run first, because setListeners and setupViewPager dereference the views
        // it looks up.
        findViews();
        setListeners();
        setupViewPager();
    }
}

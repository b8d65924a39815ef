/*
 * Full-screen preview of the single image held in the shared static ImageData.imageBytes, scaled
 * to the screen width, with a placeholder when no bytes are present. Intent extras choose between
 * view-only mode and delete mode. In view-only mode a tap on the image or a touch elsewhere closes
 * the screen, and a long press opens PictureSaveActivity. In delete mode the bars are shown, and
 * the user can delete the image, rotate it 90 degrees on a background task that writes the new
 * bytes back into ImageData, or apply the change. Either outcome returns RESULT_OK with the
 * "deleteNum" extra that the caller passed in.
 */
package com.torravel.tian.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.myview.PinchImageView;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.image_preview_delete_picture)
    TextView imagePreviewDeletePicture;
    @Bind(R.id.top_bar)
    RelativeLayout topBar;

    @Bind(R.id.image_preview_image)
    PinchImageView imagePreviewImage;
    @Bind(R.id.rotate_image_btn)
    TextView rotateImageBtn;
    @Bind(R.id.apply_edit_btn)
    TextView applyEditBtn;
    @Bind(R.id.bottom_bar)
    RelativeLayout               bottomBar;
    @Bind(R.id.image_preview_layout)
    LinearLayout                 imagePreviewLayout;
    /**
     * Set from "deleteAble"; it controls which controls are visible and whether taps, touches and
     * long presses close the screen or open the save page.
     */
    private   boolean            canDelete;
    /**
     * Set from "deleteNum", with -1 when the extra is absent, and echoed back unchanged in both
     * the delete result and the edit result.
     */
    private   int                deleteIndex;
    /**
     * Becomes true after the first rotation finishes; applyEdit uses it to decide between sending
     * an edit result and simply going back.
     */
    private   boolean            isEdited  = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // Binding has to come before loadIntentData, because that method sets visibility and an
        // image on the bound fields.
        ButterKnife.bind(this);
        loadIntentData();

        bindListeners();

    }


    private void loadIntentData() {
        Intent intent = getIntent();
        // Without an intent, canDelete stays false and no image is set, so the views keep the
        // visibility their layout gives them.
        if (intent == null) {
            return;
        }
        canDelete = intent.getBooleanExtra("deleteAble", false);
        deleteIndex = intent.getIntExtra("deleteNum", -1);
        boolean isFromPortrait = intent.getBooleanExtra("isFromPortrait", false);

        if (canDelete) {
            imagePreviewDeletePicture.setVisibility(View.VISIBLE);
            rotateImageBtn.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            applyEditBtn.setVisibility(View.VISIBLE);
        } else {
            imagePreviewDeletePicture.setVisibility(View.GONE);
            rotateImageBtn.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            applyEditBtn.setVisibility(View.GONE);
        }


        // Missing or empty bytes show a bundled placeholder instead, a portrait-specific one when
        // "isFromPortrait" is true.
        if (ImageData.imageBytes == null || ImageData.imageBytes.length == 0) {
            //默认图片是头像那就默认头像返回去
            if(isFromPortrait){
                imagePreviewImage.setImageResource(R.drawable.photo160);
            }else {
                imagePreviewImage.setImageResource(R.drawable.zw_200);

            }
        } else {
            Bitmap imgBitmap = BitmapFactory.decodeByteArray(ImageData.imageBytes, 0, ImageData.imageBytes.length);
            showScaledBitmap(imgBitmap, imagePreviewImage);
        }
    }

    private void bindListeners() {
        imagePreviewDeletePicture.setOnClickListener(this);

        //点击退出
        imagePreviewImage.setOnClickListener(this);
        //不能删除时，长按打开保存图片页面
        imagePreviewImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // In delete mode the long press does nothing, but it still returns true, which
                // consumes the gesture so the click listener does not also fire.
                if (!canDelete) {
                    Intent intent = new Intent(context, PictureSaveActivity.class);
                    startActivity(intent);
                    // Passing 0, 0 turns off the transition animation when the save page opens.
                    overridePendingTransition(0, 0);
                }

                return true;
            }
        });

        rotateImageBtn.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        applyEditBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_preview_delete_picture:
                Intent intent = new Intent();
                intent.putExtra("isPhotoSelect", false);
                intent.putExtra("deleteNum", deleteIndex);
                // "isPhotoSelect" false together with "deleteNum" tells
                // the caller which image to remove.
                setResult(RESULT_OK, intent);
                // finish comes before overridePendingTransition so the fade animation applies to
                // the closing of this screen.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.image_preview_image:
                // In delete mode a tap on the image is ignored, so the user does not leave by
                // accident while editing.
                if (!canDelete) {
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.rotate_image_btn:
                rotateImage();
                break;
            case R.id.apply_edit_btn:
                applyEdit();
                break;
        }

    }

    /**
     * Both axes use the same factor, screen width divided by bitmap width, so the aspect ratio is
     * kept. For example, a 540x720 bitmap on a 1080-pixel-wide screen gets a factor of 2.0 and
     * becomes 1080x1440.
     */
    private void showScaledBitmap(Bitmap imgBitmap, ImageView imageView) {
        //以屏幕宽度为基准缩放
        Display display = getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        int width = imgBitmap.getWidth();
        int height = imgBitmap.getHeight();
        float scaleWidth = ((float) w) / width;
        float scaleHeight = ((float) w) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bm = Bitmap.createBitmap(imgBitmap, 0, 0, width, height, matrix, true);
        imageView.setImageBitmap(bm);
    }

    /**
     * The activity only receives touches that no view consumed. Returning false in delete mode
     * leaves those touches to default handling instead of closing the screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //如果不能删除，触摸直接退出
        if (!canDelete) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        }
        return false;
    }

    //旋转图片
    private void rotateImage() {
        // With no bytes the placeholder is on screen, and there is nothing stored to rotate.
        if (ImageData.imageBytes == null || ImageData.imageBytes.length == 0) {
            return;
        }
        // onPreExecute shows the loading indicator on the UI thread, doInBackground decodes and
        // re-encodes off that thread, and onPostExecute hides the indicator and shows the result
        // back on the UI thread.
        new AsyncTask<Integer, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Integer... params) {
                return rotateBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showRotatedBitmap(bitmap);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            protected Bitmap rotateBitmap(Integer... params) {
                // The rotated bitmap is written back into the shared bytes, so each press adds a
                // further 90 degrees to the stored image; four presses bring it back to its
                // starting orientation.
                Bitmap result = BitmapUtils.decodeRotatedByteArray(ImageData.imageBytes, 90);
                ImageData.imageBytes = BitmapUtils.bitmapToJpegBytes(result);
                isEdited = true;
                return result;
            }

            protected void showRotatedBitmap(Bitmap result) {
                hideLoading();
                //旋转成功才更新显示
                if (result != null) {
                    // The rotated bitmap is shown at its decoded size, without the screen-width
                    // scaling that the first display goes through.
                    imagePreviewImage.setImageBitmap(result);
                }
            }
        }.execute();
    }

    //应用编辑结果
    private void applyEdit() {

        // If nothing was rotated, applying behaves like back and sets no result here.
        if (!isEdited) {
            onBackPressed();
        } else {
            Intent intent = new Intent();
            // This marks the result as an edit of the image at "deleteNum". The new image travels
            // in ImageData.imageBytes, not in the intent.
            intent.putExtra("isPhotoEdit", true);
            intent.putExtra("deleteNum", deleteIndex);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }


    }
}

/*
 * Shows a bottom-anchored panel where the user takes a photo or picks gallery images; the image is
 * then shrunk, optionally cropped, compressed and returned to the caller. Button clicks go through
 * checkPermissionsAndRun, which requests runtime permissions and then starts the camera or the
 * picker with a request code. onActivityResult routes each code to a handler that scales the
 * bitmap and hands it to setResultBitmap, or fills SelectedPhotos for a multi-pick. Mode flags and
 * the starting targetWidth come from Intent extras read once in readIntentExtras, and each handler
 * rewrites targetWidth and targetHeight as shared scratch state. Every finish goes through
 * finishWithAnimation.
 */
package com.torravel.tian.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.util.permission.PermissionListener;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.engine.LoadEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParcelCreator")
public class PhotoSelect extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener
        , LoadEngine {
    @Bind(R.id.picture)
    ImageView pictureIv;
    @Bind(R.id.pictureLayoutgo)
    LinearLayout pictureLl;
    @Bind(R.id.take_photo_identify_iv)
    Button takePhotoIdentifyIv;

    @Bind(R.id.identify_divider_line)
    View identifyDividerLine;
    @Bind(R.id.take_picture_btn)
    Button takePictureBtn;
    @Bind(R.id.select_photo_btn)
    Button selectPhotoBtn;
    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLl;
    @Bind(R.id.phototitle)
    LinearLayout phototitleLl;
    /**
     * Holds the first Uri of the last single pick. It keeps its old value when a pick returns an
     * empty list, so a later decode may use an earlier pick or null.
     */
    private Uri pickedUri;
    /**
     * Set by startCamera to the capture file. A non-null value lets onActivityResult run a handler
     * even when the camera returns no Intent.
     */
    private Uri cameraUri;
    /**
     * Set by prepareCropFile before any crop activity is launched; both crop handlers decode the
     * cropped image from this Uri.
     */
    private Uri cropUri;
    /**
     * isHPIX, isWenDa, isHighQualityBackground and isWaterFertilizer come from the launching
     * Intent and stay fixed. isIdentifyBack is set again for every result.
     */
    private boolean isHPIX;
    private boolean isWenDa;
    private boolean isIdentifyBack;
    /**
     * The starting width from readIntentExtras bounds the camera decode. Each handler then
     * overwrites both values with the scaled size of its bitmap, and setResultBitmap halves them
     * for the small thumbnail, so they must be set before it runs.
     */
    private int targetHeight, targetWidth;
    private boolean isHighQualityBackground;
    private boolean isWaterFertilizer;
    /**
     * Codes 1 to 6 go to startActivityForResult or the picker and come back in onActivityResult.
     * The crop started after a gallery pick returns as REQUEST_CROP_CAMERA, and the crop started
     * after a camera shot returns as REQUEST_CROP_PICK.
     */
    private static final int REQUEST_PICK_IMAGE = 1;//选择图片
    private static final int REQUEST_CAMERA_IDENTIFY = 2;//拍摄图片 用于识别
    private static final int REQUEST_CAMERA = 3;//拍摄图片
    private static final int REQUEST_CROP_PICK = 4;
    private static final int REQUEST_CROP_CAMERA = 5;
    private static final int REQUEST_PICK_MULTIPLE = 6;


    //android 6.0动态授权相关
    private static final int REQUEST_PERMISSION_CAMERA = 7; //拍照
    /**
     * Codes 7 to 9 only choose a branch in checkPermissionsAndRun and are never passed to another
     * activity.
     */
    private static final int REQUEST_PERMISSION_IDENTIFY = 8;//拍照 用于识别
    private static final int REQUEST_PERMISSION_PICK = 9; //从相册图片


    /**
     * Picker limit taken from the "count" extra, with 6 as the default; startPicker replaces it
     * with 1 in high-quality background mode.
     */
    private int maxCount;
    /**
     * True while the slide-out animation runs, so back presses, touches and clicks arriving during
     * that time start no second animation.
     */
    private volatile boolean finishing;

    /**
     * The crop aspect pair 75:42 applies by default, and 750:751 applies when isWaterFertilizer is
     * set.
     */
    private final int ASPECT_X_SMALL = 75;
    private final int ASPECT_Y_SMALL = 42;
    private final int ASPECT_Y_LARGE = 751;
    private final int ASPECT_X_LARGE = 750;

    public PhotoSelect() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoselect);
        // Binding has to come before bindClickListeners and readIntentExtras, because both touch
        // the bound view fields.
        ButterKnife.bind(this);
        Window window = getWindow();
        // Anchors the activity's window to the bottom of the screen, so it appears as a panel
        // above the caller.
        window.setGravity(Gravity.BOTTOM);
        bindClickListeners();
        readIntentExtras();

    }

    @Override
    public void onClick(View v) {
        // The back button and the title area dismiss the panel, and each of the three action
        // buttons passes its own permission code. identifyDividerLine also has this listener but
        // falls to default, so a click on it does nothing.
        switch (v.getId()) {
            case R.id.back_btn:
            case R.id.phototitle:
                finishWithAnimation();
                break;
            case R.id.take_photo_identify_iv://拍摄图片 用于识别
                checkPermissionsAndRun(REQUEST_PERMISSION_IDENTIFY);
                break;
            case R.id.take_picture_btn://拍摄图片
                checkPermissionsAndRun(REQUEST_PERMISSION_CAMERA);
                break;
            case R.id.select_photo_btn: //选择图片
                checkPermissionsAndRun(REQUEST_PERMISSION_PICK);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes dismisses the panel; returning true marks the
        // event as handled.
        finishWithAnimation();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handlers run only on RESULT_OK with either a returned Intent or a pending camera Uri, so
        // a cancelled pick leaves the panel open. Any exception a handler throws, including one
        // rethrown by handleMultiPickResult, shows the failure toast and closes the activity.
        if (resultCode == Activity.RESULT_OK && (data != null || cameraUri != null)) {
            try {
                // Resetting here means only a REQUEST_CAMERA_IDENTIFY result reports
                // isIdentifyBack as true to setResultBitmap.
                isIdentifyBack = false;
                switch (requestCode) {
                    case REQUEST_CROP_PICK:
                        handleCropResult(data);
                        break;
                    case REQUEST_CAMERA:
                        handleCameraResult();
                        break;
                    case REQUEST_PICK_IMAGE:
                        handleSinglePick(data);
                        break;
                    case REQUEST_CROP_CAMERA:
                        handleCropCameraResult(data);
                        break;
                    case REQUEST_PICK_MULTIPLE:
                        handleMultiPickResult(data);
                        break;
                    case REQUEST_CAMERA_IDENTIFY:
                        isIdentifyBack = true;
                        handleCameraResult();
                        break;
                }
            } catch (Exception e) {
                Toast.makeText(context, "获取图片失败", Toast.LENGTH_LONG).show();
                finishWithAnimation();
            }
        }

    }

    /**
     * 处理单项选择图片
     */
    private void handleSinglePick(Intent data) throws Exception {
        Intent intent = new Intent();
        // If the path cannot be resolved or decoded, decodeFile returns null and the method
        // returns without setting a result, leaving the panel open.
        List<Uri> mSelected = PicturePickerUtils.obtainResult(data);
        if (!CollectionUtil.isListEmpty(mSelected)) {
            pickedUri = mSelected.get(0);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(BitmapUtils.getPathFromUri(pickedUri, this));
        if (bitmap == null) return;

        // Keeps the aspect ratio and shrinks both sides by 3/4 until the height is at most 1920
        // and the width at most 1080. For example, a 4000 by 3000 bitmap (height by width) steps
        // to 3000x2250, 2250x1687, 1687x1265 and stops at 1265x948.
        if (isHPIX) {
            targetHeight = bitmap.getHeight();
            targetWidth = bitmap.getWidth();
            while (targetHeight > 1920 || targetWidth > 1080) {
                targetHeight = targetHeight * 3 / 4;
                targetWidth = targetWidth * 3 / 4;
            }
        } else if (!isHighQualityBackground) {
            if (isWenDa) {
                targetHeight = bitmap.getHeight();
                targetWidth = bitmap.getWidth();
                while (targetHeight > 1920 || targetWidth > 1080) {
                    targetHeight = targetHeight * 3 / 4;
                    targetWidth = targetWidth * 3 / 4;
                }
            } else {
                // Builds a square from the bitmap width. A width of 3000 steps to 2250, 1687 and
                // 1265 and stops at 948, so extractThumbnail returns a 948x948 centre crop.
                targetHeight = targetWidth = bitmap.getWidth();
                while (targetHeight > 1920 || targetWidth > 1080) {
                    targetHeight = targetWidth = targetWidth * 3 / 4;
                }
            }
        } else {
            // In high-quality background mode the picked image goes to the system crop activity,
            // and its result returns as REQUEST_CROP_CAMERA. On API 24 and above the read grant
            // lets the crop activity open the picker's Uri.
            prepareCropFile();
            targetHeight = bitmap.getHeight();
            targetWidth = bitmap.getWidth();
            Intent intent1 = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= 24) {
                //临时授予访问权限
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent1.setDataAndType(pickedUri, "image/*");
            intent1.putExtra("scale", true);
            intent1.putExtra("FaceDetection", false);
            if (isWaterFertilizer) {

                intent1.putExtra("aspectX", ASPECT_X_LARGE);
                intent1.putExtra("aspectY", ASPECT_Y_LARGE);
            } else {
                intent1.putExtra("aspectX", ASPECT_X_SMALL);
                intent1.putExtra("aspectY", ASPECT_Y_SMALL);
            }
            intent1.putExtra("output", cropUri);
            intent1.putExtra("return-data", false);
            intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent1, REQUEST_CROP_CAMERA);

        }
        // The thumbnail is built in every branch, but in high-quality mode it is not returned
        // because the crop result supplies the image.
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, targetWidth, targetHeight);
        if (!isHighQualityBackground) {
            setResultBitmap(thumbnail, intent);
        }

    }

    /**
     * 处理拍照返回
     */
    private void handleCameraResult() throws Exception {
        Intent intent = new Intent();
        Bitmap bitmap;

        if (Build.VERSION.SDK_INT >= 24) {
            // The decode is bounded by targetWidth in both dimensions. On API 24 and above the
            // FileProvider Uri is decoded directly, and older releases decode from the file path
            // behind the file Uri.
            bitmap = BitmapUtils.decodeSampledBitmapFromUri(cameraUri, targetWidth, targetWidth, context);
            BitmapUtils.rotateBitmapByUri(bitmap, cameraUri, this);
        } else {
            bitmap = BitmapUtils.decodeSampledBitmapFromPath(cameraUri.getPath(), targetWidth, targetWidth);
            BitmapUtils.rotateBitmapByPath(bitmap, cameraUri.getPath(), this);
        }
        if (bitmap != null) {
            // HPIX and WenDa modes keep the aspect ratio within 1920 by 1080, in the same 3/4
            // steps as handleSinglePick.
            if (isHPIX || isWenDa) {
                targetHeight = bitmap.getHeight();
                targetWidth = bitmap.getWidth();
                while (targetHeight > 1920 || targetWidth > 1080) {
                    targetHeight = targetHeight * 3 / 4;
                    targetWidth = targetWidth * 3 / 4;
                }
            } else if (isHighQualityBackground) {
                // A camera shot in high-quality mode is cropped first, and the result comes back
                // as REQUEST_CROP_PICK to handleCropResult. The return skips the thumbnail step
                // below.
                prepareCropFile();
                targetHeight = bitmap.getHeight();
                targetWidth = bitmap.getWidth();
                Intent intent1 = new Intent("com.android.camera.action.CROP");

                intent1.setDataAndType(cameraUri, "image/*");
                intent1.putExtra("crop", "true");
                if (isWaterFertilizer) {
                    intent1.putExtra("aspectX", ASPECT_X_LARGE);
                    intent1.putExtra("aspectY", ASPECT_Y_LARGE);
                } else {
                    intent1.putExtra("aspectX", ASPECT_X_SMALL);
                    intent1.putExtra("aspectY", ASPECT_Y_SMALL);
                }
                if (Build.VERSION.SDK_INT >= 24) {
                    //临时授予访问权限
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent1.putExtra("scale", true);
                intent1.putExtra("output", cropUri);
                intent1.putExtra("return-data", false);
                intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                // 取消人脸识别功能
                intent1.putExtra("noFaceDetection", true);
                startActivityForResult(intent1, REQUEST_CROP_PICK);
                return;
            } else {
                // Other modes get a square thumbnail whose side is the bitmap width, shrunk by 3/4
                // until it is at most 1080.
                targetHeight = targetWidth = bitmap.getWidth();
                while (targetHeight > 1920 || targetWidth > 1080) {
                    targetHeight = targetWidth = targetWidth * 3 / 4;
                }
            }

            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, targetWidth, targetHeight);
            if (!isHighQualityBackground) {
                setResultBitmap(thumbnail, intent);
            }
        }
    }

    /**
     * 处理经过裁切后的图片
     */
    private void handleCropResult(Intent data) throws Exception {
        Intent intent = new Intent();
        // A null cropUri or an image that cannot be decoded ends the method without a result. A
        // decode exception only shows a toast, and the method then returns at the null check.
        if (cropUri != null) {
            Bitmap bitmap = null;
            try {
                if (Build.VERSION.SDK_INT > 24) {
                    bitmap = BitmapUtils.decodeSampledBitmapFromUri(cropUri, targetWidth, targetHeight, context);

                } else {
                    bitmap = BitmapFactory.decodeFile(BitmapUtils.getRealPath(cropUri, this));
                }

            } catch (Exception e) {
                ErrorMessages.showToastIfActive(context, "裁剪图片失败");
                e.printStackTrace();
            }
            if (bitmap == null) return;


            targetHeight = bitmap.getHeight();
            targetWidth = bitmap.getWidth();

            // Only the width is bounded here. A 1500 wide, 840 high crop becomes 1125x630 and then
            // 843x472.
            while (targetWidth > 1080) {
                targetHeight = targetHeight * 3 / 4;
                targetWidth = targetWidth * 3 / 4;
            }
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, targetWidth, targetHeight);

            // A result is set only when the crop activity returned an Intent; otherwise the panel
            // stays open.
            if (data != null) {
                try {
                    setResultBitmap(thumbnail, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * 处理选择图片后裁剪过的照片
     */
    private void handleCropCameraResult(Intent data) throws Exception {
        Bitmap cameraBitmap = null;
        Intent intent = new Intent();
        if (cropUri != null) {
            Bitmap bitmap;
            if (Build.VERSION.SDK_INT > 24) {
                bitmap = BitmapUtils.decodeSampledBitmapFromUri(cropUri, targetWidth, targetHeight, context);
            } else {
                bitmap = BitmapFactory.decodeFile(BitmapUtils.getRealPath(cropUri, this));
            }
            // The thumbnail is built from the cropped image.
            if (bitmap == null) return;
            cameraBitmap = bitmap;
            if (cameraBitmap == null) return;
            targetHeight = cameraBitmap.getHeight();
            targetWidth = cameraBitmap.getWidth();
            while (targetWidth > 1080) {
                targetHeight = targetHeight * 3 / 4;
                targetWidth = targetWidth * 3 / 4;
            }
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(cameraBitmap, targetWidth, targetHeight);

            if (data != null) {
                setResultBitmap(thumbnail, intent);

            }

        }
    }

    /**
     * 处理多项选择图片
     */
    private void handleMultiPickResult(Intent data) throws Exception {
        // The returned Intent carries no extras, and the caller reads the images from
        // SelectedPhotos.photos. The two branches differ only in the size passed to
        // compressToSize: 300000 in WenDa mode, 200000 otherwise.
        Intent intentt = new Intent();
        if (isWenDa) {
            try {
                List<Uri> mSelected = PicturePickerUtils.obtainResult(data);
                // A new list replaces the previous selection before decoding, so earlier photos
                // are dropped even if every image below fails.
                SelectedPhotos.photos = new ArrayList<>();
                for (int j = 0; j < mSelected.size(); j++) {
                    Uri uri = mSelected.get(j);
                    Bitmap bitmap = BitmapFactory.decodeFile(BitmapUtils.getPathFromUri(uri, this));
                    // A file that cannot be decoded leaves bitmap null, and the exception thrown
                    // here is rethrown to onActivityResult, which shows the failure toast.
                    targetWidth = bitmap.getWidth();
                    targetHeight = bitmap.getHeight();

                    while (targetHeight > 1920 || targetWidth > 1080) {
                        targetHeight = targetHeight * 3 / 4;
                        targetWidth = targetWidth * 3 / 4;
                    }
                    Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, targetWidth, targetHeight);


                    byte[] temp = BitmapUtils.compressToSize(thumbnail, 300000L).toByteArray();
                    // Empty results from compression are skipped, so the list can end up shorter
                    // than the selection.
                    if (temp != null && temp.length > 0) {
                        SelectedPhotos.photos.add(temp);
                    }
                }

                setResult(Activity.RESULT_OK, intentt);
                finishWithAnimation();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }


        } else {
            try {
                List<Uri> mSelected = PicturePickerUtils.obtainResult(data);
                SelectedPhotos.photos = new ArrayList<>();
                for (int j = 0; j < mSelected.size(); j++) {
                    Uri uri = mSelected.get(j);
                    Bitmap bitmap = BitmapFactory.decodeFile(BitmapUtils.getPathFromUri(uri, this));
                    targetWidth = bitmap.getWidth();
                    targetHeight = bitmap.getHeight();

                    while (targetHeight > 1920 || targetWidth > 1080) {
                        targetHeight = targetHeight * 3 / 4;
                        targetWidth = targetWidth * 3 / 4;
                    }
                    Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, targetWidth, targetHeight);

                    byte[] temp = BitmapUtils.compressToSize(thumbnail, 200000L).toByteArray();
                    if (temp != null && temp.length > 0) {
                        SelectedPhotos.photos.add(temp);
                    }
                }

                setResult(Activity.RESULT_OK, intentt);
                finishWithAnimation();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }

    }


    @Override
    public void onBackPressed() {
        // The back key plays the slide-out animation instead of closing the activity at once.
        finishWithAnimation();
    }

    @Override
    protected void onBaseReady() {
        setupBaseView();
    }

    private void bindClickListeners() {
        backBtn.setOnClickListener(this);
        takePhotoIdentifyIv.setOnClickListener(this);
        takePictureBtn.setOnClickListener(this);
        selectPhotoBtn.setOnClickListener(this);
        phototitleLl.setOnClickListener(this);
        // The divider gets a listener too, but onClick takes no action for its id.
        identifyDividerLine.setOnClickListener(this);
    }

    private void readIntentExtras() {
        // The slide-in animation of the bottom panel starts here, once per creation.
        AnimationUtil.slideInFromBottom(bottomLl, this);
        Intent intent = getIntent();
        isHPIX = intent.getBooleanExtra("isHPIX", false);
        isWenDa = intent.getBooleanExtra("isWenDa", false);
        maxCount = intent.getIntExtra("count", 6);
        if (isHPIX) {
            targetWidth = BitmapUtils.getScreenWidth(this);
        } else {
            targetWidth = BitmapUtils.getScreenWidth(this) / 2;
        }
        isHighQualityBackground = intent.getBooleanExtra("gaoqingbeijing", false);
        isWaterFertilizer = intent.getBooleanExtra("isWaterFertilizer", false);
        // This assignment replaces the width set from isHPIX, so HPIX mode alone still gets half
        // the screen width; isWenDa then overrides both with AppState.screenWidth / 2.
        if (isHighQualityBackground) {//高清背景应该用手机宽度
            targetWidth = BitmapUtils.getScreenWidth(this);
        } else {
            targetWidth = BitmapUtils.getScreenWidth(this) / 2;
        }
        if (isWenDa) {
            targetWidth = AppState.screenWidth / 2;

            // The identify button and its divider are made visible in WenDa mode only.
            identifyDividerLine.setVisibility(View.VISIBLE);
            takePhotoIdentifyIv.setVisibility(View.VISIBLE);
        }
    }

    private void startCamera(int requestCode) {
        // One fixed file on external storage is reused for every capture and recreated empty each
        // time. A failure here only shows a toast, and the camera is still launched.
        File outputFile = new File(Environment.getExternalStorageDirectory(), "torravel_outputImage.jpg");
        try {
            if (outputFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                outputFile.delete();
            }
            //noinspection ResultOfMethodCallIgnored
            outputFile.createNewFile();
        } catch (Exception e) {
            Toast.makeText(context, "摄像头初始化失败", Toast.LENGTH_SHORT).show();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // API 24 and above use a FileProvider content Uri under this authority, together with
            // the read grant added below; older releases pass a plain file Uri.
            cameraUri = FileProvider.getUriForFile(context, "com.torravel.tian.fileprovider", outputFile);
        } else {
            cameraUri = Uri.fromFile(outputFile);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            //临时授予访问权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to cameraUri. Its result Intent can
        // be null, which is why onActivityResult also accepts a non-null cameraUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, requestCode);
    }

    private void startPicker() {
        int count = maxCount;
        int backResult = REQUEST_PICK_MULTIPLE;
        // High-quality mode forces one image and the REQUEST_PICK_IMAGE code, so the result goes
        // to handleSinglePick and then to the crop step.
        if (isHighQualityBackground) {
            count = 1;
            backResult = REQUEST_PICK_IMAGE;
        }
        Picker.from(this)
                .count(count)
                .enableCamera(false)
                .setEngine(new GlideEngine())
                .forResult(backResult);
    }

    private void checkPermissionsAndRun(int resultcode) {
        switch (resultcode) {
            case REQUEST_PERMISSION_CAMERA://拍摄图片
                // All three branches request CAMERA and WRITE_EXTERNAL_STORAGE. On a grant the
                // action starts; on a denial a toast is shown and the panel stays open.
                requestRuntimePermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        startCamera(REQUEST_CAMERA);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        ErrorMessages.showToastIfActive(PhotoSelect.this.context, "权限申请失败");
                    }
                });

                break;
            case REQUEST_PERMISSION_IDENTIFY://拍摄图片 用于识别

                requestRuntimePermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        startCamera(REQUEST_CAMERA_IDENTIFY);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        ErrorMessages.showToastIfActive(PhotoSelect.this.context, "权限申请失败");
                    }
                });

                break;
            case REQUEST_PERMISSION_PICK://从相册图片

                requestRuntimePermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        startPicker();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        ErrorMessages.showToastIfActive(PhotoSelect.this.context, "权限申请失败");
                    }
                });

                break;
            default:
                break;
        }
    }

    private void setResultBitmap(Bitmap thumbnail, Intent intent) {
        // A null thumbnail sets no result and leaves the panel open.
        if (thumbnail == null) return;

        byte[] imageBytes = null;
        byte[] thumbnailBytes = null;
        // High-quality mode returns only the main image, and thumbnailBytes stays null. Other
        // modes also compress a half-size thumbnail: a 948x948 result gives 474x474, passed with a
        // 100000 size.
        if (isHighQualityBackground) {
            imageBytes = BitmapUtils.compressToSize(thumbnail, 200000L).toByteArray();
        } else if (isWenDa) {
            Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(thumbnail, targetWidth / 2, targetHeight / 2);
            imageBytes = BitmapUtils.compressToSize(thumbnail, 300000L).toByteArray();
            thumbnailBytes = BitmapUtils.compressToSize(thumbBitmap, 100000L).toByteArray();
        } else {
            Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(thumbnail, targetWidth / 2, targetHeight / 2);
            imageBytes = BitmapUtils.compressToSize(thumbnail, 200000L).toByteArray();
            thumbnailBytes = BitmapUtils.compressToSize(thumbBitmap, 100000L).toByteArray();
        }

        // Both static fields are overwritten on every single-image result, so the caller must read
        // them before another result arrives.
        ImageData.imageBytes = imageBytes;
        ImageData.thumbnailBytes = thumbnailBytes;

        // Only the default mode also puts the image bytes in the Intent. High-quality mode sets
        // isHPIXBJ, and HPIX or WenDa mode sets isLargePhoto.
        if (isHPIX || isHighQualityBackground || isWenDa) {
            if (isHighQualityBackground) {
                intent.putExtra("isHPIXBJ", true);
            } else {
                intent.putExtra("isLargePhoto", true);
            }
        } else {
            intent.putExtra("photobitmap", imageBytes);
        }

        intent.putExtra("isSinglePicture", true);
        intent.putExtra("isIdentifyBack", isIdentifyBack);
        setResult(Activity.RESULT_OK, intent);
        finishWithAnimation();
    }

    /**
     * These LoadEngine methods do nothing, and startPicker gives the picker a GlideEngine to load
     * images.
     */
    @Override
    public void displayImage(String path, ImageView imageView) {

    }

    @Override
    public void displayCameraItem(ImageView imageView) {

    }

    @Override
    public void scrolling(GridView view) {

    }

    private void finishWithAnimation() {
        // The flag makes repeated calls during the animation no-ops.
        if (!finishing) {
            finishing = true;
            AnimationUtil.slideOutToBottom(bottomLl, this, new AnimationUtil.OnAnimationEnd() {

                @Override
                public void onEnd() {
                    // overridePendingTransition(0, 0) suppresses the system close animation, since
                    // the slide-out has already played.
                    finishing = false;
                    finish();
                    overridePendingTransition(0, 0);
                }

            });

        }
    }

    private void prepareCropFile() {
        // The crop target is a fixed file recreated empty before each crop. cropUri is a plain
        // file Uri on every API level.
        File outputFile = new File(Environment.getExternalStorageDirectory(), "torravel_outputImage_crop.jpg");
        try {
            if (outputFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                outputFile.delete();
            }
            //noinspection ResultOfMethodCallIgnored
            outputFile.createNewFile();
        } catch (Exception e) {
            Toast.makeText(context, "裁剪图片失败", Toast.LENGTH_SHORT).show();
        }
        cropUri = Uri.fromFile(outputFile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}

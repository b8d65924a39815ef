/*
 * Shows a picture in a sliding panel, tries to read a barcode from it, and lets the user open the
 * decoded text, save the picture as a JPEG, or dismiss. The picture comes from shared static
 * state: an entry of BitmapCache.bitmapList when the intent flags an image list, otherwise bytes
 * decoded from ImageData.imageBytes. Saving goes through a storage permission request, and the
 * result callback calls saveBitmap again once access is granted. Each dismissal in this class runs
 * through exitWithAnimation, and the isClosing flag lets only one exit animation start at a time.
 */
package com.torravel.tian.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torravel.tian.R;
import com.torravel.tian.recordfarming.qrcode.QRCodePreviewActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PictureSaveActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback,View.OnClickListener {
    private LinearLayout pictureLayout;
    private Button readQrButton;
    private Button savePictureButton;
    private Button cancelButton;

    private MultiFormatReader multiFormatReader;
    private BinaryBitmap binaryBitmap;

    private Bitmap picture;
    /**
     * Stays empty until a decode succeeds, and onClick treats the empty string as "nothing to
     * open".
     */
    private String qrCodeText = "";
    private boolean hasQrCode = false;

    /**
     * Set while the slide-out runs, so repeated back presses, taps or button clicks start only one
     * exit animation and one finish.
     */
    private volatile boolean isClosing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picturesave);

        findViews();
        setListeners();
        AnimationUtil.slideInFromBottom(pictureLayout, this);
        // Decoding must follow findViews because it changes readQrButton's visibility.
        decodeQrCode();
    }

    private void findViews() {
        pictureLayout = (LinearLayout) findViewById(R.id.pictureLayoutout);
        readQrButton = (Button) findViewById(R.id.read_qrcode);
        savePictureButton = (Button) findViewById(R.id.save_picture);
        cancelButton = (Button) findViewById(R.id.cancel_picturesave);
    }

    private void setListeners() {
        readQrButton.setOnClickListener(this);
        savePictureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void decodeQrCode() {
        isClosing = false;

        // A missing imageNum extra defaults to -1 and leaves picture null, which skips all
        // decoding below.
        if(getIntent().getBooleanExtra("isImageList",false)) {
            int imageNum = getIntent().getIntExtra("imageNum", -1);
            if(imageNum != -1){
                picture = BitmapCache.bitmapList.get(imageNum);
            }
        } else {
            // A null or empty byte array leaves picture null, and decodeByteArray also returns
            // null for data it cannot decode.
            if(ImageData.imageBytes != null && ImageData.imageBytes.length > 0){
                picture = BitmapFactory.decodeByteArray(ImageData.imageBytes, 0, ImageData.imageBytes.length);
            }
        }


        try {
            multiFormatReader = new MultiFormatReader();

            if (picture != null) {
                // The picture is turned into luminance values, then binarized into black and
                // white, giving the BinaryBitmap form that MultiFormatReader decodes.
                BitmapLuminanceSource source = new BitmapLuminanceSource(picture);
                HybridBinarizer binarizer = new HybridBinarizer(source);
                binaryBitmap = new BinaryBitmap(binarizer);

                Map<DecodeHintType,Object> hintTypeObjectMap = new HashMap<>();
                //设置解析字符集为UTF-8
                hintTypeObjectMap.put(DecodeHintType.CHARACTER_SET, "UTF-8");
                if (binaryBitmap != null) {
                    try {
                        // Tries every format MultiFormatReader supports. When no code is found it
                        // throws NotFoundException, so the visibility lines below are skipped and
                        // the button keeps its layout default.
                        Result result = multiFormatReader.decode(binaryBitmap, hintTypeObjectMap);

                        if (result != null) {
                            hasQrCode = true;
                            // Result.toString returns the decoded text, which is later passed on
                            // as the URL to preview.
                            qrCodeText = result.toString();
                        }
                        if (hasQrCode) {
                            readQrButton.setVisibility(View.VISIBLE);
                        } else {
                            readQrButton.setVisibility(View.GONE);
                        }
                    } catch (NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.read_qrcode:
                // Opens the preview only if a decode filled qrCodeText. isDownload false is passed
                // along with the text.
                if(!qrCodeText.equals("")) {
                    Intent intent = new Intent(PictureSaveActivity.this, QRCodePreviewActivity.class);
                    intent.putExtra("webURL", qrCodeText);
                    intent.putExtra("isDownload", false);
                    startActivity(intent);
                }
                break;
            case R.id.save_picture:
                //保存图片
                if (picture != null) {
                    // Request code 1 must match case 1 in onRequestPermissionsResult, where the
                    // save is retried after the user answers.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    } else {
                        //保存图片文件
                        saveBitmap(picture);
                    }
                }
                break;
            case R.id.cancel_picturesave:
                exitWithAnimation();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives touches that no child view consumed, so tapping anywhere outside the buttons
        // dismisses the panel.
        exitWithAnimation();
        return true;
    }

    //回调的是一个数据，int数组，每个int表示一个权限的申请结果，是否授予
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                //若权限申请成功，做出相关操作
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    //保存图片
                    if(picture != null) {
                        saveBitmap(picture);
                    }
                } else { //权限没有被允许
                    Toast.makeText(this, "权限申请失败", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * 保存位图到本地
     */
    @SuppressLint("SdCardPath")
    public void saveBitmap(Bitmap bitmap) {
        // The folder sits directly under the external storage root, so the single-level mkdir is
        // enough to create it.
        String path = android.os.Environment.getExternalStorageDirectory() + "/田管家";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdir();
        }

        // The name is the DateUtil format of the current time followed by the epoch seconds. For
        // example, 5,000,123 ms adds "5000" before ".jpg". The two Calendar calls read the clock
        // separately.
        File imageFile = new File(folder, DateUtil.dateFormat.format(Calendar.getInstance().getTimeInMillis()) +
                         Calendar.getInstance().getTimeInMillis() / 1000 + ".jpg");
        // Two saves within the same second give the same name, so the older file is replaced.
        if(imageFile.exists()) {
            imageFile.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting and the largest file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Log.i("save", "已经保存");

            //刷新本地文件
            //注意执行顺序：先保存本地文件。再刷新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(imageFile);
            intent.setData(uri);
            sendBroadcast(intent);

            Toast.makeText(this, "图片已保存在田管家目录", Toast.LENGTH_SHORT).show();
            exitWithAnimation();
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            exitWithAnimation();
        } catch (IOException e) {
            Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            exitWithAnimation();
        } finally {
            // Closes the stream again when an exception was thrown before the close in the try
            // block. Closing an already closed FileOutputStream does nothing.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void exitWithAnimation() {
        if(!isClosing) {
            isClosing = true;
            // On end, the flag is reset and the activity finishes. overridePendingTransition(0, 0)
            // turns off the system exit transition because the slide has already played.
            AnimationUtil.slideOutToBottom(pictureLayout, this, new AnimationUtil.OnAnimationEnd() {
                @Override
                public void onEnd() {
                    isClosing = false;
                    finish();

                    overridePendingTransition(0, 0);
                }
            });
        }
    }

}

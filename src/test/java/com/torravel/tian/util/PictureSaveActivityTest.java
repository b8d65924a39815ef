/*
 * Tests the sheet shown when a picture is long-pressed. It offers reading a QR code only when the
 * picture holds one, opens the code's page, and saves the picture under the app's folder on
 * external storage. The main test creates a trace code on the test server and sets its picture as
 * a record photo. It then walks from the home timeline to the gallery, long-presses the picture
 * and uses the sheet. The second test passes a plain green picture through the preview screen by
 * way of the static ImageData.imageBytes.
 */
package com.torravel.tian.util;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torravel.stubserver.FarmData;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.myview.PinchImageView;
import com.torravel.tian.recordfarming.qrcode.QRCodePreviewActivity;
import com.torravel.tian.recordfarming.qrcode.QRCodeTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PictureSaveActivityTest extends QRCodeTestBase {

    /** Shows the picture in the preview and long-presses it, as the picture screens do. */
    private PictureSaveActivity longPress(byte[] picture) throws Exception {
        // The preview shows whatever this static field holds, so it has to be set before the
        // activity is built.
        ImageData.imageBytes = picture;
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class).setup().get();
        preview.findViewById(R.id.image_preview_image).performLongClick();
        return next(preview, PictureSaveActivity.class);
    }

    /** The first view of the type under v, or null. */
    private static <T extends View> T find(View v, Class<T> type) {
        // The search is depth-first: v itself is checked before its children. The first match in
        // child order wins, so a match nested in an earlier child beats a later sibling.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    @Test
    public void readsTheCodeInARecordPhotoAndSavesIt() throws Exception {
        signInWithPlanting("东1号");
        String answer = rpc("qrcode", "add-qr-code-with-app", "{\"plantInfoId\":" + plantInfoId + ",\"isOver\":0,\"lotsNames\":[\"东1号\"]}");
        // The regex drops everything around the quoted field value and keeps group 1. If the field
        // is absent, replaceAll returns the whole answer unchanged.
        String contentUrl = answer.replaceAll(".*\"contentUrl\":\"([^\"]*)\".*", "$1");
        String codePath = answer.replaceAll(".*\"imageUrlBig\":\"([^\"]*)\".*", "$1");
        FarmData farm = FarmData.of(server.store);
        farm.imagePaths.put(4242L, codePath);                              // the code's picture as a record photo
        // Points the first stored record's first photo at the new id, so the timeline shows the
        // code's picture. The iteration order of records decides which record that is.
        farm.records.values().iterator().next().imageIds[0] = 4242L;

        MainActivity main = homeWithRecords(2);
        RecyclerView timeline = main.findViewById(R.id.till_record_main_recyclerview);
        View photo = null;
        // Scans the timeline rows until one has a non-empty picture grid, then takes its first
        // photo. The test expects at least one such row to be laid out.
        for (int k = 0; k < timeline.getChildCount() && photo == null; k++) {
            RecyclerView grid = timeline.getChildAt(k).findViewById(R.id.image_group_rv);
            if (grid != null && grid.getChildCount() > 0) photo = grid.getChildAt(0).findViewById(R.id.till_record_iv);
        }
        photo.performClick();
        ImageDetailActivity gallery = next(main, ImageDetailActivity.class);
        PinchImageView big = find(gallery.getWindow().getDecorView(), PinchImageView.class);
        // The gallery fills in the big picture after it opens. A long press before the picture is
        // long-clickable would do nothing, hence the wait.
        waitFor("the big picture (long press saves it)", big::isLongClickable);
        big.performLongClick();
        PictureSaveActivity save = next(gallery, PictureSaveActivity.class);

        assertEquals(View.VISIBLE, save.findViewById(R.id.read_qrcode).getVisibility());
        click(save, R.id.read_qrcode);
        QRCodePreviewActivity page = next(save, QRCodePreviewActivity.class);
        // The read-code button must open a web page at the URL encoded in the picture, which is
        // the contentUrl the server returned.
        assertEquals(contentUrl, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // The permission is granted before the save click, so the save goes ahead without a
        // permission prompt.
        shadowOf(save.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(save, R.id.save_picture);
        assertEquals("图片已保存在田管家目录", lastToast());
        // One file in the app's folder that decodes back to contentUrl shows that the saved bytes
        // are the code's picture.
        File[] files = new File(Environment.getExternalStorageDirectory(), "田管家").listFiles();
        assertEquals(1, files.length);
        assertEquals(contentUrl, decode(BitmapFactory.decodeFile(files[0].getPath())));
        waitFor("the sheet closes", save::isFinishing);
    }

    @Test
    public void aPictureWithoutACodeOffersOnlySaving() throws Exception {
        // A uniform green 64x64 PNG holds no code, so the read button must be hidden while saving
        // stays offered.
        Bitmap plain = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.GREEN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        plain.compress(Bitmap.CompressFormat.PNG, 100, out);
        PictureSaveActivity save = longPress(out.toByteArray());
        assertEquals(View.GONE, save.findViewById(R.id.read_qrcode).getVisibility());
        assertEquals(View.VISIBLE, save.findViewById(R.id.save_picture).getVisibility());
    }
}

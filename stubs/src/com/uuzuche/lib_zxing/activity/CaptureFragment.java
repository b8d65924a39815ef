// Stand-in for the QR scanner library's camera fragment (com.uuzuche.lib_zxing.activity.CaptureFragment),
// as farmguard/AddFarmLandGuardDeviceByScanActivity uses it: new CaptureFragment(), a_2.a(fragment, layout),
// a(listener), d() to scan again.
// A camera can't be had here: the fragment "sees" a picture file and decodes it with ZXing
// (com.google.zxing:core). The picture is the file named by the system property "scan.image", or else
// target/scan.png relative to the working directory (Maven runs tests in the project folder, so
// <project>/target/scan.png). It is read at each scan, so a test may set the property or write the file
// at any time before the scan.
// When it scans: when the fragment resumes, and on d() (scan again) when the picture is not the one it
// last reported (a test writes a new picture, then calls for a rescan). Each scan runs on the main looper.
// The listener (a_2.a_3) gets:
//   a(bitmap, text, type)  the decoded text, type 1 for a 2-D code (QR, Data Matrix, Aztec, PDF417,
//                          MaxiCode) or 2 for a 1-D bar code; bitmap is the picture;
//   a()                    the picture holds no code (or is no picture).
// No file there: the camera sees nothing, no call, and the next resume or d() looks again.
// A picture is reported once: after that only d() with a different picture scans again.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public class CaptureFragment extends Fragment {
    static final String ARG_LAYOUT = "scan_layout_id";
    private static final String TAG = "CaptureFragment";
    private static final String DEFAULT_IMAGE = "target/scan.png";
    private static final int TYPE_2D = 1;
    private static final int TYPE_1D = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private a_2.a_3 listener;
    private boolean armed = true;
    private String lastReported;

    public CaptureFragment() {
    }

    /** Sets the scan listener. */
    public void a(a_2.a_3 listener) {
        this.listener = listener;
    }

    /** Scan again: a picture other than the last one reported is scanned now. */
    public void d() {
        armed = true;
        if (isResumed()) {
            File file = imageFile();
            if (file.isFile() && !signature(file, readAll(file)).equals(lastReported)) {
                postScan();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getArguments() == null ? 0 : getArguments().getInt(ARG_LAYOUT, 0);
        if (layout != 0) {
            return inflater.inflate(layout, container, false);
        }
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (armed) {
            postScan();
        }
    }

    private void postScan() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        });
    }

    private void scan() {
        if (!armed || listener == null || !isResumed()) {
            return;
        }
        File file = imageFile();
        if (!file.isFile()) {
            Log.i(TAG, "no picture at " + file.getAbsolutePath() + ": nothing scanned");
            return;
        }
        byte[] content = readAll(file);
        if (content == null) {
            return;
        }
        String sig = signature(file, content);
        if (sig.equals(lastReported)) {
            return;
        }
        armed = false;
        lastReported = sig;
        Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
        Result result = decode(bitmap);
        if (result != null) {
            listener.a(bitmap, result.getText(), typeOf(result.getBarcodeFormat()));
        } else {
            listener.a();
        }
    }

    private static File imageFile() {
        String path = System.getProperty("scan.image");
        if (path == null || path.trim().isEmpty()) {
            path = DEFAULT_IMAGE;
        }
        return new File(path).getAbsoluteFile();
    }

    private static String signature(File file, byte[] content) {
        return file.getAbsolutePath() + ":" + (content == null ? -1 : content.length) + ":"
                + (content == null ? 0 : Arrays.hashCode(content));
    }

    private static byte[] readAll(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Decodes the picture's pixels (read with BitmapFactory.decodeByteArray; both of Robolectric's
     *  graphics modes give real pixels that way). */
    private static Result decode(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return decode(w, h, pixels);
    }

    private static Result decode(int width, int height, int[] pixels) {
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            // try the other binarizer
        }
        try {
            return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        }
    }

    private static int typeOf(BarcodeFormat format) {
        switch (format) {
            case QR_CODE:
            case DATA_MATRIX:
            case AZTEC:
            case PDF_417:
            case MAXICODE:
                return TYPE_2D;
            default:
                return TYPE_1D;
        }
    }
}

/*
 * Turns an Android bitmap into the one-byte-per-pixel greyscale grid that ZXing decoders read. The
 * constructor converts every pixel once into a row-major matrix, and getRow and getMatrix then
 * serve one row of it or all of it. The file-path constructor decodes the file first and reports
 * an unreadable file as FileNotFoundException.
 */
package com.torravel.tian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

import java.io.FileNotFoundException;

public class BitmapLuminanceSource extends LuminanceSource {
    /**
     * Holds width*height bytes in row-major order; luminance values above 127 wrap to negative
     * bytes.
     */
    private final byte[] matrix;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        this.matrix = new byte[width * height];

        for(int y = 0; y < height; ++y) {
            int offset = y * width;

            for(int x = 0; x < width; ++x) {
                int pixel = pixels[offset + x];
                // Alpha is ignored; the shift binds tighter than the mask, so each line pulls out
                // one 8-bit channel.
                int r = pixel >> 16 & 255;
                int g = pixel >> 8 & 255;
                int b = pixel & 255;
                if (r == g && g == b) {
                    this.matrix[offset + x] = (byte)r;
                } else {
                    // 近似亮度: (r + 2g + b) / 4
                    this.matrix[offset + x] = (byte)(r + g + g + b >> 2);
                }
            }
        }

    }

    public BitmapLuminanceSource(String filePath) throws FileNotFoundException {
        this(loadBitmap(filePath));
    }

    @Override
    public byte[] getMatrix() {
        return this.matrix;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y >= 0 && y < this.getHeight()) {
            int width = this.getWidth();
            // A caller array that holds at least one row is reused and its extra tail is left
            // untouched; otherwise a new array is allocated.
            if (row == null || row.length < width) {
                row = new byte[width];
            }

            System.arraycopy(this.matrix, y * width, row, 0, width);
            return row;
        } else {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
    }

    private static Bitmap loadBitmap(String filePath) throws FileNotFoundException {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            // BitmapFactory returns null for a missing or undecodable file, and that null is
            // turned into this exception here.
            throw new FileNotFoundException("Couldn\'t open " + filePath);
        } else {
            return bitmap;
        }
    }
}

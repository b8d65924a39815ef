// Stand-in for GPrinter's LabelCommand (com.gprinter.command.LabelCommand), with the members
// recordfarming/qrcode/QRCodeActivity calls. It builds a plain TSPL label program as a byte list:
// each add... appends one text line ending in CR LF (text in GB18030 for the simplified-Chinese font);
// addBitmap scales the picture to the given width and appends it as 1 bit per dot (dark dots 0).
// getCommand() returns the bytes built so far. No printer is involved.
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

public class LabelCommand {
    private static final Charset TEXT_CHARSET = Charset.forName("GB18030");

    public enum DIRECTION {
        FORWARD(0);
        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }
    }

    public enum MIRROR {
        NORMAL(0);
        private final int value;

        MIRROR(int value) {
            this.value = value;
        }
    }

    public enum BITMAP_MODE {
        OVERWRITE(0);
        private final int value;

        BITMAP_MODE(int value) {
            this.value = value;
        }
    }

    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2");
        private final String value;

        FONTTYPE(String value) {
            this.value = value;
        }
    }

    public enum ROTATION {
        ROTATION_0(0);
        private final int value;

        ROTATION(int value) {
            this.value = value;
        }
    }

    public enum FONTMUL {
        MUL_1(1);
        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }
    }

    public enum FOOT {
        F5(1);
        private final int value;

        FOOT(int value) {
            this.value = value;
        }
    }

    public enum RESPONSE_MODE {
        ON
    }

    private final Vector<Byte> command = new Vector<Byte>();

    public LabelCommand() {
    }

    public void addSize(int widthMm, int heightMm) {
        line("SIZE " + widthMm + " mm," + heightMm + " mm");
    }

    public void addGap(int gapMm) {
        line("GAP " + gapMm + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        line("DIRECTION " + direction.value + "," + mirror.value);
    }

    public void addReference(int x, int y) {
        line("REFERENCE " + x + "," + y);
    }

    public void addTear(EscCommand.ENABLE enable) {
        line("SET TEAR " + enable.name());
    }

    public void addCls() {
        line("CLS");
    }

    public void addErase(int x, int y, int width, int height) {
        line("ERASE " + x + "," + y + "," + width + "," + height);
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xMul, FONTMUL yMul, String text) {
        String body = text == null ? "" : text.replace("\"", "\\[\"]");
        line("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + ","
                + xMul.value + "," + yMul.value + ",\"" + body + "\"");
    }

    public void addBitmap(int x, int y, BITMAP_MODE mode, int width, Bitmap bitmap) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int widthBytes = (width + 7) / 8;
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] dots = new byte[widthBytes * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int p = pixels[row * width + col];
                int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                boolean dark = Color.alpha(p) >= 128 && luminance < 128;
                if (!dark) {
                    dots[row * widthBytes + col / 8] |= (byte) (0x80 >> (col % 8));
                }
            }
        }
        // Pad bits past the right edge are white.
        for (int row = 0; row < height; row++) {
            for (int col = width; col < widthBytes * 8; col++) {
                dots[row * widthBytes + col / 8] |= (byte) (0x80 >> (col % 8));
            }
        }
        append(("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode.value + ",")
                .getBytes(TEXT_CHARSET));
        append(dots);
        append(new byte[]{'\r', '\n'});
    }

    public void addFeed(int dots) {
        line("FEED " + dots);
    }

    public void addPrint(int sets, int copies) {
        line("PRINT " + sets + "," + copies);
    }

    public void addSound(int level, int interval) {
        line("SOUND " + level + "," + interval);
    }

    public void addCashdrwer(FOOT foot, int onTime, int offTime) {
        line("CASHDRAWER " + foot.value + "," + onTime + "," + offTime);
    }

    public void addQueryPrinterStatus(RESPONSE_MODE mode) {
        line("SET RESPONSE " + mode.name());
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    private void line(String text) {
        append((text + "\r\n").getBytes(TEXT_CHARSET));
    }

    private void append(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }
}

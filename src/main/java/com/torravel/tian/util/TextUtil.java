/*
 * Static helpers for Android text, numbers and images. They cover random ids, zero padding, pinyin
 * conversion with pinyin4j, joining and splitting, parsing query strings and slash-delimited text
 * into JSONObject, lenient number formatting and parsing, Base64, phone-number checks and masking,
 * and bitmap work (rounded corners, grayscale, square thumbnails, sampled decoding).
 * linkifyPhoneNumbers finds numbers with the shared phonePattern and styles its dialog text with
 * buildHighlightedText. On tap it asks for CALL_PHONE through BaseActivity before dialing. Most
 * other methods stand alone, and many catch exceptions and return the input, zero or a default
 * instead of throwing.
 */
package com.torravel.tian.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;

import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.json.JSONException;
import org.json.JSONObject;

import com.torravel.tian.util.permission.PermissionListener;

public class TextUtil {

    /**
     * 生成12位编码：随机小写字母 + UUID 末尾11位
     *
     * @return string 随机字符串
     */
    public static String generateRandomId() {
        String uuid = UUID.randomUUID().toString();
        // The last group of a UUID string is 12 hex digits, so the last 11 characters are all hex
        // with no dash.
        uuid = uuid.substring(uuid.length() - 11);
        // nextInt(26) added to 'a' gives a letter from a to z. Because the cast makes it a char,
        // the + is string concatenation, so the result is 12 characters.
        return (char) (new Random().nextInt(26) + 'a') + uuid;
    }

    /**
     * Left-pads num with zeros up to digits characters, for example padNumber(4, 7) gives "0007".
     * If num already has that many characters or more, as in padNumber(2, 123), it comes back
     * unchanged.
     */
    public static String padNumber(int digits, int num) {
        String format = "";
        String numStr = String.valueOf(num);
        for (int i = 0; i < digits - numStr.length(); i++) {
            format += "0";
        }
        format += numStr;
        return format;
    }
    /**
     * 将中文转换成拼音缩写
     * @param str
     * @return
     */
    public static String toPinyinAbbreviation(String str) {
        // Null gives "". ASCII digits are kept and every other character is reduced to the first
        // letter of its first pinyin reading, so "北京2" gives "bj2".
        if (str == null)
            return "";
        String tempStr = "";
        for (int i = 0; i < str.length(); i++) {
            char tempC = str.charAt(i);
            if (tempC >= '0' && tempC <= '9') {// 数字
                tempStr += tempC;
            } else
            {
                try {
                    String[] pinYin = PinyinHelper.toHanyuPinyinStringArray(tempC);
                    // pinyin4j returns null for characters that have no Chinese reading, so this
                    // throws. The catch then drops letters, spaces and punctuation. Characters
                    // with several readings use the first one listed.
                    tempStr += pinYin[0].charAt(0);
                } catch (Exception e) {
                    // 无法转换的字符直接忽略
                }
            }
        }
        return tempStr;
    }
    /*
     * 根据中文转换成汉语拼音
     * @param message
     * @return
     */
    public static String toPinyin(String message) {
        char[] pyCharArr;
        // Unlike toPinyinAbbreviation there is no null check here, so a null message throws.
        pyCharArr = message.toCharArray();
        // 创建 HanyuPinyinOutputFormat 实例
        HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
        // 设定转换格式，小写，没有声调
        hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // With these settings a character gives a reading such as "bei" rather than "BEI" or
        // "bei3".
        hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
         /*
         * 保存转换后的中文字符, 初始化为空
         */
        String pyStr = "";
        for (int i = 0; i < pyCharArr.length; i++) {
            // 汉字的拼音
            if (pyCharArr[i] > 128) { // 汉字的话
                try {
                    pyStr += PinyinHelper.toHanyuPinyinStringArray(pyCharArr[i],
                            hanyuPinyinOutputFormat)[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pyStr;
    }

    /**
     * 检查文本是否有效
     *
     * @param string
     * @return
     */
    public static boolean isValidText(String string) {
        // Gives exactly the negation of isEmpty for every input: null, the literal "null" and
        // whitespace-only text are all invalid.
        return string != null && !"null".equals(string) && !"".equals(string.trim());
    }

    public static String join(Object[] array, String split, String defaultValue) {
        // Arrays.asList throws on a null array, so this overload never reaches the null-returning
        // branch of the iterator version.
        return join(Arrays.asList(array).iterator(), split, defaultValue);
    }

    /**
     * 将可找到字符串数组按照某个分隔符连接成为一个字符串.
     *
     * @param it
     * @param split
     * @param defaultValue
     * @return
     */
    public static String join(Iterator<?> it, String split, String defaultValue) {
        // A null iterator gives null, not the empty string.
        if (it == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        while (it.hasNext()) {
            Object item = it.next();
            // The separator goes before every item and null items become defaultValue: ["a", null,
            // "c"] with "," and "-" builds ",a,-,c", which then becomes "a,-,c".
            result.append(split);
            result.append(item == null ? defaultValue : item);
        }
        // The leading separator is removed whatever its length; an empty iterator gives "".
        if (result.length() > 0) {
            result.delete(0, split.length());
        }
        return result.toString();
    }


    /**
     * Null items are written as empty text.
     */
    public static String join(Iterator<?> it, String split) {
        return join(it, split, "");
    }


    /**
     * Same as the iterator form; null items become empty text.
     */
    public static String join(Object[] it, String split) {
        return join(it, split, "");
    }

    /**
     * 解析queryString 返回一个JSONObject对象, 仅处理map为单个String的情形.
     *
     * @param queryString
     * @return
     * @throws Exception
     */
    public static JSONObject parseQueryString(String queryString) throws Exception {
        // A null query gives an empty object.
        JSONObject jsonObject = new JSONObject();
        if (queryString == null) {
            return jsonObject;
        }
        String[] parameters = queryString.split("&");
        for (String parameter : parameters) {
            // A pair without '=' or with an empty value gets "". Text after a second '=' is
            // dropped.
            String[] paramspair = parameter.split("=");
            String key = paramspair[0];
            // Only the value is URL-decoded, so "+" and "%20" become spaces while keys stay raw.
            // For a repeated key the later pair wins: "a=1&b=x%20y&a=2" gives {"a":"2","b":"x y"}.
            String value = paramspair.length > 1 ? URLDecoder.decode(paramspair[1], "UTF-8") : "";
            jsonObject.put(key, value);
        }
        return jsonObject;
    }

    /**
     * 解析字符串 返回json对象 解析规则为 key=value/key=value...
     *
     * @param string
     * @return
     * @throws JSONException
     */
    public static JSONObject toJsonObject(String string) throws JSONException {
        // An empty string throws at charAt(0) and null throws before that. Only one leading slash
        // is removed.
        if (string.charAt(0) == '/') {
            string = string.replaceFirst("/", "");
        }
        string = string.replaceAll("/", ",");
        string = string.replaceAll("=", ":");
        // The slashes become commas and the equals signs colons, so "/a=1/b=x" becomes
        // "{a:1,b:x}". org.json's tokener accepts those unquoted keys and values, making a a
        // number and b a string. A value holding '=' or '/' would be split apart.
        return new JSONObject("{" + string + "}");
    }

    public static String toShortKey(String key) {
        if (key == null)
            return key;
        // Dots become underscores one for one, so the length check below sees the original length.
        key = key.replaceAll("\\.", "_");
        if (key.length() == 40) {
            // Only keys of exactly 40 characters are shortened, to the 12 characters at indexes 26
            // to 37. Other lengths return with just the dot replacement.
            key = key.substring(26, 38);
        }
        return key;
    }

    /**
     * The Object return type lets the result go straight into a JSONObject: JSONObject.NULL for
     * null, otherwise text such as "[1,-2,3]". Bytes are signed, so 0xFF prints as -1.
     */
    public static Object byteArrayToString(byte[] byteArray) {
        if (byteArray == null)
            return JSONObject.NULL;
        StringBuilder builder = new StringBuilder("[");
        for (int index = 0; index < byteArray.length; index++) {
            if (index > 0)
                builder.append(",");
            builder.append(byteArray[index]);
        }
        return builder.append("]").toString();
    }

    public static String formatTwoDecimals(String num) {
        try {
            // A lone "." is returned as typed, for a number still being entered.
            if (num.equals(".")) {
                return ".";
            }
            double x = Double.parseDouble(num);
            // Zero is returned directly, which also turns "-0" into "0.00" rather than "-0.00".
            if (x == 0)
                return "0.00";
            //将数值转换成两位小数点
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // No rounding mode is set here, so DecimalFormat's HALF_EVEN applies and "1.125" gives
            // "1.12", while the double overload gives "1.13". Text that does not parse, or null,
            // comes back unchanged from the catch.
            return decimalFormat.format(x);
        } catch (Exception e) {
            return num;
        }
    }

    public static String formatDecimal(String num) { return formatTwoDecimals(num); }

    public static String formatTwoDecimals(double d) {
        try {
            if (d == 0)
                return "0.00";
            //将数值转换成两位小数点
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // HALF_UP rounds exact halves away from zero: 1.125, which is exact in binary, gives
            // "1.13".
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(d);
        } catch (Exception e) {
            return d + "";
        }
    }

    /**
     * Same guards as formatTwoDecimals(String), but with no fraction digits. HALF_EVEN rounding
     * turns "2.5" into "2" and "3.5" into "4", and unparsable text comes back unchanged.
     */
    public static String formatInteger(String num) {
        try {
            if (num.equals(".")) {
                return ".";
            }
            double x = Double.parseDouble(num);
            if (x == 0)
                return "0";
            //将数值转换成0位小数点
            DecimalFormat decimalFormat = new DecimalFormat("###");
            return decimalFormat.format(x);
        } catch (Exception e) {
            return num;
        }
    }

    /**
     * 检查一个string是不是空字符串
     *
     * @param string
     * @return
     */
    public static boolean isEmpty(String string) {
        // Only the exact text "null" counts as empty; " null " with spaces does not.
        return string == null || "".equals(string.trim()) || "null".equals(string);
    }
    public static boolean isNotEmpty(String string) { return !isEmpty(string); }

    /**
     * 圆角图片
     *
     * @param pixels 角度的大小,
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, int pixels) {
        // Returns a new ARGB_8888 bitmap of the same size and leaves the input unchanged. pixels
        // is the corner radius on both axes.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        // The output starts fully transparent, so the corners cut away by the mask show through.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the opacity of this colour matters: SRC_IN later replaces its RGB with the bitmap's
        // pixels.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // The mask must be drawn before SRC_IN is set. SRC_IN keeps source pixels only where the
        // destination is already opaque, so the bitmap shows only inside the rounded rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * change to gray bitmap
     *
     * @param bitmap
     * @return
     */
    public final static Bitmap toGrayscale(Bitmap bitmap) {
        // Returns a new same-size ARGB_8888 copy. Saturation 0 replaces each colour with its
        // luminance-weighted grey and keeps alpha.
        int width, height;
        height = bitmap.getHeight();
        width = bitmap.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bitmap, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * 按 AppState 两个值中较小者的 1/ratio 缩放图片，并裁成圆角正方形
     *
     * @param bitmap
     * @param pixels   圆角半径
     * @param activity
     * @param ratio    边长的除数
     * @return
     */
    public static Bitmap createRoundedThumbnail(Bitmap bitmap, int pixels,
                                                Activity activity, int ratio) {
        activity.getWindowManager().getDefaultDisplay();
        // The side is min(AppState.screenWidth, AppState.screenHeight) divided by ratio; a ratio of 0
        // throws. Example: 540 with ratio 3 gives a 180x180 result.
        int layout_width = AppState.screenWidth > AppState.screenHeight ? AppState.screenHeight
                : AppState.screenWidth;
        int widthOrig = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        int heightNew = layout_width / ratio;
        int widthNew = heightNew;
        // 计算缩放比例
        float scaleWidth = ((float) widthNew) / widthOrig;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // One factor scales both axes, set by the width, so the aspect ratio is kept. A 360x720
        // source with a side of 180 is scaled by 0.5 to 180x360.
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        Bitmap calcBmp = Bitmap.createBitmap(bitmap, 0, 0, widthOrig, heightOrg,
                matrix, true);

        Bitmap output = Bitmap.createBitmap(widthNew, heightNew, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, widthNew, heightNew);
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Only the top-left widthNew by heightNew part of the scaled image is drawn, so in the
        // 180x360 example the lower half is cut off before the corners are rounded.
        canvas.drawBitmap(calcBmp, rect, rect, paint);
        return output;
    }

    /**
     * Base64编码
     *
     * @param str
     * @return
     */
    public static String base64Encode(String str) {
        try {
            // getBytes uses the platform default charset. Base64.DEFAULT wraps lines every 76
            // characters and ends with a newline. A null str fails in the try and comes back as
            // null.
            return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * 压缩解析图片
     *
     * @param imagePath
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth,
                                             int reqHeight) {
        if (imagePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass decodes only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        // Zero sizes mean the file could not be read or decoded, so null is returned.
        if (imgWidth == 0 || imgHeight == 0) {
            return null;
        }
        // The larger integer ratio, never below 1, becomes inSampleSize. A 4000x3000 image for
        // 800x800 gives ratios 5 and 3, so it uses 5. The decoder rounds that down to a power of
        // two and yields 1000x750. A required size of 0 throws.
        int widthRatio = imgWidth / reqWidth;
        int heightRatio = imgHeight / reqHeight;
        if (widthRatio >= heightRatio) {
            if (widthRatio < 1) {
                widthRatio = 1;
            }
            options.inSampleSize = widthRatio;
        } else {
            if (heightRatio < 1) {
                heightRatio = 1;
            }
            options.inSampleSize = heightRatio;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Base64解码
     *
     * @param base64Str
     * @return
     */
    public static String base64Decode(String base64Str) {
        try {
            return new String(Base64.decode(base64Str.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            return base64Str;
        }
    }

    /**
     * 判断是否手机号码
     *
     * @param mobileNumber
     * @return
     */
    public static boolean isMobileNumber(String mobileNumber) {
        // Dashes and spaces are removed first, so "138-1234-5678" passes. The pattern then needs
        // 11 digits, starting with 0 or 1, then 3 to 9. Null throws.
        mobileNumber = mobileNumber.replace("-", "").toString().replace(" ", "");
        return Pattern.compile("^(([0-1][3-9]))\\d{9}$").matcher(mobileNumber.trim()).matches();
    }

    /**
     * 判断是否包含中文
     *
     * @param content
     * @return
     */
    public static boolean containsNonAscii(String content) {
        // On Android the default charset is UTF-8, where each non-ASCII char takes two or more
        // bytes. So "中a" has 2 chars and 4 bytes and gives true.
        return content.getBytes().length != content.length();
    }

    /**
     * return whether the target string equals the string in type array  returnIndex
     *
     * @param typeArray
     * @param type
     * @return
     */
    public static int indexOfString(String[] typeArray, String type) {
        // Returns the index of the first equal element. A missing value and a null array both give
        // 0, the same as a match at index 0.
        try {
            for (int i = 0; i < typeArray.length; i++) {
                if (typeArray[i].equals(type)) {
                    return i;
                }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 将list转换成string, 中间用英文逗号分隔
     *
     * @param items
     * @return
     */
    public static String joinWithComma(List<String> items) {
        // Null gives null and an empty list gives "". isFirst is false only until the first item
        // is written, so commas go between items: ["a","b"] gives "a,b". Null items are written as
        // "null".
        if (items == null)
            return null;
        StringBuilder builder = new StringBuilder();
        boolean isFirst = false;
        for (String s : items) {
            if (isFirst) {
                builder.append(",");
            } else {
                isFirst = true;
            }
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * 将String转换成List, 原字符串中使用英文逗号分隔
     *
     * @param str
     * @return
     */
    public static List<String> splitToList(String str) {
        // Null or "" gives null rather than an empty list.
        if (TextUtils.isEmpty(str))
            return null;
        List<String> result = new ArrayList<>();
        // split drops trailing empty parts but keeps inner ones: "a,b," gives [a, b] and "a,,b"
        // gives [a, "", b]. Spaces are kept.
        String[] arr = str.split(",");
        for (String s : arr) {
            result.add(s);
        }
        return result;
    }

    /**
     * 替换消息内容中的手机号码
     *
     * @param sourceString
     * @return
     */
    public static String maskPhoneNumbers(String sourceString) {
        // Text shorter than 11 chars, or with no '1', cannot hold a number and is returned as is.
        if (sourceString.length() < 11 || !sourceString.contains("1")) {
            return sourceString;
        }
        // Each 11-char window must be a whole match: 13x, 145/147, 15 followed by any digit but 4,
        // 17x or 18x, then 8 more digits.
        Pattern p = Pattern.compile("^((13[0-9])|(14[57])|(15[^4(\\D])|(18[0-9])|(17[0-9]))\\d{8}$");
        // 从内容中查找出手机号码，并替换
        int start = sourceString.indexOf("1");
        int end = start + 11;
        while (end <= sourceString.length()) {
            String phoneString = sourceString.substring(start, end);
            if (p.matcher(phoneString.trim()).matches()) {
                // start moves 3 past the window start, so the prefix stays and the last 8 digits
                // are masked. "call 13812345678 now" becomes "call 138******** now". The mask is
                // also 8 chars, so later indexes stay valid. String.replace masks every occurrence
                // of those 8 digits in the text.
                sourceString = sourceString.replace(sourceString.substring(start += 3, end), "********");
                start = end;
            } else {
                // Windows that do not match move on by one char, so every later position is
                // checked, not only positions holding a '1'.
                start += 1;
            }
            end = start + 11;
        }
        return sourceString;
    }

    /**
     * 构建特殊文本
     *
     * @param text
     * @param isSpecial
     * @param specialFontColor
     * @param specialBgColor
     * @param fontStyle
     * @return
     */
    public static SpannableString buildHighlightedText(@NonNull String text,
                                                       boolean isSpecial, int specialFontColor,
                                                       int specialBgColor, int fontStyle) {
        int length = text.length();
        int bgColor;
        // When isSpecial is set, both colour arguments are resource ids resolved through the app
        // context. If the background lookup throws, the raw value is kept and the font colour is
        // not resolved.
        if (isSpecial) {
            try {
                bgColor = ApplicationController.getAppContext().getResources().getColor(specialBgColor);
                specialFontColor = ApplicationController.getAppContext().getResources().getColor(specialFontColor);
            } catch (Resources.NotFoundException nfe) {
                bgColor = specialBgColor;
            }
        } else {
            bgColor = specialBgColor;
        }
        // Initializing the span object
        final BackgroundColorSpan highlightSpan =
                new BackgroundColorSpan(bgColor);
        final ForegroundColorSpan fgColorSpan =
                new ForegroundColorSpan(specialFontColor);
        SpannableString highlightedText = new SpannableString(text);
        // Applying highlighting
        highlightedText.setSpan(highlightSpan, 0, length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // All three spans cover the whole text. With EXCLUSIVE_EXCLUSIVE, text later inserted at
        // either end is left unstyled.
        highlightedText.setSpan(fgColorSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        highlightedText.setSpan(new StyleSpan(fontStyle), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return highlightedText;
    }

    public static double parseDoubleSafe(String string) {
        try {
            // Empty text, "null", a lone "." or "-" (partly typed numbers), and anything
            // unparsable all give 0.
            if (isEmpty(string) || string.equals(".") || string.equals("-")) {
                return 0.00;
            }
            return Double.parseDouble(string);
        } catch (Exception e) {
            return 0.00;
        }
    }

    public static int parseIntSafe(String string) {
        try {
            // Integer.parseInt rejects decimals, so "3.5" gives 0 through the catch, as do values
            // beyond the int range.
            if (isEmpty(string) || string.equals(".") || string.equals("-")) {
                return 0;
            }
            return Integer.parseInt(string);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 设置电话号码点击
     *
     * @param text
     */
    public static CharSequence linkifyPhoneNumbers(final CharSequence text) {
        String str = text.toString();
        SpannableString spannableString = new SpannableString(str);
        Matcher matcher = phonePattern.matcher(str);
        int startIndex = 0;
        // The next search starts where the last match ended, so matches never overlap.
        while (matcher.find(startIndex)) {
            final String matchText = matcher.group();
            int fromIndex = str.indexOf(matchText, startIndex);
            int toIndex = fromIndex + matchText.length();
            startIndex = toIndex;

            // The ClickableSpan gets taps only when the TextView uses a link movement method.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(final View widget) {
                    final Dialog dialog = new Dialog(widget.getContext(), R.style.CustomDialog);
                    dialog.setContentView(R.layout.dialog_phone);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    Button okBtn = (Button) dialog.findViewById(R.id.btn_ok);
                    Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
                    TextView dialogTextView = (TextView) dialog.findViewById(R.id.dialog_phone_content_tv);
                    final SpannableStringBuilder style = new SpannableStringBuilder();
                    // Spaces and dashes are removed, so "138 1234 5678" is shown and dialed as
                    // "13812345678".
                    String needChange = matchText.trim().replaceAll(" ", "").replaceAll("-", "");
                    style.append("是否拨打 ")
                            .append(buildHighlightedText(needChange, true, R.color.text_blue_color, android.R.color.transparent, Typeface.NORMAL))
                            .append(" ?");
                    dialogTextView.setText(style);
                    final String number = needChange;
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Uri uri = Uri.parse("tel:" + number);
                            // ACTION_CALL dials directly and needs the CALL_PHONE runtime
                            // permission, so it is checked before startActivity.
                            final Intent intent = new Intent(Intent.ACTION_CALL, uri);
                            if (ActivityCompat.checkSelfPermission(widget.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // The dialog is dismissed and the call placed only after the
                                // permission is granted. On denial a toast is shown and the dialog
                                // stays open.
                                BaseActivity.requestRuntimePermissions(
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        new PermissionListener() {
                                            @Override
                                            public void onGranted() {
                                                // 权限被授予处理拨打电话
                                                dialog.dismiss();
                                                widget.getContext().startActivity(intent);
                                            }

                                            @Override
                                            public void onDenied(List<String> deniedPermissions) {
                                                // 权限未被授予则拒绝操作
                                                ErrorMessages.showToastIfActive(widget.getContext(), "权限被拒绝");
                                            }
                                        }
                                );
                            } else {
                                dialog.dismiss();
                                widget.getContext().startActivity(intent);
                            }
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The super call sets the link colour and an underline, and the underline is
                    // then removed.
                    super.updateDrawState(ds);
                    //去掉下划线
                    ds.setUnderlineText(false);
                }
            }, fromIndex, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A separate blue ForegroundColorSpan covers the same range as the click span.
            spannableString.setSpan(new ForegroundColorSpan(ApplicationController.getInstance().getResources().getColor(R.color.text_blue_color)),
                    fromIndex, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static int getTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        // getTextBounds gives the tight box around the glyphs' ink, not the advance width, so "a"
        // reports a smaller height than "Ag".
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    public static int getTextWidth(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    public static boolean isDigitsOnly(CharSequence text) {
        if (text == null)
            return false;
        // With * the empty string also matches and gives true. Only ASCII digits 0 to 9 count.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(text);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    public static boolean isDecimal(CharSequence text) {
        if (text == null)
            return false;
        // Needs an optional minus, at least one digit and, if there is a point, digits after it:
        // "-3.5" passes, while "3.", ".5" and "+1" do not.
        Pattern pattern = Pattern.compile("^-?[0-9]+([.][0-9]+)?$");
        Matcher matcher = pattern.matcher(text);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Matches three or more groups of 3 or more digits joined by dashes, such as "010-1234-5678",
     * or by whitespace, such as "138 1234 5678". It also matches any single run of 3 or more
     * digits.
     */
    public static final Pattern phonePattern = Pattern.compile("(\\d{3,}-*){3,}|(\\d{3,}\\s*){3,}|\\d{3,}");

    public static InputFilter numberInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String destString = dest.toString();
            Pattern p = Pattern.compile("[0-9]*");
            // Deletions have an empty source and are accepted as they are.
            if ("".equals(source.toString())) {
                return null;
            }
            Matcher m = p.matcher(source);
            // Once the text has a decimal point, only digits pass, so a second point is refused.
            if (destString.contains(".")) {
                if (!m.matches()) return dest.subSequence(dstart, dend);
            } else {
                if (!m.matches() && !source.equals(".")) return dest.subSequence(dstart, dend);
            }
            if (!source.toString().equals("") && !source.toString().equals(".")) {
                // The value is checked as if source were appended at the end, whatever the cursor
                // position. "99999999" followed by "9" gives 999999999, which is over the limit
                // and refused.
                double inputV = Double.parseDouble(destString + source.toString());
                if (inputV > 99999999) {
                    return dest.subSequence(dstart, dend);
                }
                if (inputV == 99999999 && source.toString().equals(".")) {
                    return dest.subSequence(dstart, dend);
                }
            }
            if (destString.contains(".")) {
                // Measured from the cursor to the point: with "12.34" and the cursor at the end, 5
                // - 2 = 3, so a third decimal is refused. Digits typed before the point still pass
                // this check.
                if (dend - destString.indexOf(".") > 2) {
                    return dest.subSequence(dstart, dend);
                }
            }
            return dest.subSequence(dstart, dend) + source.toString();
        }
    };
}

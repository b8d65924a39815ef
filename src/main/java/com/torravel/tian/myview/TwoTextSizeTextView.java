/*
 * View that draws, from left to right, an icon, a large text and a smaller text, with both texts
 * on one shared baseline. XML attributes set the icon, both texts, the two sizes and colours, and
 * a start margin, and each has a default. Two paints hold the large and small styles. onMeasure
 * sizes the view from the text widths. onDraw advances a running x offset past each drawn piece.
 * setText replaces only the large text.
 */
package com.torravel.tian.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.tian.R;
import com.torravel.tian.util.DensityUtil;

/**
 * 功能：图标加两种字号的文本
 */

@SuppressLint("AppCompatCustomView")
public class TwoTextSizeTextView extends View {

    private String itemText;
    private String itemTextSmall;
    private Paint cmPaint;
    private Paint paintSmall;
    /**
     * This is a drawable resource id, and it is decoded again on every draw.
     */
    private int itemIcon;
    private int textStartMargin;
    private int textSize;
    private int textSizeSmall;
    private int textColor;
    private int textColorSmall;

    public TwoTextSizeTextView(Context context) {
        this(context, null);
    }

    public TwoTextSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoTextSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TwoTextSizeTextView);
        itemIcon = typedArray.getResourceId(R.styleable.TwoTextSizeTextView_twoSizeIcon,R.drawable.ic_t_parameter1);
        itemText = typedArray.getString(R.styleable.TwoTextSizeTextView_twoSizeText);
        itemTextSmall = typedArray.getString(R.styleable.TwoTextSizeTextView_twoSizeTextSmall);
        // Defaults are 24dp for the large text and 12dp for the small text, converted to pixels
        // and truncated to int.
        textSize = (int) typedArray.getDimension(R.styleable.TwoTextSizeTextView_twoSizeTextSize, DensityUtil.dpToPx(context,24));
        textSizeSmall = (int) typedArray.getDimension(R.styleable.TwoTextSizeTextView_twoSizeTextSizeSmall, DensityUtil.dpToPx(context,12));
        textStartMargin = (int) typedArray.getDimension(R.styleable.TwoTextSizeTextView_twoSizeTextStartMargin, 0);
        textColor = typedArray.getColor(R.styleable.TwoTextSizeTextView_twoSizeTextColor, context.getResources().getColor(R.color.color_white));
        textColorSmall = typedArray.getColor(R.styleable.TwoTextSizeTextView_twoSizeTextColorSmall, context.getResources().getColor(R.color.white_perce_50));
        typedArray.recycle();
        cmPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cmPaint.setColor(textColor);
        cmPaint.setTextAlign(Paint.Align.LEFT);
        cmPaint.setTextSize(textSize);

        paintSmall = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSmall.setTextAlign(Paint.Align.LEFT);
        paintSmall.setTextSize(textSizeSmall);
        paintSmall.setColor(textColorSmall);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制图标
        Paint.FontMetricsInt fm = cmPaint.getFontMetricsInt();
        // A baseline that vertically centers the large font's top-to-bottom box. Example: height
        // 60, top -28 and bottom 7 give 30 + 17 - 7 = 40.
        int centerY = getHeight() / 2 + (fm.bottom - fm.top) / 2 - fm.bottom;
        int offset = textStartMargin;
        // The bitmap is decoded on every onDraw call.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(),itemIcon);
        // The icon sits at the start margin and is centered vertically in the view.
        canvas.drawBitmap(bitmap, offset, (this.getHeight() - bitmap.getHeight())/2, cmPaint);

        //绘制大文本
        if(!TextUtils.isEmpty(itemText)){
            // The large text starts 5dp after the right edge of the icon.
            offset += bitmap.getWidth() + DensityUtil.dpToPx(getContext(),5);
            canvas.drawText(itemText, offset, centerY, cmPaint);
        }

        // 偏移量再加上文字宽度,绘制旁边的小文本
        if(!TextUtils.isEmpty(itemTextSmall)){
            // The small text starts after the large text's measured width plus 4dp. A null large
            // text counts as zero width.
            offset += (int) cmPaint.measureText(itemText == null ? "" : itemText) + DensityUtil.dpToPx(getContext(),4);
            canvas.drawText(itemTextSmall, offset, centerY, paintSmall);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size the superclass computes is replaced just below, so the measure specs have no
        // effect on the result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 计算控件的宽高
        int width = DensityUtil.dpToPx(getContext(),36) + (int) cmPaint.measureText(itemText == null ? "" : itemText) + (int) cmPaint.measureText(itemTextSmall == null ? "" : itemTextSmall) + textStartMargin;
        // Height is 10dp plus the large text size. For example, a 24dp size at density 2 gives 20
        // + 48 = 68px.
        int height = DensityUtil.dpToPx(getContext(),10) + textSize;
        setMeasuredDimension(width, height);
    }

    public void setText(String text){
        // Null or empty input shows a dash instead.
        if(TextUtils.isEmpty(text)){
            itemText="—";
        }else{
            itemText = text;
        }
        // Only a redraw is requested, so the width measured earlier stays in place until the next
        // layout pass.
        invalidate();
    }
}

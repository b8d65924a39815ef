/*
 * A TextView that keeps its text centered and draws a rounded outline around it, gray when
 * unselected and green when selected, with a round icon in the top-right corner when selected.
 * onMeasure works out both the size and the outline rectangle from the icon width and the text
 * width. setSelected stores the flag and invalidates, so onDraw repaints with the matching colour
 * and icon.
 */
package com.torravel.tian.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.torravel.tian.R;

@SuppressLint("AppCompatCustomView")
public class SelectBtn extends TextView {

    RectF rectF;
    private boolean isSelected;
    private Paint paint;
    /**
     * Decoded only when still null, so every SelectBtn in the process shares one bitmap and its
     * width drives the size of every button.
     */
    private static Bitmap icRound;
    private int icRadius;

    public SelectBtn(Context context) {
        this(context, null);
    }

    public SelectBtn(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (icRound == null) {
            icRound = BitmapFactory.decodeResource(getResources(), R.drawable.ic_round_green);
        }
        paint = new Paint();
        rectF = new RectF();
        isSelected = false;
        setGravity(Gravity.CENTER);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        icRadius = icRound.getWidth() / 2;
        // Both measure specs are ignored. Example at density 2 with a 40px icon: radius 20, height
        // 80 + 32 = 112, width 64 plus the text width.
        int heightIcRound = icRound.getWidth() * 2 + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        paint.setTextSize(getTextSize());
        int widthIcRound = (int) (icRound.getWidth() * 1.6 + paint.measureText(getText().toString()));
        // The outline is inset by the icon radius on every side, which leaves room for half of the
        // icon to sit outside the corner of the outline.
        rectF.set(icRadius, icRadius, widthIcRound - icRadius, heightIcRound - icRadius);
        setMeasuredDimension(widthIcRound, heightIcRound);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画笔颜色改变
        if (isSelected) {
            paint.setColor(getResources().getColor(R.color.common_green_color));
        } else {

            paint.setColor(getResources().getColor(R.color.common_gray_color));
        }
        // 抗锯齿开启
        paint.setAntiAlias(true);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics() ));
        // 画笔样式
        paint.setStyle(Paint.Style.STROKE);
        // The corner radius is half the icon radius, for example 10px for a 40px icon.
        canvas.drawRoundRect(rectF, icRadius / 2, icRadius / 2, paint);
        if (isSelected) {
            // 画笔样式改变
            paint.setStyle(Paint.Style.FILL);
            // 画icRound
            canvas.drawBitmap(icRound, getMeasuredWidth() - icRadius * 2, 0, null);
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the local flag changes. invalidate makes onDraw run again so it picks the colour
        // and the icon from the new value.
        isSelected = selected;
        invalidate();
    }
}

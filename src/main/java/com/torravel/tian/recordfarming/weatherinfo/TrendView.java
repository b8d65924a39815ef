/*
 * Draws a forecast strip of up to six columns. Each column has a top label, a middle label, a
 * description, an icon, and high and low temperature texts, and two polylines join the highs and
 * the lows. Sizes, gaps and the single colour used by every paint come from the CustomWeatherView
 * attributes. Callers supply column positions through setWidthHeight, the scale through
 * setTemperatures, and text and icons through setLabels and setIcons. onDraw reads every list at
 * each index of topLabels, so the others must be filled at least that far when it runs.
 */
package com.torravel.tian.recordfarming.weatherinfo;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.tian.R;

import java.util.ArrayList;
import java.util.List;

public class TrendView extends View {
    private Paint pointPaint;
    private int maxTemp;
    private int minTemp;
    private Paint maxTextPaint;
    private Paint iconTextPaint;
    private Paint topTextPaint;
    private Paint midTextPaint;
    private Paint linePaint;
    private Paint bgPaint;
    private Paint auxPaint;
    private int baseOffset;
    /**
     * Horizontal centres of the six columns; all zero until setWidthHeight runs.
     */
    private int[] columnX = new int[6];

    private float scaleFactor = 4.0f;

    private List<Integer> highTemps = new ArrayList();
    private List<Integer> lowTemps = new ArrayList();
    private List<String> topLabels = new ArrayList();
    private List<String> midLabels = new ArrayList();
    /**
     * Holds six icons, so setIcons with more than six names throws ArrayIndexOutOfBoundsException.
     */
    private Bitmap[] icons = new Bitmap[6];
    private List<String> descriptions = new ArrayList<String>();
    private Context context;
    private Resources resources;
    private int verticalGap = 0;
    private int gap = 0;
    private int width = 0;
    private int bottomY = 0;
    private int chartHeight = 0;
    private int spare = 0;

    private int midTextSize = 0;
    private int topTextSize = 0;
    private int maxTextSize = 0;
    private int iconTextSize = 0;
    private int strokeWidth = 0;
    private int pointRadius = 0;
    private int pixelsPerDegree = 0;

    public TrendView(Context context) {
        this(context, null);
    }

    public TrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        resources = this.context.getResources();
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Absent dimension attributes read as 0 and the colour as white.
        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.CustomWeatherView, defStyle, 0);

        verticalGap = (int) a.getDimension(R.styleable.CustomWeatherView_trendVerticalGap, 0);
        int fontColor = a.getColor(R.styleable.CustomWeatherView_trendFontColor, Color.WHITE);
        gap = (int) a.getDimension(R.styleable.CustomWeatherView_trendGap, 0);
        bottomY = (int) a.getDimension(R.styleable.CustomWeatherView_trendBottomY, 0);
        chartHeight = (int) a.getDimension(R.styleable.CustomWeatherView_trendChartHeight, 0);

        midTextSize = (int) a.getDimension(R.styleable.CustomWeatherView_trendMidTextSize, 0);
        topTextSize = (int) a.getDimension(R.styleable.CustomWeatherView_trendTopTextSize, 0);
        maxTextSize = (int) a.getDimension(R.styleable.CustomWeatherView_trendMaxTextSize, 0);
        iconTextSize = (int) a.getDimension(R.styleable.CustomWeatherView_trendIconTextSize, 0);
        strokeWidth = (int) a.getDimension(R.styleable.CustomWeatherView_trendLineWidth, 0);
        pointRadius = (int) a.getDimension(R.styleable.CustomWeatherView_trendPointRadius, 0);

        bgPaint = new Paint();
        bgPaint.setColor(fontColor);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(fontColor);

        maxTextPaint = new Paint();
        maxTextPaint.setAntiAlias(true);
        maxTextPaint.setColor(fontColor);
        maxTextPaint.setTextSize(maxTextSize);
        maxTextPaint.setTextAlign(Paint.Align.CENTER);

        iconTextPaint = new Paint();
        iconTextPaint.setAntiAlias(true);
        iconTextPaint.setColor(fontColor);
        iconTextPaint.setTextSize(iconTextSize);
        iconTextPaint.setTextAlign(Paint.Align.CENTER);

        topTextPaint = new Paint();
        topTextPaint.setAntiAlias(true);
        topTextPaint.setColor(fontColor);
        topTextPaint.setTextSize(topTextSize);
        topTextPaint.setTextAlign(Paint.Align.CENTER);

        midTextPaint = new Paint();
        midTextPaint.setAntiAlias(true);
        midTextPaint.setColor(fontColor);
        midTextPaint.setTextSize(midTextSize);
        midTextPaint.setTextAlign(Paint.Align.CENTER);

        linePaint = new Paint();
        linePaint.setColor(fontColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.FILL);

        // The TypedArray is recycled only after all values have been copied out.
        a.recycle();
    }

    public void setWidthHeight(int width) {
        // Splits the width into six equal slots and takes each slot's centre at an odd twelfth.
        // Width 1200 gives 100, 300, 500, 700, 900 and 1100. Integer division rounds down, so
        // width 1000 gives 83, 250, 416, 583, 750 and 916.
        columnX[0] = width / 12;
        columnX[1] = width * 3 / 12;
        columnX[2] = width * 5 / 12;
        columnX[3] = width * 7 / 12;
        columnX[4] = width * 9 / 12;
        columnX[5] = width * 11 / 12;

        this.width = width;
    }

    public void setTemperatures(List<Integer> highTemps, List<Integer> lowTemps) {
        this.highTemps = highTemps;
        this.lowTemps = lowTemps;
        // maxTemp is the highest of the highs and minTemp the lowest of the lows. lowTemps must be
        // at least as long as highTemps, and empty lists keep the previous extremes.
        if (highTemps.size() > 0) {
            maxTemp = highTemps.get(0);
            minTemp = lowTemps.get(0);
        }
        for (int i = 1; i < highTemps.size(); i++) {
            if (highTemps.get(i) > maxTemp) maxTemp = highTemps.get(i);
            if (lowTemps.get(i) < minTemp) minTemp = lowTemps.get(i);
        }
        // Integer pixels per degree over the whole range plus one. chartHeight 200 with highs
        // peaking at 30 and lows bottoming at 20 gives 200 / 11 = 18. A range wider than
        // chartHeight gives 0, which flattens both lines.
        pixelsPerDegree = chartHeight / (maxTemp - minTemp + 1);

        // postInvalidate may be called from any thread and schedules onDraw.
        postInvalidate();
    }

    public void setLabels(List<String> top, List<String> mid) {
        topLabels = top;
        midLabels = mid;
        postInvalidate();
    }

    /**
     * Unlike the other setters this one does not invalidate, so new icons appear only on the next
     * redraw triggered elsewhere.
     */
    public void setIcons(List<String> iconPics, List<String> descriptions) {
        this.descriptions = descriptions;
        for (int i = 0; i < iconPics.size(); i++) {
            icons[i] = WeatherResources.loadWeatherBitmap(context, iconPics.get(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int picSize = (int) context.getResources().getDimension(R.dimen.picSize);

        Paint.FontMetrics fm = maxTextPaint.getFontMetrics();
        Paint.FontMetrics fm2 = midTextPaint.getFontMetrics();
        float maxTextHight = fm.bottom - fm.top;
        float mHight = fm2.bottom;
        float topHight = fm2.top;

        int offset = baseOffset;

        int topMax = (int) (maxTextHight + offset);
        // Baselines stack downward from the top. With topTextSize 30, midTextSize 40, gap 10,
        // verticalGap 20, picSize 60 and maxTextSize 36, the top label sits at 30, the middle
        // label at 80, the description at 120, the icon's top at 140 and the high temperature text
        // at 246.
        int topLabel = topTextSize;
        int midLabel = topTextSize + midTextSize + gap;
        int textDisc = topTextSize + midTextSize + gap + topTextSize + gap;
        int picTop = topTextSize + midTextSize + gap + topTextSize + gap + verticalGap;
        int topOffset = topTextSize + midTextSize + gap + topTextSize + gap + picSize + verticalGap + gap + maxTextSize;


        int bottom = bottomY;
        // 温度折线的基准纵坐标
        int lineBase = bottomY - maxTextSize - verticalGap;
        // topLabels, midLabels, descriptions, icons, highTemps, lowTemps
        for (int i = 0; i < topLabels.size(); i++) {
            // Every list must have at least as many entries as topLabels, each icon up to this
            // index must be loaded, and columnX allows no more than six columns.
            canvas.drawText(topLabels.get(i), columnX[i], topLabel, topTextPaint);
            canvas.drawText(midLabels.get(i), columnX[i], midLabel, midTextPaint);
            canvas.drawText(descriptions.get(i), columnX[i], textDisc, iconTextPaint);
            // Icons are centred on the column using their own width, not picSize.
            canvas.drawBitmap(icons[i], columnX[i] - icons[i].getWidth() / 2, picTop, null);
            canvas.drawText(highTemps.get(i) + "°", columnX[i], topOffset, maxTextPaint);
            canvas.drawText(lowTemps.get(i) + "°", columnX[i], bottom, maxTextPaint);
        }

        for (int i = 0; i < highTemps.size(); i++) {
            // Offset from lineBase, negative for any temperature above minTemp so warmer points
            // sit higher. With minTemp 20, a high of 30 and 18 pixels per degree it is -180.
            int centerY = (minTemp - highTemps.get(i)) * pixelsPerDegree;

            // A high of exactly 100 gets neither a point nor a segment to the next column, though
            // the previous column's segment still runs to its position.
            if (highTemps.get(i) != 100) {
                if (i != highTemps.size() - 1) { //最后一个值，不做连线
                    int end = (minTemp - highTemps.get(i + 1)) * pixelsPerDegree;
                    canvas.drawLine(columnX[i], lineBase + centerY, columnX[i + 1], lineBase + end, linePaint);
                }
                canvas.drawCircle(columnX[i], lineBase + centerY, pointRadius, pointPaint);
            }
            int deltTopY = baseOffset + centerY;
            if (offset > deltTopY) {
                offset = deltTopY;
            }
        }

        int bottomMax = topMax;
        for (int i = 0; i < lowTemps.size(); i++) {
            // Lows use the same scale and baseline, so the lowest low sits exactly on lineBase,
            // and no value is skipped.
            int centerY = (minTemp - lowTemps.get(i)) * pixelsPerDegree;

            if (i != lowTemps.size() - 1) {
                int end = (minTemp - lowTemps.get(i + 1)) * pixelsPerDegree;
                canvas.drawLine(columnX[i], lineBase + centerY, columnX[i + 1], lineBase + end, linePaint);
            }
            canvas.drawCircle(columnX[i], lineBase + centerY, pointRadius, pointPaint);
            int deltBottoY = topMax + centerY;
            if (bottomMax < deltBottoY) {
                bottomMax = deltBottoY;
            }
        }
    }
}

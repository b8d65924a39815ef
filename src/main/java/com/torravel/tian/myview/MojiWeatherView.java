/*
 * Draws a scrollable hourly temperature chart: a smoothed curve over a filled area, a row of
 * rounded time blocks with HH:mm labels under every other block, and a yellow tag showing the
 * selected hour's temperature and weather text. setData keeps the list and requests layout.
 * onMeasure sizes the view from the entry count and calls calculatePontGap to derive pixels per
 * degree from the height. setScrollPos feeds in the parent's scroll offset. Each draw first maps
 * that offset to the selected index presPos, which drawAxis then uses to highlight one block.
 */
package com.torravel.tian.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torravel.tian.R;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.weather.bean.WeatherHoursBean;

import java.util.ArrayList;
import java.util.List;

/*
* 描    述：逐小时天气图
*/
public class MojiWeatherView extends View {
    private static final String TAG = "MojiWeatherView";


    //边距与行间距
    private int defaultPadding;


    // 控制最低高度
    private int minViewHeight;
    /**
     * Measured height, never below minViewHeight; every vertical position in the drawing is
     * computed from it.
     */
    private int viewHeight;

    /**
     * Measured width: the larger of the screen width and the width the blocks need.
     */
    private int viewWidth;
    private int screenWidth;

    private int maxTemperature;
    private int minTemperature;
    /**
     * Vertical pixels per degree between minTemperature and maxTemperature, set by
     * calculatePontGap.
     */
    private float pointGap;
    private Paint linePaint;
    private Paint textPaint;
    private Paint textPaintBlack;
    private Paint timeViewPaint, timeViewPaintSel;


    //填充的最后白色部分的宽度
    private int lastWeatherStrWidth = 0;//最后一部分的宽度

    /** 跳动矩形的高度*/
    private int temWeatherHeight;

    private int innerViewHeight;
    /** 矩形的宽度*/
    private int innerViewWidth;
    /** 矩形之间的距离*/
    private int innerViewPadding;

    private Path mFillPath = new Path();

    private int lineInterval;
    /** view距离顶部的最小高度*/
    private int minPointHeight;

    private float textSize;


    private static int DEFAULT_BULE = 0xFF00BFFF;
    private static int DEFAULT_GRAY = 0xFF888888;

    //所有逐小时数据
    private List<WeatherHoursBean.DataBean.ListBean> data = new ArrayList<>();
    //小时天气
    private List<Pair<Integer, String>> weatherDatas = new ArrayList<Pair<Integer, String>>();
    //宽度虚线数据
    private List<Float> dashDatas = new ArrayList<Float>();
    //点的集合类
    private List<PointF> points = new ArrayList<>();
    //记录滚动的标量
    private int scrollPos = 0;

    //当前滚动的位置
    private int presPos = 0;

    private int backgroundColor;

    public MojiWeatherView(Context context) {
        this(context, null);
    }

    public MojiWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MojiWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults are 40dp, 24dp and transparent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MojiWeatherView);
        minPointHeight = (int) ta.getDimension(R.styleable.MojiWeatherView_mojiMinPointHeight, dp2pxF(context, 40));
        innerViewWidth = (int) ta.getDimension(R.styleable.MojiWeatherView_mojiBlockWidth, dp2pxF(context, 24));
        backgroundColor=ta.getColor(R.styleable.MojiWeatherView_mojiBackgroundColor, Color.TRANSPARENT);
        ta.recycle();
       setBackgroundColor(backgroundColor);
        // initSize must run before initPaint because the text paints take textSize from it.
        initSize(context);
        initPaint(context);
    }


    private void initSize(Context context) {
        screenWidth=getResources().getDisplayMetrics().widthPixels;

       innerViewPadding=dp2px(context,5);
        lineInterval=(innerViewWidth+innerViewPadding)*2;
        innerViewHeight=dp2px(context,5);
        // Example: a minPointHeight of 120 px gives a minimum view height of 120 * 7 / 3 = 280 px,
        // using integer division.
        minViewHeight = minPointHeight * 7 / 3;
        textSize = sp2pxF(context, 12);
        defaultPadding = dp2px(context, 16);
        temWeatherHeight=dp2px(context, 22);
    }

    /**
     * 计算高度的比例
     */
    private void calculatePontGap() {
        // 记录最高温度和最低温度
        int max = -Integer.MAX_VALUE;
        int min = Integer.MAX_VALUE;

        int tem;
        // With an empty list the loop does nothing, and maxTemperature and minTemperature keep
        // their previous values (0 before any data).
        for (WeatherHoursBean.DataBean.ListBean listBean : data) {
            tem = TextUtil.parseIntSafe(listBean.getQw());
            if (tem > max) {
                max = tem;
                maxTemperature = tem;
            }
            if (tem < min) {
                min = tem;
                minTemperature = tem;
            }
        }
        // 计算温度差
        float yGap = (maxTemperature - minTemperature) * 1f;
        // When every hour has the same temperature the span is 0, so 1 is used instead to avoid
        // dividing by zero. Example: viewHeight 280, minPointHeight 120 and defaultPadding 48
        // leave 280 - 120 - 96 = 64 px; temperatures from 20 to 28 give a span of 8, so pointGap
        // is 8 px per degree.
        yGap = yGap == 0 ? 1 : yGap;
        // 通过两个控件的高确定比例
        pointGap = (float) (viewHeight - minPointHeight - defaultPadding * 2) / yGap;
    }

    private void initPaint(Context context) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(dp2px(context, 1));
        linePaint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.LEFT);

        textPaintBlack = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaintBlack.setTextSize(textSize);
        textPaintBlack.setColor(context.getResources().getColor(R.color.common_black_color));
        textPaintBlack.setTextAlign(Paint.Align.LEFT);

        timeViewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeViewPaint.setColor(context.getResources().getColor(R.color.white_perce_50));

        timeViewPaintSel = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeViewPaintSel.setColor(0xFFFFD510);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes are read again from resources, and the degree scale is recomputed against the
        // height set in onMeasure.
        initSize(getContext());
        calculatePontGap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 父容器给定的模式

        int sizeMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact height below minViewHeight is raised to it, while at-most and unspecified modes
        // always use minViewHeight.
        switch (sizeMode) {
            case MeasureSpec.EXACTLY:
                viewHeight = Math.max(heightSize, minViewHeight);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                viewHeight = minViewHeight;
                break;
        }

        int thisWidth = 0;

        // With fewer than two entries thisWidth stays 0, so the view is exactly one screen wide.
        if (data.size() > 1) {
            //计算中n-1和n的宽度要单独处理
            lastWeatherStrWidth = TextUtil.getTextWidth(data.get(data.size() - 2).getQw() + "°" + data.get(data.size() - 1).getTq(), textPaintBlack) - innerViewPadding - innerViewWidth;
            if (lastWeatherStrWidth < 0) {
                lastWeatherStrWidth = 0;
            }

            // Example: 72 px blocks with a 15 px gap give an 87 px step; 24 entries, 48 px padding
            // and no extra width need 87 * 24 + 48 = 2136 px.
            thisWidth = (innerViewWidth + innerViewPadding) * data.size() + defaultPadding + lastWeatherStrWidth;
        }

        viewWidth = Math.max(screenWidth, thisWidth);
        setMeasuredDimension(viewWidth, viewHeight);
        // 计算完毕之后获取增长单位值
        calculatePontGap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without data, which also keeps the get(0) calls below from running on
        // an empty list.
        if (data.isEmpty()) {
            return;
        }

        // Order matters. drawTempWeatherInfo sets presPos for this frame, and drawAxis reads it to
        // pick the highlighted block. It also sets textPaint to 0.9 times textSize, the size the
        // time labels are then drawn at. Later draws cover earlier ones.
        drawTempWeatherInfo(canvas);
        drawAxis(canvas);

       drawLinesAndPoints(canvas);
    }

    //绘制逐小时时间标签
    private void drawAxis(Canvas canvas) {
        canvas.save();
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStrokeWidth(dp2px(getContext(), 1));

        String textTemp="";
        float textTempY=0;
        // Time labels are centred 8 dp below the blocks' bottom line at viewHeight -
        // defaultPadding.
        float textY = viewHeight - defaultPadding + dp2pxF(getContext(), 8);
        RectF rf;

        Paint trianglePaint = null;
        for (int i = 0; i < data.size(); i++) {
            // Block i starts one step (block width plus gap) per index from the left edge, e.g. i
            // = 3 with an 87 px step starts at x = 261.
            float startX = (innerViewPadding + innerViewWidth) * i + 0;
            trianglePaint =i==presPos?timeViewPaintSel:timeViewPaint;
            //每隔一个时间块绘制一次时间文字

                if(i%2==0) {
                    // Only even indices get a label, which gives each label two steps of room.
                    textTemp = DateUtil.reformatDate(data.get(i).getSj(), "yyyy-MM-dd HH:mm:ss", "HH:mm");


                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                  // Subtracting half of ascent plus descent (ascent is negative) puts the text's
                  // vertical centre on textY.
                  textTempY = textY - (fontMetrics.ascent + fontMetrics.descent) / 2;
                   // 文字纵向居中
                    canvas.drawText(textTemp, 0, textTemp.length(), startX, textTempY, textPaint);
                }


            // Each block is 2 * radis tall with corner radius radis, half the gap after integer
            // division.
            int radis=innerViewPadding/2;
            //绘制圆角矩形
            {
                // Builds a block with rounded top corners. Two quarter-circle wedges sit at the
                // top-left (from 180°) and top-right (from 270°), a strip between them fills the
                // upper half, and a full-width rectangle fills the lower half.
                rf = new RectF();
                rf.left = startX;
                rf.right = startX + 2 * radis;
                rf.bottom = viewHeight - defaultPadding;
                rf.top = viewHeight - defaultPadding - 2 * radis;

                canvas.drawArc(rf, 180, 90, true, trianglePaint);


                rf.left = startX + innerViewWidth - 2 * radis;
                rf.right = startX + innerViewWidth;
                rf.bottom = viewHeight - defaultPadding;
                rf.top = viewHeight - defaultPadding - 2 * radis;
                canvas.drawArc(rf, 270, 90, true, trianglePaint);

                rf=new RectF();
                rf.left = startX + radis;
                rf.right = startX + innerViewWidth - radis;
                rf.bottom = viewHeight - defaultPadding - radis;
                rf.top = viewHeight - defaultPadding - 2 * radis;

                canvas.drawRect(rf, trianglePaint);

                rf.left = startX;
                rf.right = startX + innerViewWidth;
                rf.top = viewHeight - defaultPadding - radis;
                rf.bottom = viewHeight - defaultPadding;

                canvas.drawRect(rf, trianglePaint);
            }
        }

        canvas.restore();
    }
    /**
     * 绘制线和点
     *
     * @param canvas
     */
    private void drawLinesAndPoints(Canvas canvas) {
        canvas.save();
        linePaint.setStrokeWidth(dp2pxF(getContext(), 2));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFFFFD510);
        int currWeather;
        int preX, currX, preY, currY;
        float preSmoothX;
        int temDiff;

        points.clear();
        // A temperature t maps to y = viewHeight - ((t - minTemperature) * pointGap + minYOffset).
        // The coldest hour sits minPointHeight above the bottom padding, and with a non-zero span
        // the warmest reaches y = defaultPadding.
        int minYOffset = defaultPadding + minPointHeight;
        Path mPath = new Path();
        int left = 0;
        // 填充渐变的顶部
        int top = defaultPadding;
        // 画贝塞尔曲线
        preX = left;
        preSmoothX = left;
        preY = (int) (viewHeight - ((TextUtil.parseIntSafe(data.get(0).getQw()) - minTemperature) * pointGap + minYOffset));
        points.add(new PointF(preX, preY));
        mPath.reset();
        mPath.moveTo(preX, preY);
        // The loop runs one step past the last entry and repeats the last temperature, so the
        // curve continues flat to x = step * size, one step beyond the last block.
        for (int i = 1; i <= data.size(); i++) {

            // 准备数据，处理最后一个点的范围问题，防止越界
            if (i == data.size()) {
                currWeather = TextUtil.parseIntSafe(data.get(i - 1).getQw());
            } else {
                currWeather = TextUtil.parseIntSafe(data.get(i).getQw());
            }

            temDiff = currWeather - minTemperature;

            currX = (innerViewPadding + innerViewWidth) * i + 0;
            currY = (int) (viewHeight - (temDiff * pointGap + minYOffset));
            points.add(new PointF(currX, currY));
            // 绘制连接线
            float bezierFX1 = (preSmoothX + currX) / 2;
            float bezierFY1 = preY;
            float bezierFX2 = (preSmoothX + currX) / 2;
            float bezierFY2 = currY;
            mPath.cubicTo(bezierFX1, bezierFY1, bezierFX2, bezierFY2, currX, currY);
            preY = currY;
            preSmoothX = currX;
        }

        canvas.drawPath(mPath, linePaint);

        // The fill region is the curve, closed along the bottom line at viewHeight -
        // defaultPadding: first to x = viewWidth - defaultPadding, then back to x = 0.
        mFillPath.reset();
        mFillPath.addPath(mPath);
        mFillPath.lineTo(viewWidth - defaultPadding , viewHeight - defaultPadding);
        mFillPath.lineTo(0, viewHeight - defaultPadding);
        mFillPath.close();
        // Clipping to a path is used only from API 18, where hardware-accelerated canvases support
        // clipPath; older versions only stroke the curve again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int save = canvas. save() ;
            canvas.clipPath(mFillPath);
            Drawable drawable= this.getResources().getDrawable(R.drawable.path_fill_weather);
            // The drawable spans from defaultPadding down to the bottom line, and the clip limits
            // it to the area under the curve.
            drawable.setBounds(0, top, viewWidth - defaultPadding-lastWeatherStrWidth, viewHeight - defaultPadding);
            // 绘制图形
            drawable.draw(canvas);
            canvas.restoreToCount(save ) ;
        } else {
            // 低版本不做渐变填充，只重绘曲线
            canvas.drawPath(mPath, linePaint) ;
        }
        canvas.restore();
    }


    //绘制当前选中的温度与天气
    private void drawTempWeatherInfo(Canvas canvas) {
        canvas.save();
        textPaint.setTextSize(textSize*0.9f);
        int realScrollX;
        int currentScroll = getScrollX();
        // A positive offset from the parent scroller takes precedence; otherwise the view's own
        // scrollX is used.
        if (scrollPos > 0) {
            realScrollX = scrollPos;
        } else {
            realScrollX = currentScroll;
        }
        // 核心算法，将滚动的位置等比回归
        float proportion = (realScrollX * 1.0f / (viewWidth - screenWidth+defaultPadding));
        // The offset becomes a fraction of viewWidth - screenWidth + defaultPadding. The tag's x
        // moves that fraction of the distance from the first block to the last, plus half a gap.
        // Example: with an 87 px step, 24 entries, a 15 px gap and a fraction of 0.5, mPos = 7 +
        // 0.5 * 87 * 23 = 1007.5, and presPos = 1007 / 87 = 11.
        float mPos =0+ (innerViewPadding  / 2 + proportion * ((innerViewWidth+innerViewPadding) * (data.size() - 1)));
        presPos = (int)(mPos-0)/(innerViewWidth+innerViewPadding);

        // Clamps the index to the last entry when mPos goes past the last block.
        if(presPos>data.size()-1)presPos=data.size()-1;

        // The tag's top is two gaps plus temWeatherHeight above the bottom line, and its bottom is
        // one gap short of temWeatherHeight below that top.
        float timeViewPosY=viewHeight - defaultPadding -innerViewPadding*2- temWeatherHeight;//矩形起始高度


        RectF rf;
        Path trianglePath;
        //绘制温度和天气
        {

            // The tag text is the selected hour's temperature, a degree sign and its weather text,
            // padded by one gap on each side.
            String currentDate = data.get(presPos).getQw()+"°"+data.get(presPos).getTq();
            int currDateWidth = TextUtil.getTextWidth(currentDate, textPaintBlack);

            rf=new RectF();
            rf.left = mPos;
            rf.right = mPos+ currDateWidth + 2 * innerViewPadding;
            rf.bottom = timeViewPosY+temWeatherHeight-innerViewPadding;
            rf.top = timeViewPosY;
            canvas.drawRect(rf,timeViewPaintSel);

            // A small right-angled triangle, one gap wide and tall, hangs under the tag's left
            // edge and points down toward the blocks.
            trianglePath=new Path();
            trianglePath.moveTo(rf.left,timeViewPosY+temWeatherHeight-innerViewPadding);
            trianglePath.lineTo(rf.left+innerViewPadding,timeViewPosY+temWeatherHeight-innerViewPadding);
            trianglePath.lineTo(rf.left,timeViewPosY+temWeatherHeight);
            trianglePath.close();
            canvas.drawPath(trianglePath,timeViewPaintSel);

            // Draws with textPaintBlack, the same paint the width above was measured with.
            canvas.drawText(currentDate, mPos+innerViewPadding/2, timeViewPosY+textSize, textPaintBlack);
            textPaintBlack.setTextSize(textSize);
        }
        canvas.restore();
    }

    public void setScrollPos(int scrollPos) {
        this.scrollPos = scrollPos;
        // Invalidating makes the next draw recompute presPos from the new offset.
        invalidate();
    }

    public void setData(List<WeatherHoursBean.DataBean.ListBean> list) {
        if (list == null) return;
        // The list object itself is kept, not copied; after the caller changes it and calls
        // notifyDataSetChanged, the new contents are drawn.
        data = list;
        notifyDataSetChanged();
    }

    public List<WeatherHoursBean.DataBean.ListBean> getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        // Clears the cached lists, then requests layout so onMeasure recomputes the width and
        // degree scale for the new entries, and invalidates to redraw.
        weatherDatas.clear();
        points.clear();
        dashDatas.clear();

        //初始化高度和宽度
        requestLayout();
        invalidate();
    }

    /**
     * dp2px and sp2px truncate toward zero, while the F variants keep the fractional pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static float dp2pxF(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());

    }

    public static float sp2pxF(Context context, float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }
}

/*
 * Draws a scrollable line chart of device history readings, with a fixed Y axis of seven value
 * steps and an X axis whose number of cells depends on the time span of the data. One LineChatInfo
 * object is shared by this layout and the inner ChatInside view. setData fills it with readings,
 * the time range, the Y step and the labels. onMeasure derives the cell size from the height and
 * fills the grid line arrays, and ChatInside turns the readings into a Path. This layout paints
 * the Y labels and unit in a left column one cell wide, while ChatInside, hosted in a
 * HorizontalScrollView shifted right by that cell, paints the grid, the slanted time labels and
 * the curve.
 */
package com.torravel.tian.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.torravel.tian.R;
import com.torravel.tian.javabean.DeviceHistoryDataBean;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.DateUtil;
import com.torravel.tian.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 此方法固定Y轴为7个刻度，
 * X轴按数据的时间范围显示不同数量的格子
 */
public class DeviceLineChatViewGroup extends RelativeLayout {
    /**
     * Range type codes chosen by getXRangeType from the data span; each one fixes how many hours
     * one grid cell covers (1, 4, 12, 24 or 48), both in setxRangeType and in setStartTime.
     */
    public static final int X_RANGE_TYPE_24_HOUR=1;
    public static final int X_RANGE_TYPE_3_DAY=2;
    public static final int X_RANGE_TYPE_7_DAY=3;
    public static final int X_RANGE_TYPE_14_DAY=4;
    public static final int X_RANGE_TYPE_90_DAY=5;

    /**
     * Seven value steps give eight horizontal lines and labels; onMeasure splits the height into
     * nine cells, leaving one free cell above the top line and one below the bottom line.
     */
    private static final int Y_COUNT = 7;
    private HorizontalScrollView hsv;
    private Context mContext;
    private ChatInside mChatInside;
    /**
     * Shared chart state, written by setData and onMeasure here and read by ChatInside when it
     * builds the path and draws.
     */
    private LineChatInfo mLineChatInfo;
    public DeviceLineChatViewGroup(Context context) {
        this(context, null);
    }

    public DeviceLineChatViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceLineChatViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DeviceLineChatViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Moves the scroll view one grid cell in from the left and stretches it to the right edge,
        // so the first column stays free for the Y labels and unit that onDraw paints on this
        // layout.
        hsv.layout(mLineChatInfo.getGridSize(),hsv.getTop(),r-l,hsv.getBottom());
    }

    public static class LineChatInfo{

        private int totalWidth;
        private int totalHeight;
        /**
         * Edge of one square grid cell in pixels, set in onMeasure to a ninth of the height;
         * positions, the text size and xSpace are all derived from it.
         */
        private int gridSize;
        private int textSize;
        /**
         * Number of vertical grid lines and time labels, taken from getXCount.
         */
        private int xCount;
        /**
         * Holds the Y_COUNT+1 horizontal grid lines for Canvas.drawLines, four floats per line
         * (start x, start y, end x, end y).
         */
        private float[] xGridLines;
        /**
         * Holds the vertical grid lines, four floats per line; its length must be xCount*4 because
         * onMeasure fills exactly xCount lines.
         */
        private float[] yGridLines;
        private Paint paint;
        private String unit;
        private String dataType;
        private double yMax;
        private double yMin;
        /**
         * Value difference between two neighbouring horizontal lines, chosen in getYSpaceAndYStr.
         */
        private double ySpace;
        private String[] yStr;
        /**
         * Value at the bottom horizontal line; a reading d is drawn (d-yo)/ySpace cells above it.
         */
        private double yo;
        /**
         * Horizontal pixels per hour of time, derived from gridSize in setxRangeType.
         */
        private double xSpace;
        private int xRangeType;
        /**
         * One formatted label per vertical grid line, rebuilt by setStartTime.
         */
        private List<String> timeList;
        private Path path;
        /**
         * Start of the X axis in milliseconds, rounded down to a whole hour by setStartTime.
         */
        private long startTime;
        private long endTime;
        private List<DeviceHistoryDataBean> data;
        private int scrollViewWidth;
        private int lineColor;


        /**
         * The path and lists exist from the start, so ChatInside can reset the path and
         * setStartTime can clear the list before any data arrives.
         */
        public LineChatInfo(){
            path = new Path();
            data =new ArrayList<>();
            timeList=new ArrayList<>();
        }

        public int getTotalWidth() {
            return totalWidth;
        }

        public void setTotalWidth(int totalWidth) {
            this.totalWidth = totalWidth;
        }

        public int getTotalHeight() {
            return totalHeight;
        }

        public void setTotalHeight(int totalHeight) {
            this.totalHeight = totalHeight;
        }

        public int getGridSize() {
            return gridSize;
        }

        public void setGridSize(int gridSize) {
            this.gridSize = gridSize;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public int getxCount() {
            return xCount;
        }

        public void setxCount(int xCount) {
            this.xCount = xCount;
        }

        public float[] getxGridLines() {
            return xGridLines;
        }

        public void setxGridLines(float[] xGridLines) {
            this.xGridLines = xGridLines;
        }

        public float[] getyGridLines() {
            return yGridLines;
        }

        public void setyGridLines(float[] yGridLines) {
            this.yGridLines = yGridLines;
        }

        public Paint getPaint() {
            return paint;
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public List<DeviceHistoryDataBean> getData() {
            return data;
        }

        public void setData(List<DeviceHistoryDataBean> data) {
            this.data = data;
        }

        public double getyMax() {
            return yMax;
        }

        public void setyMax(double yMax) {
            this.yMax = yMax;
        }

        public double getyMin() {
            return yMin;
        }

        public void setyMin(double yMin) {
            this.yMin = yMin;
        }

        public double getySpace() {
            return ySpace;
        }

        public void setySpace(double ySpace) {
            this.ySpace = ySpace;
        }

        public String[] getyStr() {
            return yStr;
        }

        public void setyStr(String[] yStr) {
            this.yStr = yStr;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public double getYo() {
            return yo;
        }

        public void setYo(double yo) {
            this.yo = yo;
        }

        public double getxSpace() {
            return xSpace;
        }

        public void setxSpace(double xSpace) {
            this.xSpace = xSpace;
        }

        public int getxRangeType() {
            return xRangeType;
        }

        /**
         * xSpace depends on gridSize, so this has to run again whenever gridSize changes;
         * onMeasure does that when the height changes. A type outside the five constants leaves
         * xSpace unchanged. For example, gridSize 80 with the 3 day type gives 20 pixels per hour,
         * so one cell spans four hours.
         */
        public void setxRangeType(int xRangeType) {
            this.xRangeType = xRangeType;
            switch (xRangeType){
                case X_RANGE_TYPE_24_HOUR:
                    this.xSpace = 1f*gridSize; // 每小时一格
                    break;
                case X_RANGE_TYPE_3_DAY:
                    this.xSpace = 1f*gridSize/4; //每4小时一格
                    break;
                case X_RANGE_TYPE_7_DAY:
                    this.xSpace = 1f*gridSize/(24/2); //每12小时一格
                    break;
                case X_RANGE_TYPE_14_DAY:
                    this.xSpace = 1f*gridSize/24; //每天1格
                    break;
                case X_RANGE_TYPE_90_DAY:
                    this.xSpace = 1f*gridSize/48; //每两天1格
                    break;
            }
        }

        public long getStartTime() {
            return startTime;
        }

        /**
         * Requires xRangeType and xCount to be set first, because they pick the label step and the
         * number of labels.
         */
        public void setStartTime(long startTime) {
            timeList.clear();
            long scope=3600000;
            // Integer division floors the time to a whole hour in epoch milliseconds, so the first
            // vertical line falls on a full hour.
            startTime = (startTime/scope)*scope;
            // Day format is the default; only the 24 hour range shows hour labels.
            SimpleDateFormat dateFormat = DateUtil.dayFormat;
            switch (xRangeType){
                case X_RANGE_TYPE_24_HOUR:
                    dateFormat = DateUtil.hourFormat;
                    scope *=1; //每小时1格
                    break;
                case X_RANGE_TYPE_3_DAY:
                    scope *=4; //每4小时1格
                    break;
                case X_RANGE_TYPE_7_DAY:
                    scope *=12; //每天2格
                    break;
                case X_RANGE_TYPE_14_DAY:
                    scope *=24; //每天1格
                    break;
                case X_RANGE_TYPE_90_DAY:
                    scope *=48; //每两天1格
                    break;
            }
            // The rounded start is stored before the loop below advances the local copy by one
            // step per label.
            this.startTime = startTime;
            // Labels step by the same hours per cell that setxRangeType used for xSpace, so label
            // i matches the line at x = i*gridSize; the 7 day range, for example, gets one label
            // every 12 hours.
            for (int i = 0; i < xCount; i++) {
                String format = dateFormat.format(new Date(startTime));
                timeList.add(format);
                startTime +=scope;
            }
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public List<String> getTimeList() {
            return timeList;
        }

        public void setTimeList(List<String> timeList) {
            this.timeList = timeList;
        }

        public int getLineColor() {
            return lineColor;
        }

        public void setLineColor(int lineColor) {
            this.lineColor = lineColor;
        }

        public Path getPath() {
            return path;
        }

        public void setPath(Path path) {
            this.path = path;
        }

        public int getScrollViewWidth() {
            return scrollViewWidth;
        }

        public void setScrollViewWidth(int scrollViewWidth) {
            this.scrollViewWidth = scrollViewWidth;
        }
    }

    /**
     * Scrollable content of the chart; it draws the grid lines, the time labels and the data curve
     * from the shared LineChatInfo.
     */
    public static class ChatInside extends View{
        private LineChatInfo mLineChatInfo;

        public ChatInside(Context context) {
            this(context, null);
        }

        public ChatInside(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ChatInside(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context, attrs, defStyleAttr, 0);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public ChatInside(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Rebuilds the whole path from the readings each time it is called; a null argument keeps
         * the previous info and path.
         */
        public void setLineChatInfo(LineChatInfo lineChatInfo){
          if(lineChatInfo==null){return;}
          mLineChatInfo=lineChatInfo;
          Path path=mLineChatInfo.getPath();
          path.reset();
          // Starts at the left end of the bottom grid line.
          path.moveTo(0,mLineChatInfo.getTotalHeight()-mLineChatInfo.getGridSize());
          long lastTime=0L;

          for (int i = 0; mLineChatInfo.getData()!=null && i < mLineChatInfo.getData().size(); i++) {
              DeviceHistoryDataBean bean = mLineChatInfo.getData().get(i);
              String data = bean.getData();
              // Measure dates are in seconds and are scaled to milliseconds to match startTime.
              long measureDate = bean.getMeasureDate()*1000L;
              // An empty reading is plotted at yo, which falls on the bottom grid line.
              double d=mLineChatInfo.getYo();
              if(TextUtil.isNotEmpty(data)){
                  d=Double.parseDouble(data);
              }
              // Converts the value to cells above the bottom line, then to pixels from the top.
              // For example, height 720, gridSize 80, yo 10, ySpace 2 and a reading of 14 give two
              // cells up, so y = 720 - 3*80 = 480, which is the third horizontal line.
              float y=mLineChatInfo.getTotalHeight() -(float)(( d -mLineChatInfo.getYo())/mLineChatInfo.getySpace()+1)*mLineChatInfo.getGridSize();
              // Hours since startTime times pixels per hour; a reading 6 hours after the start
              // with xSpace 20 lands at x = 120, one and a half cells in.
              float x=(float)((measureDate-mLineChatInfo.getStartTime())*mLineChatInfo.getxSpace()/3600000);

              // 与上一个点相隔超过一天时断开折线
              if(measureDate- lastTime >1000*60*60*24){
                  // lastTime starts at 0, so the first reading always begins a new segment.
                  // Readings are joined in list order, so they must be sorted by time for the line
                  // to run left to right.
                  path.moveTo(x,y);
              }else{
                  path.lineTo(x,y);
              }

              lastTime=measureDate;
          }
          // The measured size comes from the info, so a new measure pass is requested.
          requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Until info is set, the default View measuring applies.
            if(mLineChatInfo==null){
                super.onMeasure(widthMeasureSpec,heightMeasureSpec);
                return;
            }

            // The content is one cell narrower than totalWidth, matching the one-cell offset of
            // the scroll view in onLayout.
            int width=mLineChatInfo.getTotalWidth()-mLineChatInfo.getGridSize();
            int height=mLineChatInfo.getTotalHeight();
            int scrollWidth = AppState.screenWidth - mLineChatInfo.getGridSize();
            // Only records the visible scroll width from AppState.screenWidth; it does not change
            // the measured size.
            mLineChatInfo.setScrollViewWidth(scrollWidth);
            setMeasuredDimension(width,height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if(mLineChatInfo==null) { return; }
            // This Paint is shared with the outer layout's onDraw, so each draw sets every
            // attribute it relies on.
            Paint paint = mLineChatInfo.getPaint();
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.white_perce_30));
            canvas.drawLines(mLineChatInfo.getxGridLines(),paint);
            canvas.drawLines(mLineChatInfo.getyGridLines(),paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(mLineChatInfo.getTextSize());
            paint.setStrokeWidth(4);

            // X坐标显示时间
            for (int i = 0; i < mLineChatInfo.getTimeList().size(); i++) {
                canvas.save();
                // Each label is shifted right by half the text size and rotated 40 degrees
                // clockwise around its anchor on the bottom line, so the text slants down and to
                // the right below the grid.
                canvas.translate(mLineChatInfo.getTextSize()/2f,0);
                canvas.rotate(40f,i*mLineChatInfo.getGridSize(),mLineChatInfo.getTotalHeight()-mLineChatInfo.getGridSize());
                canvas.drawText(mLineChatInfo.getTimeList().get(i),mLineChatInfo.getGridSize()*i,mLineChatInfo.getTotalHeight()-mLineChatInfo.getGridSize()+mLineChatInfo.getTextSize(),paint);
                canvas.restore();
            }
            if(mLineChatInfo.getData()!=null){
                paint.setColor(mLineChatInfo.getLineColor());
                paint.setStyle(Paint.Style.STROKE);
                Path path = mLineChatInfo.getPath();
                // Anti-aliasing is turned off only while the curve is drawn and turned back on
                // afterwards, because the same Paint also draws text.
                paint.setAntiAlias(false);
                canvas.drawPath(path,paint);
                paint.setAntiAlias(true);
            }
        }

        private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){}

    }

    /**
     *初始化图表
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // A ViewGroup skips onDraw by default; clearing this flag lets onDraw paint the Y labels
        // and unit.
        setWillNotDraw(false);
        // The inflated layout must contain the hsv id and a ChatInside with the chat_inside id, or
        // the lookups or casts below fail.
        LayoutInflater.from(context).inflate(R.layout.view_device_line_chat,this);
        hsv = (HorizontalScrollView) findViewById(R.id.hsv);
        mChatInside = (ChatInside) findViewById(R.id.chat_inside);
        mContext=context;
        Paint paint=new Paint();
        paint.setAntiAlias(true);

        mLineChatInfo=new LineChatInfo();
        // One label per horizontal line; getYSpaceAndYStr later overwrites this same array in
        // place.
        String [] yStrs = new String[Y_COUNT+1];
        for (int i = 0; i < yStrs.length; i++) {
            yStrs[i] = "0.00";
        }
        mLineChatInfo.setyStr(yStrs);
        mLineChatInfo.setPaint(paint);
        // Sizes the grid arrays for the 24 hour layout of 25 lines, so onMeasure has arrays to
        // fill before setData is called; the xRangeType field itself keeps its default of 0 here.
        int defaultType=X_RANGE_TYPE_24_HOUR;
        int xCount=getXCount(defaultType,0);
        mLineChatInfo.setxCount(xCount);
        float[] xGridLines =new float[(Y_COUNT +1)*4];
        mLineChatInfo.setxGridLines(xGridLines);

        float[] yGridLines =new float[xCount*4];
        mLineChatInfo.setyGridLines(yGridLines);

        // A default type gives the unit text a value before any data arrives.
        setDataType("TMP");
        mChatInside.setLineChatInfo(mLineChatInfo);
    }

    /**
     * Unknown types get an empty unit, which onDraw then skips. The type must not be null, because
     * a switch on a null String throws NullPointerException.
     */
    public void setDataType(String type){
        String unit="";
        switch (type){
            case "TMP":
            case "sTMP": unit="℃"; break;
            case "HR":
            case "sHR": unit="%"; break;
            case "ILL": unit="Lux"; break;
            case "sPH": unit="PH"; break;
            case "sEC": unit="us/cm"; break;
            case "CO2": unit="ppm"; break;
        }
        mLineChatInfo.setDataType(type);
        mLineChatInfo.setUnit(unit);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height spec drives the geometry: a 720 pixel height gives cells of 80 and a
        // text size of 16.
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        boolean heightChanged = specSize != mLineChatInfo.getTotalHeight();

        mLineChatInfo.setTotalHeight(specSize);
        mLineChatInfo.setGridSize(mLineChatInfo.getTotalHeight()/9);
        mLineChatInfo.setTextSize(mLineChatInfo.getGridSize()/5);
        // xSpace and the path both depend on gridSize, so they are recomputed only when the height
        // differs from the last pass.
        if(heightChanged){
            mLineChatInfo.setxRangeType(mLineChatInfo.getxRangeType());
            mChatInside.setLineChatInfo(mLineChatInfo);
        }
        // X坐标显示多宽 (格子数数量+1)个格子
        mLineChatInfo.setTotalWidth((mLineChatInfo.getxCount()+1)*mLineChatInfo.getGridSize());
// 画Y轴方向线
        for (int i = 0; i < Y_COUNT +1; i++) {
            // Horizontal line i runs from x 0 to 1.5 cells short of totalWidth at y = totalHeight
            // - (i+1)*gridSize; with height 720 and cells of 80, the lines lie at 640 up to 80.
            float[] yGridLines = mLineChatInfo.getxGridLines();
            int i2=4;
            yGridLines[i*i2]=0;
            yGridLines[i*i2+1]=mLineChatInfo.getTotalHeight()-mLineChatInfo.getGridSize()*(i+1);
            yGridLines[i*i2+2]=mLineChatInfo.getTotalWidth()-mLineChatInfo.getGridSize()*1.5f;
            yGridLines[i*i2+3]=yGridLines[i*i2+1];
        }
        // 画轴线
        for (int i = 0; i < mLineChatInfo.getxCount(); i++) {
            // Vertical line i sits at x = i*gridSize and runs from half a cell below the top down
            // to the bottom horizontal line.
            float[] yGridLines = mLineChatInfo.getyGridLines();
            int i2=4;
            yGridLines[i*i2]=i*mLineChatInfo.getGridSize();
            yGridLines[i*i2+1]=mLineChatInfo.getGridSize()/2f;
            yGridLines[i*i2+2]=yGridLines[i*i2];
            yGridLines[i*i2+3]=mLineChatInfo.getTotalHeight()-mLineChatInfo.getGridSize();
        }
        // The width follows the parent's spec, while the height is the spec height just stored.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),mLineChatInfo.getTotalHeight());
    }

    /**
     * The startTime and endTime arguments are used only for an empty list. The range type is set
     * before xCount, and both are set before setStartTime, which reads them to build the labels.
     * New grid arrays are sized to the new xCount before the next onMeasure fills them.
     */
    public void setData(List<DeviceHistoryDataBean> list, String dataType,long startTime,long endTime,int lineColor) {
        setDataType(dataType);
        // The list is kept by reference and read again whenever ChatInside rebuilds the path.
        mLineChatInfo.setData(list);
        Long newerTimestampL = System.currentTimeMillis();
        Long olderTimestampL = 0L;
        // An empty or null list keeps this default 0 to 10 value range.
        double max = 10;
        double min = 0;
        if(!CollectionUtil.isEmpty(list)){
            // With data, max starts at 0 and min at Integer.MAX_VALUE, so max is never below 0,
            // and empty readings count as 0.
            max=0;
            min=Integer.MAX_VALUE;
            for (DeviceHistoryDataBean bean : list) {
                String data = bean.getData();
                double floatV=0;
                if(TextUtil.isNotEmpty(data)){
                    floatV=Double.parseDouble(data);
                }
                // Finds the earliest and latest measure dates in seconds; they are turned into
                // milliseconds below.
                newerTimestampL = Math.min(bean.getMeasureDate(),newerTimestampL);
                olderTimestampL = Math.max(bean.getMeasureDate(),olderTimestampL);
                max=Math.max(max,floatV);
                min=Math.min(min,floatV);
            }
            startTime = newerTimestampL*1000L;
            endTime=olderTimestampL*1000L;
        }
        mLineChatInfo.setyMax(max);
        mLineChatInfo.setyMin(min);
        mLineChatInfo.setLineColor(lineColor);

        int xRangeType = getXRangeType(startTime,endTime);
        mLineChatInfo.setxRangeType(xRangeType);

        // Only the 90 day type uses the span: a 30 day span gives 30/2 + 2 = 17 cells.
        int xCount = getXCount(xRangeType,endTime-startTime);
        float[] xGridLines =new float[(Y_COUNT +1)*4];
        mLineChatInfo.setxGridLines(xGridLines);

        float[] yGridLines =new float[xCount*4];
        mLineChatInfo.setyGridLines(yGridLines);

        mLineChatInfo.setxCount(xCount);
        mLineChatInfo.setStartTime(startTime);
        mLineChatInfo.setEndTime(endTime);
        // Needs setDataType to have run, because the step rule is chosen by data type.
        getYSpaceAndYStr(max,min);

        // Rebuilds the curve with the new scaling and requests a layout, so onMeasure refills the
        // grid arrays.
        mChatInside.setLineChatInfo(mLineChatInfo);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only the fixed left column: the axis line, the unit and one label per horizontal
        // line.
        Paint paint = mLineChatInfo.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.white_perce_30));
        paint.setStrokeWidth(2);

        float[] yGridLines = mLineChatInfo.getyGridLines();
        // The axis line at x = gridSize reuses the vertical extent of the first vertical grid
        // line, so yGridLines must hold at least one line.
        canvas.drawLine(mLineChatInfo.getGridSize(),yGridLines[1],mLineChatInfo.getGridSize(),yGridLines[3],paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        paint.setTextSize(mLineChatInfo.getTextSize());
        if(!TextUtils.isEmpty(mLineChatInfo.getUnit())) {
            // The unit and each label are right-aligned to end one text size to the left of the
            // axis line.
            int multiple_x = (int) paint.measureText(mLineChatInfo.getUnit());
            canvas.drawText(mLineChatInfo.getUnit(), mLineChatInfo.getGridSize() - multiple_x-mLineChatInfo.getTextSize(), mLineChatInfo.getGridSize() / 2f, paint);
        }
        for (int i = 0; i < mLineChatInfo.getyStr().length; i++) {
            String s_s = mLineChatInfo.getyStr()[i];
            int pp=(int) paint.measureText(s_s);
            float x=mLineChatInfo.getGridSize()-pp-mLineChatInfo.getTextSize();
            // Label i sits on the baseline of horizontal line i, counting up from the bottom.
            float y=mLineChatInfo.getTotalHeight() -mLineChatInfo.getGridSize()*(i+1);
            canvas.drawText(s_s,x,y,paint);
        }
    }

    /**
     * 计算Y轴的坐标间距和显示的数字
     * @param max 最大值
     * @param min 最小值
     */
    private void getYSpaceAndYStr(double max, double min) {
        // Rounding outward makes the range a whole number: 12.3 to 42.6 becomes 12 to 43, a range
        // of 31.
        max=Math.ceil(max);
        min=Math.floor(min);

        int v=-1; //当v=-1；不支持此方法
        // Cleared for every type except sPH and sEC, whose labels are formatted as decimals.
        boolean keepDecimals=true;
        double space=1;
        double range=max-min;
        switch (mLineChatInfo.getDataType()) {
            case "sTMP":  v=3; break;
            case "TMP":  v=0; break;
            case "HR":  v=1; break;
            case "sHR":  v=2; break;
            case "ILL":  v=4; break;
            case "sPH":  v=5; break;
            case "sEC":  v=6; break;
            case "CO2":  v=7; break;
        }
        switch (v){
            case 0:
            case 1:
            case 2:
            case 3:
            {
                //算出最小刻度，规定刻度为1、2、3……，最大20
                while(range>(Y_COUNT *space)){
                    space++;
                    if(space==20){break;}
                }
                mLineChatInfo.setySpace(space);
                keepDecimals=false;
                break;
            }
            case 4:
            case 7:
            {
                //算出最小刻度，规定刻度为10、20、30……
                space=10;
                // A range of 500 rejects steps up to 70 (7*70 = 490) and settles on 80.
                while(range>(Y_COUNT *space)){
                    space=space+10;
                }
                mLineChatInfo.setySpace(space);
                keepDecimals=false;
                break;
            }
            case 5:{
                //算出最小刻度，规定刻度为0.1、0.2、0.3……
                space=0.1;
                // A range of 2 stops at the third tenth, about 0.3, since seven such steps cover
                // it.
                while(range>(Y_COUNT *space)){
                    if(space==1){break;} else{space=space+0.1;}
                }
                mLineChatInfo.setySpace(space);
                break;
            }
            case 6:{
                //算出最小刻度，规定刻度为1、2、3……
                space=1;
                // Unlike the first group, this loop has no upper limit on the step.
                while(range>(Y_COUNT *space)){
                    space=space+1;
                }
                mLineChatInfo.setySpace(space);
                break;
            }

            // Unknown types leave ySpace as it was before.
            default:
                keepDecimals=false;
                break;
        }
        //算出取整后的最小数
        double yo=Math.floor(min/mLineChatInfo.getySpace())*mLineChatInfo.getySpace();
        // The step was chosen to cover max from min. If the rounded start leaves max above the
        // top grid line, the axis starts at min instead.
        if(yo+Y_COUNT*mLineChatInfo.getySpace()<max){
            // Min 13 with step 5 rounds down to 10; with max 46 the top line at 10+35 = 45 falls
            // short, so the axis starts at 13 and reaches 48.
            yo=min;
        }
        mLineChatInfo.setYo(yo);

        //按照最小整数和 算出各坐标点对应的字符
        String[] str = mLineChatInfo.getyStr();
        // Fills the array from init in place; yo 10 with step 5 gives labels 10, 15 and so on up
        // to 45.
        for (int i = 0; i < Y_COUNT +1; i++) {
            double d = mLineChatInfo.getYo()+(mLineChatInfo.getySpace()*i);
            // Whole-step types round away floating-point error before integer formatting.
            if(!keepDecimals){d=Math.round(d);}
            str[i]=String.valueOf(d);
            String ss;
            if(!keepDecimals){ ss=TextUtil.formatInteger(str[i]); }else{ ss=TextUtil.formatDecimal(str[i]); }
            str[i]=ss;
        }
    }

    /**
     * 获得X轴需要显示多少个格子
     * @param type X轴显示时间的范围
     * @param scope 毫秒
     * @return 格子个数
     */
    public int getXCount(int type, long scope) {
        // The 24 hour type gives 25 lines, covering hours 0 to 24.
        switch (type){
            case X_RANGE_TYPE_24_HOUR:return 25;
            case X_RANGE_TYPE_3_DAY:return 19;
            case X_RANGE_TYPE_7_DAY:
            case X_RANGE_TYPE_14_DAY: return 15;
            case X_RANGE_TYPE_90_DAY:
                // Integer division drops partial days; 2592000000 ms is 30 days, which gives 15
                // two-day cells.
                int xCount = (int) (scope / 86400000/2);
                return xCount+2; //每两天一格
        }
        // An unknown type gives 0 cells, and therefore empty grid and label arrays.
        return 0;
    }

    /**
     * 得到X轴时间的单位范围
     * @param startTime 开始时间（毫秒）
     * @param endTime 结束时间（毫秒）
     * @return X轴时间范围类型
     */
    private int getXRangeType(long startTime,long endTime){
        // Each limit is inclusive, so a span of exactly three days is the 3 day type; anything
        // over 14 days falls to the 90 day type whatever its length. The 14 day product, about 1.2
        // billion, still fits in an int.
        long spaceTime = endTime-startTime;
        if(spaceTime<=1000*60*60*24){
            return X_RANGE_TYPE_24_HOUR;
        }else if (spaceTime<=1000*60*60*24*3){
            return X_RANGE_TYPE_3_DAY;
        }else if (spaceTime<=1000*60*60*24*7){
            return X_RANGE_TYPE_7_DAY;
        }else if (spaceTime<=1000*60*60*24*14){
            return X_RANGE_TYPE_14_DAY;
        }else {
            return X_RANGE_TYPE_90_DAY;
        }
    }
}

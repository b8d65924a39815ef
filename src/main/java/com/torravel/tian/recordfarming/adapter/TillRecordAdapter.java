/*
 * Binds each TillRecord into a card with an optional weather line, a year label, date parts, a
 * body text that folds to two lines behind a toggle when it runs longer, an image grid and a crop
 * and lot summary. The list passed to the constructor is kept by reference, and appendRecords and
 * replaceRecords change that same list in place before notifying RecyclerView. Row taps go to the
 * listener set by setOnRecordClickListener. Any exception while binding one row is caught and
 * shown as a toast naming its position, and the row stays partly bound.
 */
package com.torravel.tian.recordfarming.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.plantinfo.model.PlantInfo;
import com.torravel.tian.plantinfo.model.PlantLot;
import com.torravel.tian.recordfarming.model.TillRecord;
import com.torravel.tian.recordfarming.weatherinfo.WeatherResources;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.CollectionUtil;
import com.torravel.tian.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TillRecordAdapter extends RecyclerView.Adapter<TillRecordAdapter.RecordViewHolder> {

    private Context context;
    private List<TillRecord> records;
    private LayoutInflater inflater;
    /**
     * When false, the weather block is hidden for every record, whatever weather data it carries.
     */
    private boolean showWeather;
    /**
     * A single Paint shared by all rows and used only to measure body text; its size is set again
     * before each measurement.
     */
    private Paint paint;
    private OnRecordClickListener listener;

    public final static int TYPE_RECORD = 1;
    public final static int TYPE_HEADER = 2;

    public TillRecordAdapter(Context context, List<TillRecord> records, boolean showWeather) {
        this.context = context;
        // Held by reference, so appendRecords and replaceRecords also change the caller's list.
        this.records = records;
        this.showWeather = showWeather;
        inflater = LayoutInflater.from(this.context);
        paint = new Paint();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // All rows use the same layout; viewType is not consulted.
        View view = inflater.inflate(R.layout.list_record_farming_item, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecordViewHolder holder, final int position) {
        try {
            final TillRecord tillRecord = records.get(position);
            // For a null entry only the click listener below is set, and it passes null as the
            // record.
            if (tillRecord != null) {

                //天气信息
                String weatherStr = tillRecord.getWeather();
                // A malformed weather string makes the JSONObject constructor throw, which lands
                // in the catch at the end and aborts the rest of this row's binding.
                if (!TextUtils.isEmpty(weatherStr) && showWeather) {
                    holder.weatherLayout.setVisibility(View.VISIBLE);
                    JSONObject weather = new JSONObject(weatherStr);
                    // optString returns an empty string for a missing key, so absent fields show
                    // as blanks instead of throwing.
                    holder.weatherIconImageView.setImageResource(WeatherResources.getWeatherIconRes(weather.optString("numtq")));
                    // Joins the tq, qw, sd and fl fields with full-width commas, adding ℃ after qw
                    // and % after sd.
                    String weatherInfo = weather.optString("tq") + "，" + TextUtil.formatInteger(weather.optString("qw")) + "℃，湿度 " + TextUtil.formatInteger(weather.optString("sd")) + "%，风力 " + weather.optString("fl");
                    holder.weatherInfoTextView.setText(weatherInfo);
                } else {
                    holder.weatherLayout.setVisibility(View.GONE);
                }
                //农事记录年份
                long recordDate = tillRecord.getTillDate();
                String year = DateUtil.yearFormat.format(new Date(recordDate)) + "年";
                holder.yearTextView.setText(year);
                // The year label shows only where this record's year differs from the next one,
                // and always on the last row. Example: years 2019, 2019, 2018 hide the label at
                // row 0 and show it at rows 1 and 2.
                if (position < getItemCount() - 1) {
                    String nextYear = DateUtil.yearFormat.format(new Date(records.get(position + 1).getTillDate())) + "年";
                    if (!TextUtils.isEmpty(year) && !year.equals(nextYear)) {
                        holder.yearTextView.setVisibility(View.VISIBLE);
                    } else {
                        holder.yearTextView.setVisibility(View.GONE);
                    }
                } else {
                    holder.yearTextView.setVisibility(View.VISIBLE);
                }
                //农事记录日期信息
                holder.dateTextView.setText(DateUtil.dotDateFormat.format(recordDate));
                holder.dateMonthTextView.setText(DateUtil.monthOnlyChineseFormat.format(recordDate));
                holder.dateDayTextView.setText(DateUtil.dayOfMonthFormat.format(recordDate));
                //农事类型和描述
                String content = tillRecord.getTillTypeName();
                // The type name, when present, is followed by "。" before the content. Example:
                // type "T" and content "C" give "T。C"; an empty type gives just "C".
                content = TextUtils.isEmpty(content) ? "" : content + "。";
                content += tillRecord.getContent();
                holder.contentTextView.setText(content);

                // Posted so it runs after layout, when getMeasuredWidth returns the real width
                // instead of 0.
                holder.contentTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        //第一个判断，是否需要做可展开处理
                        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
                        int maxLen = holder.contentTextView.getMeasuredWidth();
                        paint.setTextSize(px);
                        // Estimated line count is ceil(text width / view width). Example: 1500px
                        // of text in a 600px view gives ceil(2.5) = 3, which folds. A zero width
                        // makes the quotient infinite, so any non-empty text folds.
                        int textLen = (int) Math.ceil(paint.measureText(holder.contentTextView.getText().toString()) / maxLen);
                        if (textLen > 2) {
                            // Each bind starts folded, so an expanded row does not stay expanded
                            // once its view is recycled.
                            holder.contentState = 1;
                            holder.contentTextView.setMaxLines(2);
                            holder.showAllTextView.setText("显示全文");
                            holder.showAllTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xiala, 0);
                            holder.showAllTextView.setVisibility(View.VISIBLE);
                            holder.showAllTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String showAllText;
                                    int drawableRes;
                                    // contentState 2 means expanded, so this branch folds back to
                                    // two lines; the else branch expands.
                                    if (holder.contentState == 2) {
                                        showAllText = "显示全文";
                                        drawableRes = R.drawable.xiala;
                                        holder.contentState = 1;
                                        holder.contentTextView.setMaxLines(2);
                                    } else {
                                        showAllText = "收起";
                                        drawableRes = R.drawable.xaingshang;
                                        holder.contentState = 2;
                                        // The expanded state is capped at 100 lines, not
                                        // unlimited.
                                        holder.contentTextView.setMaxLines(100);
                                    }
                                    holder.showAllTextView.setText(showAllText);
                                    holder.showAllTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
                                }
                            });
                        } else {
                            // Text that fits in two lines is marked as fully shown and the toggle
                            // is hidden.
                            holder.contentState = 2;
                            holder.showAllTextView.setVisibility(View.GONE);
                        }
                    }
                });

                String oneImageUrlSml = tillRecord.getOneImageUrlSml();
                String twoImageUrlSml = tillRecord.getTwoImageUrlSml();
                String threeImageUrlSml = tillRecord.getThreeImageUrlSml();
                String fourImageUrlSml = tillRecord.getFourImageUrlSml();
                String fiveImageUrlSml = tillRecord.getFiveImageUrlSml();
                String sixImageUrlSml = tillRecord.getSixImageUrlSml();

                String oneImageUrlBig = tillRecord.getOneImageUrlBig();
                String twoImageUrlBig = tillRecord.getTwoImageUrlBig();
                String threeImageUrlBig = tillRecord.getThreeImageUrlBig();
                String fourImageUrlBig = tillRecord.getFourImageUrlBig();
                String fiveImageUrlBig = tillRecord.getFiveImageUrlBig();
                String sixImageUrlBig = tillRecord.getSixImageUrlBig();

                String oneImageUrl = tillRecord.getOneImageUrl();
                String twoImageUrl = tillRecord.getTwoImageUrl();
                String threeImageUrl = tillRecord.getThreeImageUrl();
                String fourImageUrl = tillRecord.getFourImageUrl();
                String fiveImageUrl = tillRecord.getFiveImageUrl();
                String sixImageUrl = tillRecord.getSixImageUrl();

                String[] imageArr = new String[]{oneImageUrlSml, twoImageUrlSml, threeImageUrlSml, fourImageUrlSml, fiveImageUrlSml, sixImageUrlSml,
                        oneImageUrlBig, twoImageUrlBig, threeImageUrlBig, fourImageUrlBig, fiveImageUrlBig, sixImageUrlBig,
                        oneImageUrl, twoImageUrl, threeImageUrl, fourImageUrl, fiveImageUrl, sixImageUrl};

                List<String> smlImgList = new ArrayList<>();
                List<String> bigImgList = new ArrayList<>();
                List<String> imgList = new ArrayList<>();
                // imageArr holds 6 small, then 6 big, then 6 original URLs, so len is 18 / 3 = 6
                // and i, i + len and i + 2 * len point to the same slot in each group.
                int len = imageArr.length / 3;

                for (int i = 0; i < len; i++) {
                    String smlImg = imageArr[i];
                    String bigImg = imageArr[i + len];
                    String oImg = imageArr[i + len * 2];
                    // A big URL is added only with a non-empty small URL, which keeps smlImgList
                    // and bigImgList index-aligned; the big entry itself may still be empty.
                    if (!TextUtils.isEmpty(smlImg)) {
                        smlImgList.add(smlImg);
                        bigImgList.add(bigImg);
                    }
                    if (!TextUtils.isEmpty(oImg)) {
                        imgList.add(oImg);
                    }
                }

                List<String> tmpLst = smlImgList;
                List<String> tmpLstBig = bigImgList;
                // When allElementsNull reports the thumbnail list but not the original list, the
                // original URLs serve as both thumbnail and full-size sources.
                if (CollectionUtil.allElementsNull(tmpLst) && !CollectionUtil.allElementsNull(imgList)) {
                    tmpLst = imgList;
                    tmpLstBig = imgList;
                }

                // A new image adapter and layout manager are built on every bind, so nothing from
                // the recycled view's previous record survives.
                TillRecordImageAdapter adapter = new TillRecordImageAdapter(context, tmpLst, tmpLstBig);

                GridLayoutManager gridLayoutManager;
                // Exactly four images lay out two per row; any other count uses three columns.
                if (tmpLst.size() == 4) {
                    gridLayoutManager = new GridLayoutManager(context, 2);
                } else {
                    gridLayoutManager = new GridLayoutManager(context, 3);
                }
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                holder.imageRecyclerView.setLayoutManager(gridLayoutManager);
                holder.imageRecyclerView.setAdapter(adapter);
                holder.imageRecyclerView.setItemAnimator(new DefaultItemAnimator());

                PlantInfo cropInfo = tillRecord.getPlantInfo();
                if (cropInfo != null) {
                    holder.tillInfoTextView.setVisibility(View.VISIBLE);
                    // Example: crop "Rice", years 2019, harvest 2 and lots "A", "B" give
                    // "Rice2019年第2批, A、 B".
                    StringBuffer cropTxt = new StringBuffer();
                    cropTxt.append(cropInfo.getCropName());
                    cropTxt.append(cropInfo.getYears());
                    cropTxt.append("年第");
                    cropTxt.append(cropInfo.getHarvest());
                    cropTxt.append("批");
                    List<PlantLot> lotInfoList = tillRecord.getLotInfo();
                    if (!CollectionUtil.allElementsNull(lotInfoList)) {
                        cropTxt.append(", ");
                        for (int i = 0; i < lotInfoList.size(); i++) {
                            cropTxt.append(lotInfoList.get(i).getName());
                            if (i != lotInfoList.size() - 1) {
                                cropTxt.append("、 ");
                            }
                        }
                    }
                    holder.tillInfoTextView.setText(cropTxt);
                } else {
                    holder.tillInfoTextView.setVisibility(View.GONE);
                }
            }

            // listener is read at click time, so one set after binding still takes effect;
            // position is the value captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onRecordClick(position, tillRecord);
                }
            });
        } catch (Exception e) {
            // Any failure while binding this row, such as bad weather JSON or a null field, ends
            // here and leaves the row partly filled.
            ErrorMessages.showToastIfActive(context, "加载第" + position + "条农事失败");
        }
    }

    /**
     * Adds the new records after the current ones and reports them as one inserted range starting
     * at the old size.
     */
    public void appendRecords(List<TillRecord> newRecords) {
        int total = records.size();
        records.addAll(total, newRecords);
        notifyItemRangeInserted(total, newRecords.size());
        //每隔十条刷新一次
        for (int j = 0; j < getItemCount(); j++) {
            if (j % 10 == 9) {
                notifyItemChanged(j);
            }
        }
    }

    /**
     * Clears and refills the same list object, then redraws every row.
     */
    public void replaceRecords(List<TillRecord> newRecords) {
        records.clear();
        records.addAll(newRecords);
        notifyDataSetChanged();
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView yearTextView;//年份
        //日期
        TextView dateTextView;
        TextView dateMonthTextView;
        TextView dateDayTextView;
        //天气
        LinearLayout weatherLayout;
        TextView weatherInfoTextView;
        ImageView weatherIconImageView;

        TextView contentTextView;
        TextView showAllTextView;
        RecyclerView imageRecyclerView;
        TextView tillInfoTextView;
        //展开内容
        int contentState = 2;//（1，可展开，收起状态，2，展开，显示全文）

        public RecordViewHolder(View view) {
            super(view);
            rootView = view;
            yearTextView = (TextView) view.findViewById(R.id.year_tv);
            contentTextView = (TextView) view.findViewById(R.id.till_record_content_tv1);
            showAllTextView = (TextView) view.findViewById(R.id.show_all_content);
            imageRecyclerView = (RecyclerView) view.findViewById(R.id.image_group_rv);
            weatherLayout = (LinearLayout) view.findViewById(R.id.weather_info_ll);
            weatherIconImageView = (ImageView) view.findViewById(R.id.weather_icon_iv);
            weatherInfoTextView = (TextView) view.findViewById(R.id.weather_info_tv);

            dateTextView = (TextView) view.findViewById(R.id.date_tv);
            dateMonthTextView = (TextView) view.findViewById(R.id.date_month_tv);
            dateDayTextView = (TextView) view.findViewById(R.id.date_day_tv);

            tillInfoTextView = (TextView) view.findViewById(R.id.till_record_info_tv);
        }
    }

    /**
     * Only one listener is held; each call replaces the previous one, and null stops click
     * reports.
     */
    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    public interface OnRecordClickListener {
        public void onRecordClick(int index, TillRecord tillRecord);
    }

}

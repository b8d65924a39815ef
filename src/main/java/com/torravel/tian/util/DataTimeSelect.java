/*
 * Full-screen date chooser that returns the picked day to the caller through setResult. The "from"
 * extra selects the mode. Modes 1 and 2 preset the picker from the startDateTime or endDateTime
 * extra, 0 limits the choice to roughly the past week up to today, and FROM_TODAY_LIMIT only
 * forbids future days. On confirm the picked date is set to midnight and returned as a formatted
 * string plus start and end millisecond bounds; each exit path finishes with no transition
 * animation.
 */
package com.torravel.tian.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DataTimeSelect extends BaseActivity {

    protected DatePicker datePicker;
    /**  来源类型：所选日期只限制不超过今天*/
    public static final int FROM_TODAY_LIMIT = 10;
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    private long startTime;
    private long endTime;
    /**
     * Stays 0 unless the "from" extra is present; values other than 0, 1, 2 and FROM_TODAY_LIMIT
     * get no preset and no range check.
     */
    private int fromType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_datatimeselect);
        readIntentExtras();

        Button backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(backClickListener);

        findViewById(R.id.empty_area).setOnClickListener(backClickListener);

        datePicker = (DatePicker) findViewById(R.id.dpPicker);
        if (fromType == 1) {
            // DatePicker months run 0–11, so a parsed month number such as 3 is passed as 2.
            datePicker.updateDate(startYear, startMonth - 1, startDay);
        } else if (fromType == 2) {
            datePicker.updateDate(endYear, endMonth - 1, endDay);
        }


        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.clearFocus();

                Calendar c = Calendar.getInstance();
                // Now is captured before c is moved to the picked day, so the checks compare the
                // picked midnight against the current instant.
                long curDateLong = c.getTimeInMillis();
                c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                c.set(Calendar.MILLISECOND, 0);
                long thisDateLong = c.getTimeInMillis();
                if (fromType == 0) {
                    // 604800000 ms is 7 days. Because the picked date is at midnight, at 15:00 a
                    // date 6 days back is 6d15h earlier and passes, while 7 days back is 7d15h
                    // earlier and is rejected.
                    if ((curDateLong - thisDateLong) > 604800000L) {//早于一周前
                        Toast.makeText(DataTimeSelect.this, "操作日期不能早于一周", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Today's midnight is never after now, so today passes. Tomorrow's midnight is
                    // more than a minute ahead until 23:59, so future days are rejected, except
                    // tomorrow during the last minute before midnight.
                    if ((thisDateLong - curDateLong) > 1 * 60 * 1000) {//超过当前一分钟内，给出错误提示
                        Toast.makeText(DataTimeSelect.this, "操作日期不能超过今天", Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else if (fromType == FROM_TODAY_LIMIT) {
                    if ((thisDateLong - curDateLong) > 1 * 60 * 1000) {//超过最近的一分钟内，给出错误提示
                        Toast.makeText(DataTimeSelect.this, "操作日期不能超过今天", Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else {
                    // Modes 1 and 2 skip the range checks and accept any date.
                    c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                }


                // Every extra comes from the same picked day: timelong and timelongstart are
                // equal, and timelongend is 23:59:59 with milliseconds still 0, i.e. timelong +
                // 86399000.
                Intent resultDate = new Intent();
                String resultYMD = DateUtil.dateFormat.format(c.getTime());
                resultDate.putExtra("resultymd", resultYMD);
                resultDate.putExtra("timelong", c.getTimeInMillis());
                // resultymd and timelong must be read before c moves to 23:59:59; c is then reset
                // to midnight for timelongstart.
                c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 23, 59, 59);
                resultDate.putExtra("timelongend", c.getTimeInMillis());
                c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                resultDate.putExtra("timelongstart", c.getTimeInMillis());
                setResult(RESULT_OK, resultDate);
                finish();
                // Called after finish to suppress the closing animation.
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Only modes 1 and 2 read a time extra; a missing or 0 value falls back to the current time,
     * so the picker opens on today.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        fromType = intent.getIntExtra("from", 0);

        if (fromType == 1) {
            startTime = intent.getLongExtra("startDateTime", 0);

            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            // The time is split into year, month and day strings through DateUtil's formats, then
            // parsed to ints for updateDate.
            String curSelectYear = DateUtil.yearFormat.format(startTime);
            String curSelectMonth = DateUtil.monthFormat.format(startTime);
            String curSelectDay = DateUtil.dayFormat.format(startTime);
            startYear = Integer.parseInt(curSelectYear);
            startMonth = Integer.parseInt(curSelectMonth);
            startDay = Integer.parseInt(curSelectDay);
        } else if (fromType == 2) {
            endTime = intent.getLongExtra("endDateTime", 0);

            if (endTime == 0) {
                endTime = System.currentTimeMillis();
            }

            String curSelectYear = DateUtil.yearFormat.format(endTime);
            String curSelectMonth = DateUtil.monthFormat.format(endTime);
            String curSelectDay = DateUtil.dayFormat.format(endTime);
            endYear = Integer.parseInt(curSelectYear);
            endMonth = Integer.parseInt(curSelectMonth);
            endDay = Integer.parseInt(curSelectDay);
        }
    }

    /**
     * Shared by the back button and the empty area; finishing without setResult leaves the caller
     * with RESULT_CANCELED.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(0, 0);
        }
    };


    /**
     * Same as backClickListener, so the system back key also closes without a result and without
     * animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 调整FrameLayout中NumberPicker的布局
     */
    private void adjustPickerLayout(FrameLayout tp) {
        List<NumberPicker> npList = findNumberPickers((ViewGroup) tp);
        for (NumberPicker np : npList) {
            setPickerLayout(np);
        }
    }

    private List<NumberPicker> findNumberPickers(ViewGroup group) {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if (null != group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                child = group.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    private void setPickerLayout(NumberPicker np) {
        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(50,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutParams.setMargins(10, 0, 10, 0);
        np.setLayoutParams(LayoutParams);
    }

}

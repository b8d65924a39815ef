/*
 * Maps weather condition codes and alert text to Android drawable resources and colours for
 * display. Condition codes are strings: getWeatherIconRes picks an icon, asking isDaytime for the
 * codes that have day and night variants. loadWeatherBitmap decodes that icon and scales it to a
 * square of the picSize dimension. getWeatherBgRes instead parses the code as an integer and
 * groups it into ranges. Alert strings are matched by keyword, separately for icon and colour;
 * every method is static, the class keeps no state, and parseDate is a standalone helper.
 */
package com.torravel.tian.recordfarming.weatherinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.torravel.tian.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherResources {

    /**
     * Matches the code as an exact string, so leading zeros matter: "7" does not match "07" and,
     * like an unlisted code such as "20", falls to the default icon, which is the same one "99"
     * gets. A null or empty code returns R.drawable.empty before the switch, which also keeps the
     * string switch from throwing on null.
     */
    public static int getWeatherIconRes(String wea){
        if(TextUtils.isEmpty(wea)){
            return R.drawable.empty;
        }
        int res;
        switch (wea){
            case "00":
                // Only codes 00, 01, 03 and 13 have day and night variants; the _0 drawable is
                // used when isDaytime() is true and _1 otherwise, evaluated again on every call.
                res = isDaytime()?R.drawable.yy_weather_00_0:R.drawable.yy_weather_00_1;
                break;
            case "01":
                res = isDaytime()?R.drawable.yy_weather_01_0:R.drawable.yy_weather_01_1;
                break;
            case "02":
                res = R.drawable.yy_weather_02;
                break;
            case "03":
                res = isDaytime()?R.drawable.yy_weather_03_0:R.drawable.yy_weather_03_1;
                break;
            case "04":
                res = R.drawable.yy_weather_04;
                break;
            case "05":
                res = R.drawable.yy_weather_05;
                break;
            case "06":
                res = R.drawable.yy_weather_06;
                break;
            case "07":
                res = R.drawable.yy_weather_07;
                break;
            case "08":
                res = R.drawable.yy_weather_08;
                break;
            case "09":
                res = R.drawable.yy_weather_09;
                break;
            case "10":
                res = R.drawable.yy_weather_10;
                break;
            case "11":
                res = R.drawable.yy_weather_11;
                break;
            case "12":
                res = R.drawable.yy_weather_12;
                break;
            case "13":
                res = isDaytime()?R.drawable.yy_weather_13_0:R.drawable.yy_weather_13_1;
                break;
            case "14":
                res = R.drawable.yy_weather_14;
                break;
            case "15":
                res = R.drawable.yy_weather_15;
                break;
            case "16":
                res = R.drawable.yy_weather_16;
                break;
            case "17":
                res = R.drawable.yy_weather_17;
                break;
            case "18":
                res = R.drawable.yy_weather_18;
                break;
            case "19":
                res = R.drawable.yy_weather_19;
                break;
            case "21":
                res = R.drawable.yy_weather_21;
                break;
            case "22":
                res = R.drawable.yy_weather_22;
                break;
            case "23":
                res = R.drawable.yy_weather_23;
                break;
            case "24":
                res = R.drawable.yy_weather_24;
                break;
            case "25":
                res = R.drawable.yy_weather_25;
                break;
            case "26":
                res = R.drawable.yy_weather_26;
                break;
            case "27":
                res = R.drawable.yy_weather_27;
                break;
            case "28":
                res = R.drawable.yy_weather_28;
                break;
            case "29":
                res = R.drawable.yy_weather_29;
                break;
            case "30":
                res = R.drawable.yy_weather_30;
                break;
            case "31":
                res = R.drawable.yy_weather_31;
                break;
            case "32":
                res = R.drawable.yy_weather_32;
                break;
            case "49":
                res = R.drawable.yy_weather_49;
                break;
            case "53":
                res = R.drawable.yy_weather_53;
                break;
            case "54":
                res = R.drawable.yy_weather_54;
                break;
            case "55":
                res = R.drawable.yy_weather_55;
                break;
            case "56":
                res = R.drawable.yy_weather_56;
                break;
            case "57":
                res = R.drawable.yy_weather_57;
                break;
            case "58":
                res = R.drawable.yy_weather_58;
                break;
            case "99":
                res = R.drawable.yy_weather_99;
                break;
            case "100":
                res = R.drawable.yy_weather_100;
                break;
            default:
                res = R.drawable.yy_weather_99;
        }
        return res;
    }

    public static Bitmap loadWeatherBitmap(Context context, String wea){
        // getDimension returns a float pixel size for the current display and the cast truncates
        // it, e.g. 47.9 becomes 47. The decoded icon is then scaled to size by size with
        // filtering, so a non-square source is stretched.
        int size = (int)context.getResources().getDimension(R.dimen.picSize);

        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), getWeatherIconRes(wea)), size, size, true);
    }

    /**
     * Builds a new SimpleDateFormat on each call with the default locale; content that does not
     * match the pattern from its start makes parse throw ParseException to the caller.
     */
    public static Date parseDate(String content, String format) throws ParseException, ParseException {
        SimpleDateFormat formatDate = new SimpleDateFormat(format);
        return formatDate.parse(content);
    }

    /**
     * Uses the device's local hour from the deprecated Date.getHours: hours 8 through 19 count as
     * day, so 19:59 is day while 20:00 and 07:59 are night.
     */
    public static boolean isDaytime(){
        int hour = new Date().getHours();
        return hour>=8&&hour<20;
    }

    /**
     * Parses the code as an integer, so unlike getWeatherIconRes a null, empty or non-numeric code
     * throws NumberFormatException, while "07" and "7" both give 7. Branches are tested top to
     * bottom: 7 falls in 3..12, 40 in 32..49, and 20, 57 or 100 match none and reach the last
     * branch.
     */
    public static int getWeatherBgRes(String code){
        int weaInt = Integer.parseInt(code);
        int res;
        if(weaInt==0){
            res = R.drawable.weather_bg_qing;
        }else if(weaInt==1){
            res = R.drawable.weather_bg_duoyun;
        }else if(weaInt==2){
            res = R.drawable.weather_bg_yin;
        }else if(weaInt>=3&&weaInt<=12){
            res = R.drawable.weather_bg_yu;
        }else if(weaInt>=13&&weaInt<=17){
            res = R.drawable.weather_bg_xue;
        }else if(weaInt==18||weaInt==58||(weaInt>=32&&weaInt<=49)){
            res = R.drawable.weather_bg_wu;
        }else if(weaInt>=53&&weaInt<=56){
            res = R.drawable.weather_bg_mai;
        }else{
            res = R.drawable.weather_bg_shachen;
        }
        return res;
    }

    /**
     * The first keyword found wins, so order matters: the four-character keyword in the second
     * test contains the two-character keyword tested later in the chain and must be checked first
     * to get its own icon. A null alarm throws NullPointerException; text with no keyword gets the
     * generic icon.
     */
    public static int getAlarmIconRes(String alarm){
        int res;
        if(alarm.contains("台风")){
            res = R.drawable.yy_alarm_taifeng;
        }else if(alarm.contains("雷雨大风")){
            res = R.drawable.yy_alarm_baoyudafeng;
        }else if(alarm.contains("暴雨")){
            res = R.drawable.yy_alarm_baoyu;
        }else if(alarm.contains("高温")){
            res = R.drawable.yy_alarm_gaowen;
        }else if(alarm.contains("寒潮")){
            res = R.drawable.yy_alarm_hanchao;
        }else if(alarm.contains("大风")){
            res = R.drawable.yy_alarm_dafeng;
        }else if(alarm.contains("大雾")){
            res = R.drawable.yy_alarm_dawu;
        }else if(alarm.contains("沙尘暴")){
            res = R.drawable.yy_alarm_shachenbao;
        }else if(alarm.contains("冰雹")){
            res = R.drawable.yy_alarm_bingbao;
        }else if(alarm.contains("雪灾")||alarm.contains("暴雪")){
            res = R.drawable.yy_alarm_xuezai;
        }else if(alarm.contains("道路结冰")){
            res = R.drawable.yy_alarm_jiebing;
        }else if(alarm.contains("霾")){
            res = R.drawable.yy_alarm_mai;
        }else{
            res = R.drawable.yy_alarm_tongyong;
        }
        return res;
    }

    /**
     * Returns an ARGB int with full alpha. Keywords are checked in this fixed order, so text
     * containing two of them takes the colour of the one tested first; text with none gets
     * 0xFFFFFFFF.
     */
    public static int getAlarmColor(String alarm){
        int color;
        if(alarm.contains("橙色")){
            color = 0xFFF65924;
        }else if(alarm.contains("蓝色")){
            color = 0xFF108AE0;
        }else if(alarm.contains("黄色")){
            color = 0xFFEFBB05;
        }else if(alarm.contains("红色")){
            color = 0xFFEC5051;
        }else{
            color = 0xFFFFFFFF;
        }
        return color;
    }
}

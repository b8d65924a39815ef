package com.torravel.tian.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Fixed values the app sends or builds requests from: the source name reported to the server,
 * the WeChat ids, and the addresses and keys of the weather, almanac and city-id data.
 *
 * The data addresses are paths on the app's own server, not whole URLs: the server can change
 * while the app runs (ApiHelper.setServerUrl, the "clientIp" setting), and a static field is
 * read once. A caller puts the current server in front when it builds the request:
 * {@code ApiHelper.getServerUrl() + CardMessage.YYWeatherUrl + cityId + CardMessage.YYWeatherKey}.
 *
 * Requests (all GET, answered with JSON):
 * <ul>
 * <li>/weather/forecast7d?cityId=ID&amp;key=K: 7-day forecast of a city</li>
 * <li>/weather/observe?cityId=ID&amp;key=K: current observation of a city</li>
 * <li>/weather/hours?cityId=ID&amp;key=K: hourly forecast of a city</li>
 * <li>/weather/alarm?key=K: the current weather alarms of all cities</li>
 * <li>/weather/cityid?key=K: the province/city/area tree with each area's city id</li>
 * <li>/almanac/laohuangli?date=yyyy-MM-dd&amp;key=K: the almanac of a day</li>
 * <li>/weather/heweather?cityid=ID&amp;key=K: older weather format (WeatherUrl)</li>
 * </ul>
 * The keys are placeholders: the app's server does not need one.
 */
public class CardMessage {

    /** Source name sent as "fromWhere" when no channel is set in the manifest. */
    private static final String FROM_WHERE_DEFAULT = "android";
    /** Manifest meta-data naming the distribution channel, if any. */
    private static final String CHANNEL_META_DATA = "UMENG_CHANNEL";

    /** WeChat app id (placeholder: no WeChat app is registered here). */
    public static final String WX_APPID = "wx0000000000000000";
    /** Original id of the label-printing mini program (placeholder). */
    public static final String TIAN_PRINTER_MINI_ID = "gh_000000000000";

    // ---- weather with city ids such as "CH020100"; append cityId, then YYWeatherKey ----
    /** Appended after the city id: the key parameter of the weather requests. */
    public static final String YYWeatherKey = "&key=local";
    /** 7-day forecast: + cityId + YYWeatherKey. */
    public static final String YYWeatherUrl = "/weather/forecast7d?cityId=";
    /** Current observation: + cityId + YYWeatherKey. */
    public static final String YYWeatherObserveUrl = "/weather/observe?cityId=";
    /** Hourly forecast: + cityId + YYWeatherKey. */
    public static final String YYWeatherWeatherHoursUrl = "/weather/hours?cityId=";
    /** All current alarms, used as it is; the caller picks its city's entry. */
    public static final String YYWeatherAlarmUrl_NEW = "/weather/alarm?key=local";
    /** The province/city/area tree with the city ids, used as it is. */
    public static final String YYWeather_CityId = "/weather/cityid?key=local";

    // ---- almanac: + date (yyyy-MM-dd) + "&key=" + JuheLaohuangliKey ----
    public static final String JuheLaohuangliUrl = "/almanac/laohuangli?date=";
    public static final String JuheLaohuangliKey = "local";

    // ---- older weather format: + "cityid=" + id + "&key=" + weatherKey ----
    public static final String WeatherUrl = "/weather/heweather?";
    public static final String weatherKey = "local";

    /**
     * The source the server records for sign-up and company look-up: the manifest's
     * UMENG_CHANNEL meta-data when the app has one, otherwise "android".
     */
    public static String getFromWhere(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object channel = metaData.get(CHANNEL_META_DATA);
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // no channel to report
        }
        return FROM_WHERE_DEFAULT;
    }
}

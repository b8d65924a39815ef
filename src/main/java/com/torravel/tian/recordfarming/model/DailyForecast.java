package com.torravel.tian.recordfarming.model;

/** A day of the older weather format's "daily_forecast" (Forecast7dModel.GetWeatherInfo); its fields are not read. */
public class DailyForecast {
}

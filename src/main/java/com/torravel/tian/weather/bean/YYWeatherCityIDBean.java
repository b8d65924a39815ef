package com.torravel.tian.weather.bean;

/**
 * The city-id list (CardMessage.YYWeather_CityId) read with Gson:
 * {"list":[{"name":province,"list":[area | {"name":city,"list":[area, ...]}, ...]}, ...]},
 * where an area is {"name":"普陀区","city_id":"CH020100"}. WeatherCityDataHelper walks the
 * nesting with org.json and reads each area as a SubListBean.
 */
public class YYWeatherCityIDBean {

    /** An area: its Chinese name and the weather service's city id. */
    public static class SubListBean {
        private String name;
        private String city_id;

        public String getName() {
            return name;
        }

        public String getCity_id() {
            return city_id;
        }
    }
}

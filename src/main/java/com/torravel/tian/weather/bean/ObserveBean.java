package com.torravel.tian.weather.bean;

/**
 * 实况天气接口返回
 */
public class ObserveBean {
    public static class ObserveDataBean {
    }
}

/*
 * Holds the hourly forecast answer, mapped from the JSON keys shown and kept as strings.
 */
package com.torravel.tian.weather.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 逐小时预报接口返回: {"msg":"Sucess","data":{"list":[{"sj":"2026-12-16 14:00:00","qw":"11","tq":"晴"}, ...]}}.
 */
public class WeatherHoursBean {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Hours in the order the answer lists them; null when the key is absent.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** One hour: its time, temperature and weather text. */
        public static class ListBean implements Serializable {
            /**
             * Time as "yyyy-MM-dd HH:mm:ss" text, not parsed here.
             */
            private String sj;
            /**
             * Temperature as text, e.g. "11"; callers must convert it to do arithmetic.
             */
            private String qw;
            private String tq;

            public String getSj() {
                return sj;
            }

            public String getQw() {
                return qw;
            }

            public String getTq() {
                return tq;
            }
        }
    }
}

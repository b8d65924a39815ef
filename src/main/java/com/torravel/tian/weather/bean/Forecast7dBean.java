/*
 * Holds the 7-day forecast answer, mapped field by field from the JSON keys shown. Renaming a
 * field breaks that mapping, and every value stays as text.
 */
package com.torravel.tian.weather.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 7天预报接口返回: {"msg":"Sucess","data":{"cityId":"CH020100","list":[day, ...]}}, where a day is
 * {"date":"2026-12-16","tq1":"晴","numtq1":"00","qw1":"12","qw2":"3","fl1":"3级"}
 * (qw1 the high, qw2 the low).
 */
public class Forecast7dBean {
    private String msg;
    /**
     * Null when the answer has no data object, so callers must check before reading the list.
     */
    private Forecast7dDataBean data;

    public String getMsg() {
        return msg;
    }

    public Forecast7dDataBean getData() {
        return data;
    }

    public static class Forecast7dDataBean {
        private String cityId;
        /**
         * Days in the order the answer lists them; null when the key is absent.
         */
        private List<DailyBean> list;

        public String getCityId() {
            return cityId;
        }

        public List<DailyBean> getList() {
            return list;
        }

        /** One day of the forecast. */
        public static class DailyBean implements Serializable {
            /**
             * Kept as the answer's "yyyy-MM-dd" text; nothing here parses it.
             */
            private String date;
            private String tq1;
            /**
             * The weather code as text, so a code such as "00" keeps its leading zero.
             */
            private String numtq1;
            private String qw1;
            private String qw2;
            /**
             * Wind force as text including its unit, e.g. "3级".
             */
            private String fl1;

            public String getDate() {
                return date;
            }

            public String getTq1() {
                return tq1;
            }

            public String getNumtq1() {
                return numtq1;
            }

            public String getQw1() {
                return qw1;
            }

            public String getQw2() {
                return qw2;
            }

            public String getFl1() {
                return fl1;
            }
        }
    }
}

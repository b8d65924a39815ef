package com.torravel.tian.weather.bean;

import java.io.Serializable;

/**
 * 实况天气接口返回: {"msg":"Sucess","data":{"tq":"晴","numtq":"00","qw":"12","sd":"45","fx":"东北风","fl":"3级"}}.
 * Gson fills the fields by these keys; callers read the getters.
 */
public class ObserveBean {
    private String msg;
    private ObserveDataBean data;

    public String getMsg() {
        return msg;
    }

    public ObserveDataBean getData() {
        return data;
    }

    /** The observation: weather text and code, temperature, humidity, wind direction and force. */
    public static class ObserveDataBean implements Serializable {
        private String tq;
        private String numtq;
        private String qw;
        private String sd;
        private String fx;
        private String fl;

        public String getTq() {
            return tq;
        }

        public String getNumtq() {
            return numtq;
        }

        public String getQw() {
            return qw;
        }

        public String getSd() {
            return sd;
        }

        public String getFx() {
            return fx;
        }

        public String getFl() {
            return fl;
        }
    }
}

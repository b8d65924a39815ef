package com.torravel.tian.weather.bean;

import java.io.Serializable;

/**
 * 实况天气接口返回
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

    public static class ObserveDataBean implements Serializable {
        /** 天气代码、天气、气温、湿度、风向、风力 */
        private String numtq;
        private String tq;
        private String qw;
        private String sd;
        private String fx;
        private String fl;

        public String getNumtq() {
            return numtq;
        }

        public String getTq() {
            return tq;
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

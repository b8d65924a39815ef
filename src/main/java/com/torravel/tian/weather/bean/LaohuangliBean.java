/*
 * Plain holder for four strings, each with a getter and a setter and no checks or logic. Because
 * it implements Serializable and no field is transient, Java object serialization writes all four
 * values.
 */
package com.torravel.tian.weather.bean;

import java.io.Serializable;

/**
 * 功能描述:老黄历 数据
 */

public class LaohuangliBean implements Serializable{

        private String yiSuggest;
        private String jiSuggest;
        private String nongliDate;
        private String lastDate;


        public String getYiSuggest() {
            return yiSuggest;
        }

        public void setYiSuggest(String yiSuggest) {
            this.yiSuggest = yiSuggest;
        }

        public String getJiSuggest() {
            return jiSuggest;
        }

        public void setJiSuggest(String jiSuggest) {
            this.jiSuggest = jiSuggest;
        }

        public String getNongliDate() {
            return nongliDate;
        }

        public void setNongliDate(String nongliDate) {
            this.nongliDate = nongliDate;
        }

        public String getLastDate() {
            return lastDate;
        }

        public void setLastDate(String lastDate) {
            this.lastDate = lastDate;
        }


}

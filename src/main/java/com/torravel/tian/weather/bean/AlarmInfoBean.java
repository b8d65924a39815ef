package com.torravel.tian.weather.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 预警接口返回, the current alarms of all cities:
 * {"msg":"Sucess","data":[{"cityId":"CH020100","type":"大风","level":"蓝色","content":"..."}, ...]}.
 */
public class AlarmInfoBean {
    private String msg;
    private List<AlarminfoDataBean> data;

    public String getMsg() {
        return msg;
    }

    public List<AlarminfoDataBean> getData() {
        return data;
    }

    /** One alarm: the city it is for, its kind, its colour level and its text. */
    public static class AlarminfoDataBean implements Serializable {
        private String cityId;
        private String type;
        private String level;
        private String content;

        public String getCityId() {
            return cityId;
        }

        public String getType() {
            return type;
        }

        public String getLevel() {
            return level;
        }

        public String getContent() {
            return content;
        }
    }
}

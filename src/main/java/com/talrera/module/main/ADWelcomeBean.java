/*
 * Holds the launch advertisement answer: a status code and message, and in data the show interval,
 * picture addresses, a video, a hide value, a link and the countdown. Each getter and setter only
 * copies its field; nothing is checked or converted, so any field never set keeps its default of 0
 * or null.
 */
package com.talrera.module.main;

import java.util.List;

/**
 * 启动页广告. code 为 1 表示有广告
 */
public class ADWelcomeBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * time_interval 为两次展示的间隔秒数 (0 = 每次), left_time 为倒计时秒数
     */
    public static class DataBean {
        /**
         * A long with a default of 0, so an unset interval reads the same as an explicit 0.
         */
        private long time_interval;
        /**
         * Null until set; callers must handle both null and an empty list.
         */
        private List<String> photos;
        private String video;
        private int hide;
        private String link;
        /**
         * Seconds kept as text, so callers must parse it and deal with null or non-numeric values.
         */
        private String left_time;

        public long getTime_interval() {
            return time_interval;
        }

        public void setTime_interval(long time_interval) {
            this.time_interval = time_interval;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public int getHide() {
            return hide;
        }

        public void setHide(int hide) {
            this.hide = hide;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLeft_time() {
            return left_time;
        }

        public void setLeft_time(String left_time) {
            this.left_time = left_time;
        }
    }
}

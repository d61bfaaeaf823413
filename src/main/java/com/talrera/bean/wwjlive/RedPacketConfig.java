/*
 * Groups the red packet style list with two locally kept fields, all public with no accessors.
 */
package com.talrera.bean.wwjlive;

import java.util.List;

/**
 * 红包雨配置, 缓存在 MyContext; lastTimeMillis/inRequesting 只在本地用
 */
public class RedPacketConfig {
    public List<Bean> redPackageList;
    public long lastTimeMillis;
    public boolean inRequesting;

    /**
     * One packet style, keyed by id: image strings for each state and prize kind, a no-prize text
     * and a long time value.
     */
    public static class Bean {
        public String id;
        public String red_img_touch;
        public String red_img_untouch;
        public String catch_img;
        public String open_img_coin;
        public String open_img_express;
        public String open_img_charge;
        public String open_img_vip;
        public String open_img_unreward;
        public String no_text;
        public long time;
    }
}

/*
 * Describes one gashapon machine: its id and title, the coins one play costs, and the prizes it
 * can give. Both the bean and its prize type Inner are Serializable. The whole machine can go into
 * an Intent or Bundle only if the list object behind awardInfos is Serializable too, as ArrayList
 * is.
 */
package com.talrera.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 扭蛋机: 每次花费和奖品列表
 */
public class GashaponBean implements Serializable {
    private String id;
    private String title;
    /**
     * Coins per play; reads 0 when the answer omits it.
     */
    private int playCoin;
    /**
     * Stays null if no prizes are sent, so check it before binding a list.
     */
    private List<Inner> awardInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlayCoin() {
        return playCoin;
    }

    public void setPlayCoin(int playCoin) {
        this.playCoin = playCoin;
    }

    public List<Inner> getAwardInfos() {
        return awardInfos;
    }

    public void setAwardInfos(List<Inner> awardInfos) {
        this.awardInfos = awardInfos;
    }

    public static class Inner implements Serializable {
        private String icon;
        private String awardDesc;
        /**
         * awardType is text, so match it with equals() rather than ==.
         */
        private String awardType;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getAwardDesc() {
            return awardDesc;
        }

        public void setAwardDesc(String awardDesc) {
            this.awardDesc = awardDesc;
        }

        public String getAwardType() {
            return awardType;
        }

        public void setAwardType(String awardType) {
            this.awardType = awardType;
        }
    }
}

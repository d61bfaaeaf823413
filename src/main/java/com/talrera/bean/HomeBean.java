/*
 * Groups what the home screen loads in one answer: two feeds of recent wins, the navigation
 * entries and the popular dolls. Doll and lipstick wins share the CatchedLine type, so one row
 * layout can show either feed. Each nested type is static, with a getter and setter per field. Any
 * of the four lists stays null when the answer omits it.
 */
package com.talrera.bean;

import java.util.List;

/**
 * 首页数据: 最近抓中记录 (娃娃/口红), 导航入口, 热门娃娃
 */
public class HomeBean {
    /**
     * Check for null before sizing or iterating any of these lists.
     */
    private List<CatchedLine> catchHistoryList;
    /**
     * Same element type as catchHistoryList, but a separate list, so the two feeds never mix.
     */
    private List<CatchedLine> lipstickHistoryList;
    private List<HomeNavsBean> homeNavs;
    private List<PopularDoll> homePopDolls;

    public List<CatchedLine> getCatchHistoryList() {
        return catchHistoryList;
    }

    public void setCatchHistoryList(List<CatchedLine> catchHistoryList) {
        this.catchHistoryList = catchHistoryList;
    }

    public List<CatchedLine> getLipstickHistoryList() {
        return lipstickHistoryList;
    }

    public void setLipstickHistoryList(List<CatchedLine> lipstickHistoryList) {
        this.lipstickHistoryList = lipstickHistoryList;
    }

    public List<HomeNavsBean> getHomeNavs() {
        return homeNavs;
    }

    public void setHomeNavs(List<HomeNavsBean> homeNavs) {
        this.homeNavs = homeNavs;
    }

    public List<PopularDoll> getHomePopDolls() {
        return homePopDolls;
    }

    public void setHomePopDolls(List<PopularDoll> homePopDolls) {
        this.homePopDolls = homePopDolls;
    }

    /**
     * 一条抓中记录
     */
    public static class CatchedLine {
        /**
         * Every id in these nested types is kept as text; nick and doll_name are display strings.
         */
        private String roomId;
        private String nick;
        private String doll_name;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getDoll_name() {
            return doll_name;
        }

        public void setDoll_name(String doll_name) {
            this.doll_name = doll_name;
        }
    }

    /**
     * 首页导航入口
     */
    public static class HomeNavsBean {
        /**
         * Kept with its spelling as it stands; the getter and setter follow the same spelling.
         */
        private String desci;
        private String icon;
        /**
         * Stored as given; nothing here checks its form.
         */
        private String url;

        public String getDesci() {
            return desci;
        }

        public void setDesci(String desci) {
            this.desci = desci;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 热门娃娃; marketUrl 由 MarketInfo 按 market_icon 填入
     */
    public static class PopularDoll {
        private String dollId;
        private String dollImage;
        /**
         * market_icon arrives with the doll, while marketUrl is filled from it later, so marketUrl
         * stays null until that happens.
         */
        private String market_icon;
        private String marketUrl;

        public String getDollId() {
            return dollId;
        }

        public void setDollId(String dollId) {
            this.dollId = dollId;
        }

        public String getDollImage() {
            return dollImage;
        }

        public void setDollImage(String dollImage) {
            this.dollImage = dollImage;
        }

        public String getMarket_icon() {
            return market_icon;
        }

        public void setMarket_icon(String market_icon) {
            this.market_icon = market_icon;
        }

        public String getMarketUrl() {
            return marketUrl;
        }

        public void setMarketUrl(String marketUrl) {
            this.marketUrl = marketUrl;
        }
    }
}

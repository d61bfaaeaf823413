/*
 * Holds the bulletin list returned for announcements and offers static lookups that find a
 * bulletin by its display_page value. Both lookups scan the list in order and compare the
 * requested page with each Bean's display_page using equals, so the page argument must not be
 * null, and neither may any entry in the list.
 */
package com.talrera.bean;

import androidx.annotation.NonNull;

import com.talrera.util.APPUtils;

import java.util.List;

public class Announcement {
    // Bean的display_page属性字段
    public static final String CommitOrder = "app://submitOrderPage";

    public List<Bean> getBulletinList() {
        return bulletinList;
    }

    public void setBulletinList(List<Bean> bulletinList) {
        this.bulletinList = bulletinList;
    }

    private List<Bean> bulletinList;

    public static class Bean {
        private int bulletin_id;
        private String display_page;
        private String message;
        private String title;

        public int getBulletin_id() {
            return bulletin_id;
        }

        public void setBulletin_id(int bulletin_id) {
            this.bulletin_id = bulletin_id;
        }

        public String getDisplay_page() {
            return display_page;
        }

        public void setDisplay_page(String display_page) {
            this.display_page = display_page;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * check an url(such as "app://submitOrderPage") is in the announcement List
     *
     * @param page the name of your page, such as app://submitOrderPage
     * @return true => found, false => not found
     */
    public static boolean hasAnnounce(String page, List<Bean> list) {
        // A list that APPUtils.isListEmpty reports as empty returns false before any scan.
        if (APPUtils.isListEmpty(list)) return false;
        for (Bean bean : list) {
            if (page.equals(bean.getDisplay_page())) {
                return true;
            }
        }
        return false;
    }

    public static Bean getAnnounce(String page, @NonNull List<Bean> list) {
        if (list != null) {
            for (Bean bean : list) {
                if (page.equals(bean.getDisplay_page())) {
                    return bean;
                }
            }
        }
        return null;
    }
}

/*
 * Groups floating-entry items by page: home, gashapon, lipstick and user page each get their own
 * list of the same Bean type. The lists are independent, and each one is null until its setter
 * runs.
 */
package com.talrera.bean;

import java.util.List;

public class HomeFloat {


    private List<Bean> homepage;
    private List<Bean> gashapon;
    private List<Bean> lipstick;
    private List<Bean> userpage;

    public List<Bean> getUserpage() {
        return userpage;
    }

    public void setUserpage(List<Bean> userpage) {
        this.userpage = userpage;
    }

    public List<Bean> getLipstick() {
        return lipstick;
    }

    public void setLipstick(List<Bean> lipstick) {
        this.lipstick = lipstick;
    }

    public List<Bean> getHomepage() {
        return homepage;
    }

    public void setHomepage(List<Bean> homepage) {
        this.homepage = homepage;
    }

    public List<Bean> getGashapon() {
        return gashapon;
    }

    public void setGashapon(List<Bean> gashapon) {
        this.gashapon = gashapon;
    }

    /**
     * One entry with a picture, a position, a target url, a share picture and a status.
     */
    public static class Bean {

        private String pic;
        private String position;
        private String url;
        private String share_pic;
        /**
         * An int that defaults to 0 when not set; its codes are not defined in this class.
         */
        private int status;

        public String getShare_pic() {
            return share_pic;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}

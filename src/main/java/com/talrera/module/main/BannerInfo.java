/*
 * Plain holder of one banner's image and link addresses; both stay null until set, and nothing
 * validates them.
 */
package com.talrera.module.main;

/**
 * 一张轮播图: fileid 为图片地址, url 为点击跳转地址
 */
public class BannerInfo {
    private String fileid;
    private String url;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

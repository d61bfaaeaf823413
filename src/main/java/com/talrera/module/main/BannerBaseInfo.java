/*
 * Wraps the banner list of a server answer; getList() returns null until a list is set.
 */
package com.talrera.module.main;

import java.util.ArrayList;

/**
 * 轮播图列表
 */
public class BannerBaseInfo {
    private ArrayList<BannerInfo> list;

    public ArrayList<BannerInfo> getList() {
        return list;
    }

    public void setList(ArrayList<BannerInfo> list) {
        this.list = list;
    }
}

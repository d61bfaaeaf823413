/*
 * An immutable pair of display text and id, both fixed by the constructor, with no setters.
 */
package com.talrera.bean;

/**
 * 选择器的一项: 显示文字和编号
 */
public class Pickers {
    private String showConetnt;
    private String showId;

    public Pickers(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public String getShowId() {
        return showId;
    }
}

/*
 * Carries the parameters a web page passes when it asks to share: title, text, link, picture, a
 * picture flag, a target list and a special-mode flag, all as plain mutable fields.
 */
package com.talrera.bean;

import java.util.List;

/**
 * 网页发起分享的参数
 */
public class WebShareParam {
    private String title;
    private String content;
    private String linkurl;
    private String picurl;
    /**
     * A string rather than a boolean, so callers compare its text; nothing here interprets it.
     */
    private String isPic;
    /**
     * Null until set; the setter stores the given list reference as it is.
     */
    private List<String> sharelist;
    /**
     * Primitive boolean, so false when never set.
     */
    private boolean specialType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getIsPic() {
        return isPic;
    }

    public void setIsPic(String isPic) {
        this.isPic = isPic;
    }

    public List<String> getSharelist() {
        return sharelist;
    }

    public void setSharelist(List<String> sharelist) {
        this.sharelist = sharelist;
    }

    public boolean isSpecialType() {
        return specialType;
    }

    public void setSpecialType(boolean specialType) {
        this.specialType = specialType;
    }
}

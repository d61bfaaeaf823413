// Stand-in for the app's share module (not in the first commit): what to share.
package com.talrera.common.share.core;

import android.graphics.Bitmap;

/**
 * What to share: a web page (title, text, siteUrl, thumbnail imageData) or a picture (bitmap or
 * imageUrl). flag 0 sends a WeChat share to a friend, anything else to the timeline.
 */
public class ShareParams {
    private String title;
    private String text;
    private String siteUrl;
    private byte[] imageData;
    private String imageUrl;
    private Bitmap bitmap;
    private int flag = 1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}

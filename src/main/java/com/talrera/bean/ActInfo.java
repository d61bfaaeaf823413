/*
 * Holds one activity, share or top-up popup entry. Its fields are private, with a getter and
 * setter each, except amount_price_id, which is public and has no accessor. The class is
 * Serializable, so an entry can travel in an Intent or Bundle.
 */
package com.talrera.bean;

import java.io.Serializable;

/**
 * 活动/分享/充值弹窗, 也是活动中心的一行. expire: 1 = 已过期
 */
public class ActInfo implements Serializable {
    private String id;
    private String title;
    private String subtitle;
    private String btn_text;
    private String image;
    private String url;
    /**
     * Compared with 1 to tell an expired entry; any other value, including the default 0 when
     * unset, counts as not expired.
     */
    private int expire;
    private String frequency;
    private String lastTime;
    /**
     * Public with no getter or setter; it links this popup to a purchasable item whose
     * ActBuyItem.productId holds the same text.
     */
    public String amount_price_id;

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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}

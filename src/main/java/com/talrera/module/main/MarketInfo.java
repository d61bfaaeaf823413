/*
 * Holds a list of marketing icons, each an id with an image URL, and attaches those URLs to three
 * kinds of item lists by matching ids. Each deal method walks every item and scans the icons for
 * the first matching id. It writes that icon's image to the item. Items without a match keep their
 * existing value. A null item list or null icon list makes the call a no-op. The work grows with
 * items times icons.
 */
package com.talrera.module.main;

import android.text.TextUtils;

import com.talrera.bean.HomeBean;
import com.talrera.bean.lipstick.LipstickMainInfo;

import java.util.List;

public class MarketInfo {
    private List<IconBean> icon;

    public List<IconBean> getIcon() {
        return icon;
    }

    public void setIcon(List<IconBean> icon) {
        this.icon = icon;
    }

    public static class IconBean {
        private String icon_id;
        private String icon_image;

        public String getIcon_id() {
            return icon_id;
        }

        public void setIcon_id(String icon_id) {
            this.icon_id = icon_id;
        }

        public String getIcon_image() {
            return icon_image;
        }

        public void setIcon_image(String icon_image) {
            this.icon_image = icon_image;
        }
    }

    public void dealPopDollMarket(List<HomeBean.PopularDoll> data) {
        if (data == null || getIcon() == null) {
            return;
        }
        for (HomeBean.PopularDoll bean : data) {
            for (IconBean iconBean : getIcon()) {
                // TextUtils.equals treats two nulls as equal, so an item with a null id takes the
                // first icon whose id is also null; break keeps the first match when ids repeat.
                if (TextUtils.equals(iconBean.icon_id, bean.getMarket_icon())) {
                    bean.setMarketUrl(iconBean.icon_image);
                    break;
                }
            }
        }
    }

    public void dealDollMarket(List<MainDolls> data) {
        if (data == null || getIcon() == null) {
            return;
        }
        for (MainDolls bean : data) {
            for (IconBean iconBean : getIcon()) {
                // Same matching as above, reading getMarketingIconId and writing into
                // setMarkeIcon, which MachineAdapter and MainAdapter read to show the marker
                // overlay.
                if (TextUtils.equals(iconBean.icon_id, bean.getMarketingIconId())) {
                    bean.setMarkeIcon(iconBean.icon_image);
                    break;
                }
            }
        }
    }

    public void dealLipstickMarket(List<LipstickMainInfo> data) {
        if (data == null || getIcon() == null) {
            return;
        }
        for (LipstickMainInfo bean : data) {
            for (IconBean iconBean : getIcon()) {
                // Same matching again, keyed on the lipstick item's market icon id.
                if (TextUtils.equals(iconBean.icon_id, bean.getMarket_icon_id())) {
                    bean.setMarkeIcon(iconBean.icon_image);
                    break;
                }
            }
        }
    }
}

// Stand-in for the (unserved) city picker library: the look of the picker dialog.
package com.lljjcoder.citywheel;

import android.content.Context;
import android.graphics.Color;

public class CityConfig {
    final Context context;
    final String title;
    final int confirmTextColor, cancelTextColor, textColor;
    final int visibleItemsCount, itemPadding;
    final boolean provinceCyclic, cityCyclic, districtCyclic;

    private CityConfig(Builder b) {
        context = b.context;
        title = b.title;
        confirmTextColor = b.confirmTextColor;
        cancelTextColor = b.cancelTextColor;
        textColor = b.textColor;
        visibleItemsCount = b.visibleItemsCount;
        itemPadding = b.itemPadding;
        provinceCyclic = b.provinceCyclic;
        cityCyclic = b.cityCyclic;
        districtCyclic = b.districtCyclic;
    }

    public static class Builder {
        private final Context context;
        private String title = "选择地区";
        private int confirmTextColor = Color.BLUE, cancelTextColor = Color.GRAY, textColor = Color.BLACK;
        private int visibleItemsCount = 5, itemPadding = 5;
        private boolean provinceCyclic = true, cityCyclic = true, districtCyclic = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = Color.parseColor(color);
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelTextColor = Color.parseColor(color);
            return this;
        }

        public Builder textColor(String color) {
            textColor = Color.parseColor(color);
            return this;
        }

        public Builder visibleItemsCount(int count) {
            visibleItemsCount = count;
            return this;
        }

        public Builder itemPadding(int padding) {
            itemPadding = padding;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            districtCyclic = cyclic;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}

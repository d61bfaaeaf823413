/*
 * Exchange offer with a setting id and a list of plans, each plan describing one exchange doll by
 * name, icon and id.
 */
package com.talrera.bean;

import java.util.List;

public class ExchangePlan {

    private int settingId;
    private List<Bean> plans;

    public int getSettingId() {
        return settingId;
    }

    public void setSettingId(int settingId) {
        this.settingId = settingId;
    }

    public List<Bean> getPlans() {
        return plans;
    }

    public void setPlans(List<Bean> plans) {
        this.plans = plans;
    }

    /**
     * One plan; it keeps its own selection state and its own settingId.
     */
    public static class Bean {

        private int planId;
        private String excDollName;
        private String excDollIcon;
        private String excDollId;
        private String extraComStr;
        /**
         * Starts at 0 and changes only through setImgShowIndex; nothing here bounds it.
         */
        private int imgShowIndex;//自己给他设一个默认显示位置
        /**
         * Public and also reached through isSelected and setSelected, which touch this same field.
         */
        public boolean selected;
        /**
         * Separate from the outer settingId; nothing in this file copies one into the other, so it
         * stays 0 unless it is set directly.
         */
        public int settingId;

        public int getImgShowIndex() {
            return imgShowIndex;
        }

        public void setImgShowIndex(int imgShowIndex) {
            this.imgShowIndex = imgShowIndex;
        }

        public String getExcDollName() {
            return excDollName;
        }

        public void setExcDollName(String excDollName) {
            this.excDollName = excDollName;
        }

        public String getExcDollIcon() {
            return excDollIcon;
        }

        public void setExcDollIcon(String excDollIcon) {
            this.excDollIcon = excDollIcon;
        }

        public String getExcDollId() {
            return excDollId;
        }

        public void setExcDollId(String excDollId) {
            this.excDollId = excDollId;
        }

        public int getPlanId() {
            return planId;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public String getExtraComStr() {
            return extraComStr;
        }

        public void setExtraComStr(String extraComStr) {
            this.extraComStr = extraComStr;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

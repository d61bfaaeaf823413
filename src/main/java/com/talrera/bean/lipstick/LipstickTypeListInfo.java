/*
 * Holds the category entries as one list, null until set, with no other state.
 */
package com.talrera.bean.lipstick;

import java.util.List;

/**
 * 口红机分类列表
 */
public class LipstickTypeListInfo {
    private List<LipstickTypeInfo> list;

    public List<LipstickTypeInfo> getList() {
        return list;
    }

    public void setList(List<LipstickTypeInfo> list) {
        this.list = list;
    }
}

/*
 * One page of lipstick machine entries held as a single list behind a getter and setter; null
 * until set.
 */
package com.talrera.bean.lipstick;

import java.util.List;

/**
 * 口红机分页列表
 */
public class LipstickInfo {
    private List<LipstickMainInfo> lipstickList;

    public List<LipstickMainInfo> getLipstickList() {
        return lipstickList;
    }

    public void setLipstickList(List<LipstickMainInfo> lipstickList) {
        this.lipstickList = lipstickList;
    }
}

package com.talrera.bean;

import java.util.List;

public class LipstickRecordEntity {

    /**
     * playList defaults to null, not empty; guard before iterating.
     */
    public List<LipstickRecordPlayInfo> playList;
}

/*
 * Wraps the home page module entries in one list field, which stays null until set because no
 * empty list is created.
 */
package com.talrera.bean.lipstick;

import java.util.List;

/**
 * 口红首页的模块列表
 */
public class LipstickMainMoulde {
    private List<LipstickMainModuleInfo> moduleList;

    public List<LipstickMainModuleInfo> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<LipstickMainModuleInfo> moduleList) {
        this.moduleList = moduleList;
    }
}

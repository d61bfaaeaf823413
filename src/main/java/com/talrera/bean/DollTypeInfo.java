/*
 * Wraps the doll category list; list stays null when the answer has none.
 */
package com.talrera.bean;

import java.util.List;

/**
 * 娃娃分类列表
 */
public class DollTypeInfo {
    private List<DollTypeItemInfo> list;

    public List<DollTypeItemInfo> getList() {
        return list;
    }

    public void setList(List<DollTypeItemInfo> list) {
        this.list = list;
    }
}

/*
 * One section of the lipstick main list, shaped for the MultiItemEntity multi-type list adapter.
 * It holds a module name and title, two style counts and its lipstick entries. getItemType returns
 * whatever setItemType last stored, and the adapter uses that to pick the section's layout.
 */
package com.talrera.bean.lipstick;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class LipstickMainModuleInfo implements MultiItemEntity {

    /**
     * Item-type keys returned through getItemType. A multi-item adapter needs a layout registered
     * for each value actually used.
     */
    public final static int ONE = 1;
    public final static int GROUP = 2;
    public final static int NULL = 3;
    /**
     * 口红上新
     * 口红下单
     * 口红热度
     * 口红现货
     * 口红搜索
     */
    private String module_name = "";
    private int threeStyleNum;
    private int twoStyleNum;
    /**
     * Name and title default to empty strings, so they are non-null unless a setter passes null.
     */
    private String module_title = "";
    private List<LipstickMainInfo> lipstickInfos;
    /**
     * Defaults to 0, which matches none of ONE, GROUP or NULL until setItemType is called.
     */
    private int itemType;
    /**
     * Public flag, written and read outside this class.
     */
    public boolean notNeedFlush; // 增加标识,不刷新

    public int getThreeStyleNum() {
        return threeStyleNum;
    }

    public void setThreeStyleNum(int threeStyleNum) {
        this.threeStyleNum = threeStyleNum;
    }

    public int getTwoStyleNum() {
        return twoStyleNum;
    }

    public void setTwoStyleNum(int twoStyleNum) {
        this.twoStyleNum = twoStyleNum;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getModule_title() {
        return module_title;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
    }

    public List<LipstickMainInfo> getLipstickInfos() {
        return lipstickInfos;
    }

    /**
     * Stores the caller's list reference itself. Later changes to that list show up here.
     */
    public void setLipstickInfos(List<LipstickMainInfo> orderInfo) {
        this.lipstickInfos = orderInfo;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    @Override
    public int getItemType() {
        return itemType;
    }
}

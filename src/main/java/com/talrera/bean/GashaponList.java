/*
 * Holds one current machine, a list of machines of the same type and the user's amount as a
 * string. Every field has a plain getter and setter and is null until set.
 */
package com.talrera.bean;

import java.util.List;

public class GashaponList {

    private GashaponBean eggMachineInfo;
    private String userAmount;
    private List<GashaponBean> eggMachineList;

    public GashaponBean getEggMachineInfo() {
        return eggMachineInfo;
    }

    public void setEggMachineInfo(GashaponBean eggMachineInfo) {
        this.eggMachineInfo = eggMachineInfo;
    }

    public String getUserAmount() {
        return userAmount;
    }

    public void setUserAmount(String userAmount) {
        this.userAmount = userAmount;
    }

    public List<GashaponBean> getEggMachineList() {
        return eggMachineList;
    }

    public void setEggMachineList(List<GashaponBean> eggMachineList) {
        this.eggMachineList = eggMachineList;
    }

}

/*
 * Holds the popup config as three strings behind getters and setters; Serializable, so one object
 * can go through Java serialization whole.
 */
package com.talrera.bean.wwjlive;

import java.io.Serializable;

/**
 * 新手保夹弹窗配置
 */
public class NoviceHoldMachine implements Serializable {
    private String productId;
    private String windowImage;
    /**
     * Kept as a string; compare it with equals against other machine ids.
     */
    private String machineId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getWindowImage() {
        return windowImage;
    }

    public void setWindowImage(String windowImage) {
        this.windowImage = windowImage;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }
}

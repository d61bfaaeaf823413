/*
 * Groups the room's charge icon string with an optional NoviceHoldMachine config, both plain
 * fields behind getters and setters.
 */
package com.talrera.bean.wwjlive;

/**
 * 房间里的充值入口图标和新手保夹配置
 */
public class ChargeInfo {
    private String chargeIcon;
    /**
     * Null until set; check before reading its fields.
     */
    private NoviceHoldMachine noviceHoldMachine;

    public String getChargeIcon() {
        return chargeIcon;
    }

    public void setChargeIcon(String chargeIcon) {
        this.chargeIcon = chargeIcon;
    }

    public NoviceHoldMachine getNoviceHoldMachine() {
        return noviceHoldMachine;
    }

    public void setNoviceHoldMachine(NoviceHoldMachine noviceHoldMachine) {
        this.noviceHoldMachine = noviceHoldMachine;
    }
}

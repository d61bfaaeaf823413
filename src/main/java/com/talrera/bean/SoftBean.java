/*
 * Carries one boolean, fixed at construction, with no setter.
 */
package com.talrera.bean;

/**
 * 聊天面板开关事件
 */
public class SoftBean {
    private boolean show;

    public SoftBean(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}

/*
 * Wraps one page of hall dolls; getDolls() is null until a list is set.
 */
package com.talrera.module.main;

import java.util.List;

/**
 * 大厅一页娃娃
 */
public class MainBaseDolls {
    private List<MainDolls> dolls;

    public List<MainDolls> getDolls() {
        return dolls;
    }

    public void setDolls(List<MainDolls> dolls) {
        this.dolls = dolls;
    }
}

/*
 * Appeal catalog entry with two separate flags; the accessors read and write only selected, never
 * isSelceted.
 */
package com.talrera.bean;

public class AppealListInfo {

    public String id;
    public String caption;
    public String index;
    public String problem_name;
    public boolean selected;
    public boolean isSelceted;
    public int wordMinNumber;
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}

/*
 * Serializable description of one doll type with its name and icon, built either empty or through
 * the three-argument constructor.
 */
package com.talrera.bean;

import java.io.Serializable;

public class DollTypeItemInfo implements Serializable{
    private String dollType;
    private String typeName;
    private String typeIcon;

    public DollTypeItemInfo() {
    }

    /**
     * Fills type, name and icon only.
     */
    public DollTypeItemInfo(String dollType, String typeName, String typeIcon) {
        this.dollType = dollType;
        this.typeName = typeName;
        this.typeIcon = typeIcon;
    }

    public String getDollType() {
        return dollType;
    }

    public void setDollType(String dollType) {
        this.dollType = dollType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    /**
     * Neither constructor sets it, so it stays null until setDesc is called.
     */
    private String desc;


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


}

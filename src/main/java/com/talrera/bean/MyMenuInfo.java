/*
 * One menu row: an int resource, a name and a red-dot flag that defaults to false.
 */
package com.talrera.bean;

public class MyMenuInfo {

    public int resource;
    public String name;
    public boolean dot;//是否显示红点
}

/*
 * One play record: play time, title, and the award's description, icon and type, all as strings.
 */
package com.talrera.bean;

public class GashaponRecordInfo {

    public String playTime;
    public String title;
    public String awardDesc;
    public String awardIcon;
    public String awardType;

}

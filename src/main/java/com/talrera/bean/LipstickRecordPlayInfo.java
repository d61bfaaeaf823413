package com.talrera.bean;

/**
 * game_start and game_end are strings; status and level are plain ints.
 */
public class LipstickRecordPlayInfo {
    public String award_id;
    public int status;
    public String game_end;
    public String id;
    public int level;
    public String name;
    public String icon;
    public String game_start;
}

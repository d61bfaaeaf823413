/*
 * Plain record of one game under appeal; start_time and end_time are longs, and every identifier
 * is a string.
 */
package com.talrera.bean;

public class AppealGameRecord {

    public String caption;
    public String result;
    public int appeal_state;
    public String machine_id;
    public String id;
    public String dollname;
    public String user_id;
    public String icon;
    public long start_time;
    public long end_time;
    public String roomid;
    public String selectedId;

}

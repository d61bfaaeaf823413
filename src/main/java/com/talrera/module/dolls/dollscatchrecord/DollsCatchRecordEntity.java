/*
 * Plain data holder for a page of catch records; each record carries an avatar, names, an id and a
 * long timestamp.
 */
package com.talrera.module.dolls.dollscatchrecord;

import java.util.List;

public class DollsCatchRecordEntity {

    public String more;
    public List<CatchRecords> list;

    public static class CatchRecords {

        public String avatar;
        public String id;
        public long time;
        public String nick;
        public String dollName;
        public String username;
    }
}

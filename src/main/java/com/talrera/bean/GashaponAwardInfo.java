/*
 * Result of a draw: the award's description, icon and type, plus the user's amount as text.
 */
package com.talrera.bean;

public class GashaponAwardInfo {

    public GashaponAward resultAward;
    public String userAmount;

    public static class GashaponAward {

        public String awardDesc;
        public String awardIcon;
        public String awardType;
    }
}

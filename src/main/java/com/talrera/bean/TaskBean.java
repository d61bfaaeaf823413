/*
 * Models a task-list response: a result code, a message and a list of task entries. Each entry
 * turns its raw award and status fields into a display label, a hex color and two flags. All the
 * status-based methods read the same codes 1, 2 and 3, so a new status value must be handled in
 * each of them.
 */
package com.talrera.bean;

import java.util.List;

public class TaskBean {

    public int code;
    public String msg;
    public List<Data> data;

    public static class Data {

        public int task_list_id;
        public String task_name;
        public int task_type;
        public int username;
        public String id;
        public String icon;
        public String current;
        public String target;
        public String link_url;
        public int vip_time;
        public String award_type;
        public Object award_id;
        public int award_coin;
        public int status;
        public boolean isShowHead;


        /**
         * Builds the reward text from award_type. award_type must be non-null, or the first equals
         * call throws a NullPointerException. For "vip", vip_time is read as seconds and
         * integer-divided into whole days, then returned early; for example 172800 / 60 / 60 / 24
         * = 2, and 100000 rounds down to 1. Any other type appends a unit word to award_coin. An
         * unknown type appends nothing, which gives just the prefix and the coin count.
         */
        public String getAwardDescribe(){
            String coinDescribe = "";
            if (award_type.equals("coin")){
                coinDescribe = "乐币";
            }else if(award_type.equals("vip")){
                int days = 0;
                try {
                    days = vip_time/60/60/24;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return "赠"+days+"天会员";
            }else if(award_type.equals("charge")){
                coinDescribe = "优惠券";
            }else if(award_type.equals("express")){
                coinDescribe = "包邮券";
            }
            return "赠"+award_coin+coinDescribe;
        }

        /**
         * An unknown status, including the default 0, yields an empty label.
         */
        public String getStateDescribe(){
            String stateDescribe ="";
            if (status == 1){
                stateDescribe = "领取";
            }else if (status == 2){
                stateDescribe = "去完成";
            }else if (status == 3){
                stateDescribe = "已领取";
            }
            return stateDescribe;
        }

        /**
         * Returns a hex color string for statuses 1 to 3, and an empty string for any other value.
         */
        public String getStateColor(){
            String stateColor ="";
            if (status == 1){
                stateColor = "#C873FF";
            }else if (status == 2){
                stateColor = "#FFBB4A";
            }else if (status == 3){
                stateColor = "#F0E8E3";
            }
            return stateColor;
        }

        /**
         * 是否可用
         */
        public boolean taskEnabled() {
            // Only status 3 disables a task; 0 and unknown codes count as enabled.
            return status != 3;
        }

        /**
         * 是否完成
         */
        public boolean taskFinished() {
            // True for status 1 (claimable) and 3 (claimed).
            return status == 1 || status == 3;
        }
    }
}

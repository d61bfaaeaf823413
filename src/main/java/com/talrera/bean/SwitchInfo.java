package com.talrera.bean;

public class SwitchInfo {


    /**
     * advertisingService : on
     * customService : off
     */

    public String advertisingService;
    /**
     * Values are text such as "on" or "off"; compare them as strings.
     */
    public String customService;
}

package com.talrera.constant;

/**
 * App-wide constants and the few values shared at run time (device id, IM channel, room).
 */
public class MyConstants {

    /** Device id sent with logins; filled by the first screen that reads it. */
    public static String IMEI = "";
    /** IM channel id the server gave this connection. */
    public static String ChannelId;
    /** Room the user is in, "" when none. */
    public static String MY_ENTER_ROOMID = "";
    /** Base of the dispatch call, set by AppConfig.switchEnvironment. */
    public static String DISPATCH_ADDRESS;

    /** Authority of the app's FileProvider (manifest). */
    public static final String FileProvider = "com.ruicong.fkwwc.fileprovider";
    /** productType of a postage payment. */
    public static final String Postage = "postage";

    // SharedPreferences keys
    public static final String VerSensiWord = "ver_sensitive_word";
    public static final String ISSHOW_RMB_PAY_TIP = "is_show_rmb_pay_tip";
}

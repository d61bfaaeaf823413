/*
 * Holds one fan-contact block with an image, a WeChat id and a nickname.
 */
package com.talrera.bean;

public class FansCodeInfo {

    public FansData businessFans;

    public class FansData {

        public String image;
        public String weChat;
        public String weChatNick;
    }
}

/*
 * Chat or notification message that is parsed from XML by Simple XML and stored through LitePal.
 * With strict=false, unknown XML nodes are ignored, and every mapped field is optional, so a
 * missing node leaves its field null or false. The static constants hold the subtype ids and the
 * body type and subtype strings used to classify notifications. Fields marked Column(ignore =
 * true) exist only in memory and are not saved.
 */
package com.talrera.bean.im;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Message extends LitePalSupport {

    /**
     * 通知的子类型 新娃娃上架
     */
    public static int Idnewdoll = 1;
    /**
     * 通知的子类型 活动
     */
    public static int Idactivity = Idnewdoll + 1;
    /**
     * 通知的子类型 物流订单
     */
    public static int Idorder = Idactivity + 1;

    /**
     * 通知的子类型 通知
     */
    public static int Idinform = 0;

    /**
     * 通知body type:notification
     */
    public static String Inform = "notification";
    /**
     * 新娃娃上架subtype标识
     */

    public static String NewDoll = "newDoll";
    /**
     * 活动subtype标识
     */

    public static String Activity = "activity";
    /**
     * 新的物流订单subtype标识
     */
    public static String Order = "logisticsOrder";
    /**
     * Some fields are read from XML attributes and others from child elements. The incoming
     * message must use the same form for each field, or the field stays unset.
     */
    @Attribute(required = false)
    public String avatar;
    @Element(required = false)
    public String button;
    @Element(required = false)
    public String url;
    @Attribute(required = false)
    public String roomid;
    @Element(required = false)
    public String orderid;
    @Element(required = false)
    public String dollName;
    @Attribute(required = false)
    public String age;

    @Attribute(required = false)
    public String sex;
    @Element(required = false)
    public String picture;
    @Element(required = false)
    public String body;
    @Element(required = false)
    public String subject;
    @Element(required = false)
    public boolean isClick;

    /**
     * colorAlpha, activated and time are kept in memory only, so LitePal does not save them.
     */
    @Column(ignore = true)
    public boolean colorAlpha;

    @Column(ignore = true) // 以中获得娃娃的activated(激活添加至库中标识)初始化
    public boolean activated;

    /**
     * The XML attribute "id" is read into message_id.
     */
    @Attribute(name = "id", required = false)
    public String message_id;
    @Attribute(required = false)
    public String level;
    @Attribute(required = false)
    public String exceptUser;

    /**
     * 有type=original/intro/news
     */
    @Attribute(required = false)
    public String type;
    /**
     * 有type=original
     */
    @Attribute(required = false)
    public String at;

    // 全局通知 intro
    @Attribute(required = false)
    public String nick;
    @Attribute(required = false)
    public String from;
    @Attribute(required = false)
    public String to;
    @Attribute(required = false)
    public String lang;
    /**
     * 全局广播 news
     */
    @Attribute(required = false)
    public String newstype;
    @Attribute(required = false)
    public String systemMessageType;
    // 消息时间
    @Column(ignore = true)
    public long time;

    /**
     * Stamps the creation moment in epoch milliseconds. For objects built by the XML parser, this
     * is the parse time, not the send time.
     */
    public Message(){
        time = System.currentTimeMillis();
    }



    @Override
    public String toString() {
        // Debug string only. It leaves out picture, dollName, activated and systemMessageType.
        return "Message{" +
                "time=" + time +
                ", message_id='" + message_id + '\'' +
                ", level='" + level + '\'' +
                ", sex='" + sex + '\'' +

                ", avatar='" + avatar + '\'' +
                ", type='" + type + '\'' +
                ", roomid='" + roomid + '\'' +

                ", nick='" + nick + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", lang='" + lang + '\'' +
                ", age='" + age + '\'' +
                ", newstype='" + newstype + '\'' +

                ", at='" + at + '\'' +
                ", body='" + body + '\'' +
                ", subject='" + subject + '\'' +
                ", button='" + button + '\'' +
                ", url='" + url + '\'' +
                ", exceptUser='" + exceptUser + '\'' +

                ", orderid='" + orderid + '\'' +
                ", isClick=" + isClick +
                ", colorAlpha=" + colorAlpha +
                '}';
    }
}

/*
 * Serializes beans to and from XML with the Simple XML library and sends text over the IM channel.
 * writeString is the single gate for outbound frames: it checks the network, the stream state and
 * the channel held by IMReceiverHandler. When the stream or channel is missing it asks IMClient to
 * reconnect, and it logs each sent frame with the session id masked. mappingXml turns an iq
 * payload into the bean registered for its namespace and posts it on EventBus.
 */
package com.talrera.net.im;

import com.talrera.bean.im.Message;
import com.talrera.bean.im.PingBean;
import com.talrera.bean.im.XMPPMapping;
import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.service.LogService;
import com.talrera.util.APPUtils;
import com.talrera.util.LogUtil;
import com.talrera.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.CharArrayWriter;
import java.io.Reader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public class IMUtils {
    public static String toXml(Object data) {
        Serializer serializer = new Persister();
        CharArrayWriter writer = new CharArrayWriter();
        try {
            serializer.write(data, writer);
            // Newlines are stripped so each document is written as one line, which writeString
            // then ends with a single newline; on failure null is returned.
            return writer.toString().replaceAll("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void sendRequestPing(){
        PingBean ping = new PingBean();
        ping.from = MyConstants.ChannelId + "@mk";
        ping.to = "ping.mk";
        ping.id = MyConstants.ChannelId;
        ping.type = "set";

        writeString(ping.toString());
    }

    public static void sendResponsePing(PingBean ping){
        String t = ping.from;
        ping.from = ping.to;
        ping.to = t;
        ping.type = "result";

        writeString(IMUtils.toXml(ping));
    }

    /**
     * Returns true once the frame is handed to the channel, not when it is delivered. Only a
     * stream header may pass before isOpenStream is set, since that header is what opens the
     * stream.
     */
    public static boolean writeString(String s) {
        if (!APPUtils.isNetworkAvailable(App.mContext)) {
            ToastUtil.showToast(App.mContext,"网络不给力");
            return false;
        }
        if (!s.contains("<stream:stream") && !IMReceiverHandler.isOpenStream) {
            LogUtil.i("retro LOG_SEND:开流异常");
            LogService.writeLog(App.mContext, "开流异常");
            if (!APPUtils.isFastClick()) {
                IMClient.forceConnect();
            }
            return false;
        }
        if (IMReceiverHandler.channel == null) {
            LogUtil.i("retro LOG_SEND:管道为空");
            LogService.writeLog(App.mContext, "管道为空");
            if (!APPUtils.isFastClick()) {
                IMClient.forceConnect();
            }
            return false;
        }
        IMReceiverHandler.channel.writeAndFlush(s + "\n");
        // 日志中隐藏sessionId
        String logLine = s.replaceAll("sessionId=\"[^\"]*\"", "sessionId=\"***\"") + "   channelId>>>" + MyConstants.ChannelId;
        LogUtil.i("retro LOG_SEND:" + logLine);
        LogService.writeLog(App.mContext, logLine);
        return true;
    }

    public static <T> T parseXml(String s, Class<T> clazz) {
        Serializer serializer = new Persister();

        try {
            // Non-strict reading lets the XML carry elements and attributes the class does not
            // declare; any parse error yields null.
            return serializer.read(clazz, s, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T parseXml(Reader reader, Class<T> clazz) {
        Serializer serializer = new Persister();

        try {
            return serializer.read(clazz, reader, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void sendMessage(Message message){
        IMUtils.writeString(IMUtils.toXml(message));
    }

    /**
     * 按xmlns查找映射类,解析XML并通过EventBus分发
     * @param xmlns xmlns
     * @param iqContent iq标签内的内容
     * @param fullXml 完整的XML
     * @return 是否找到匹配的映射
     */
    public static boolean mappingXml(String xmlns, String iqContent, String fullXml) {
        try {
            AnnotationStrategy strategy = new AnnotationStrategy();
            // AnnotationStrategy lets the mapped classes apply converter annotations while being
            // read.
            Serializer serializer = new Persister(strategy);
            if (App.mapping == null) {
                return false;
            }
            // Only the first mapping whose xmln equals the namespace is used. A full value of true
            // selects the whole frame instead of the iq content.
            for (XMPPMapping.Mapping mapping : App.mapping) {
                if (mapping.xmln.equals(xmlns)) {
                    try {
                        Class<?> clazz = Class.forName(mapping.clazz);
                        Object read = serializer.read(clazz, "true".equals(mapping.full) ? fullXml : iqContent, false);
                        EventBus.getDefault().post(read);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A matched namespace returns true even when loading the class or parsing
                    // fails.
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}

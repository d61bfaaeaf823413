/*
 * Handles each inbound text frame from the IM channel and reconnects when the link goes idle or
 * drops. Frames are routed by content: pings are answered, and iq frames open the stream, report
 * an account conflict or are mapped to beans by namespace. Message frames are posted on EventBus,
 * and system ones are also stored and acknowledged. A stream header marks the stream open and runs
 * the tasks queued in onStreamOpenRunner. The static isOpenStream and channel are read by
 * IMUtils.writeString.
 */
package com.talrera.net.im;

import android.text.TextUtils;

import com.talrera.bean.ConflictInfo;
import com.talrera.bean.ErrorCode;
import com.talrera.bean.im.Message;
import com.talrera.bean.im.PingBean;
import com.talrera.constant.MyConstants;
import com.talrera.constant.Xmlns;
import com.talrera.module.app.App;
import com.talrera.repository.AppDatabase;
import com.talrera.repository.AppExecutors;
import com.talrera.repository.MsgType;
import com.talrera.repository.dao.MsgTypeDao;
import com.talrera.service.LogService;
import com.talrera.util.LogUtil;

import de.greenrobot.event.EventBus;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.concurrent.TimeUnit;

public class IMReceiverHandler extends SimpleChannelInboundHandler<String> {
    /**
     * Set on the stream header and cleared on disconnect; while it is false, writeString refuses
     * every frame except a stream header.
     */
    public static boolean isOpenStream;
    public static Channel channel;

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
        // Reader idle closes the channel, which leads to channelInactive and a reconnect; all-idle
        // sends a ping.
        if (evt instanceof IdleStateEvent) {
            IdleState state = ((IdleStateEvent) evt).state();
            if (state.equals(IdleState.READER_IDLE)) {
                LogUtil.d("retro LOG 读取超时 ");
                ctx.close();
            } else if (state.equals(IdleState.WRITER_IDLE)) {
                LogUtil.d("retro LOG 写入超时 ");
            } else if (state.equals(IdleState.ALL_IDLE)) {
                IMUtils.sendRequestPing();
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {

    }


    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        channel = ctx.channel();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        isOpenStream = false;

        LogUtil.d("retro xmpp-tag:channelid active重连");
        LogService.writeLog(App.mContext, "与IM服务器连接断开,进行重连");
        try {
            // Reconnects one second later on this channel's event loop, and only if no attempt is
            // pending.
            if (IMClient.future == null) {
                ctx.channel().eventLoop().schedule(() -> {
                    IMClient.doConnect();
                }, 1, TimeUnit.SECONDS);
            }
            ctx.close();
        } catch (Exception e) {
            IMClient.forceRetryConnect();
        }
        super.channelInactive(ctx);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String s) throws Exception {
        String logLine = s + "   channelId>>>" + MyConstants.ChannelId;
        LogUtil.i("retro LOG_RECV:" + logLine);
        LogService.writeLog(App.mContext, logLine);
        if (s.contains(Xmlns.PING)) {
            PingBean pingBean = IMUtils.parseXml(s, PingBean.class);
            // Only pings of type set are answered, with from and to swapped and type result. An
            // unparsable frame gives null and is ignored.
            if (pingBean != null && TextUtils.equals(pingBean.type, "set")) {
                String t = pingBean.from;
                pingBean.from = pingBean.to;
                pingBean.to = t;
                pingBean.type = "result";
                IMUtils.writeString(pingBean.toString());
            }
        } else if (s.startsWith("<iq")) {

            // This namespace triggers openStream, which sends the stream header; the frame still
            // goes on to namespace mapping.
            if (s.contains("jabber:connect:channel")) {
                IMClient.openStream();
            }

            if (s.contains("accountConflict")) {
                LogUtil.d("被挤下线了!!!");
                EventBus.getDefault().postSticky(new ConflictInfo(true));
                return;
            }
            // The offset 7 skips xmlns= and the opening quote, and the cut stops one character
            // before the next >. For xmlns="a:b">x the result is a:b. For a self-closing
            // xmlns="a:b"/> the leftover quote is removed by replace.
            String afterXmlns = s.substring(s.indexOf("xmlns=") + 7, s.length());
            String xmlns = afterXmlns.substring(0, afterXmlns.indexOf(">") - 1).replace("\"", "");
            // The payload passed along is everything between the first > and </iq>.
            IMUtils.mappingXml(xmlns, s.substring(s.indexOf(">") + 1, s.indexOf("</iq>")), s);
        } else if (s.startsWith("<message")) {

            final Message message = IMUtils.parseXml(s, Message.class);
            // A missing timestamp becomes the current Unix time in seconds, which the unread
            // record later parses as a long.
            if (TextUtils.isEmpty(message.at)) {
                message.at = System.currentTimeMillis() / 1000 + "";
            }

            if (message.type.equals("system")) { // psmp消息存库

                // On the disk IO executor, the message is stored first. Then this user's unread
                // row for its system type (Inform when absent) is loaded or created, incremented
                // by one, and given a new time and preview (subject, else body).
                AppExecutors.diskIO().execute(() -> {
                    message.save();

                    String systemMessageType = message.systemMessageType;
                    if (TextUtils.isEmpty(systemMessageType)) systemMessageType = Message.Inform;

                    MsgTypeDao msgTypeDao = AppDatabase.getInstance(App.mContext).unreadDao();
                    MsgType msgType = msgTypeDao.get(App.myAccount.data.user_id, systemMessageType);
                    if (msgType == null) msgType = new MsgType();
                    msgType.setUserId(App.myAccount.data.user_id);
                    msgType.setUnread(msgType.getUnread() + 1);
                    msgType.setType(systemMessageType);
                    msgType.setTime(Long.parseLong(message.at));
                    msgType.setContent(TextUtils.isEmpty(message.subject) ? message.body : message.subject);
                    msgTypeDao.insert(msgType);
                });

                // The ack is parsed afresh so that swapping its fields leaves message unchanged
                // for the disk task and EventBus subscribers.
                final Message ack = IMUtils.parseXml(s, Message.class);
                ack.at = message.at;
                String tt = ack.from;
                ack.from = ack.to;
                ack.to = tt;
                ack.type = "result";

                IMUtils.sendMessage(ack);
                if (TextUtils.equals(message.newstype, "sendDoll") ||
                        TextUtils.equals(message.newstype, "addAddr")) {
                    EventBus.getDefault().post(1014);
                }
            }

            EventBus.getDefault().post(message);

        } else if (s.contains("sessionId is invalid")) {
            EventBus.getDefault().post(new ErrorCode(302));
        } else if (s.contains("<stream:stream")) {

            isOpenStream = true;
            if (!TextUtils.isEmpty(MyConstants.MY_ENTER_ROOMID)) {
                EventBus.getDefault().post(1004);
            }
            onStreamOpenRunner.execute();
        }
    }

    public static OnStreamOpenRunner onStreamOpenRunner = new OnStreamOpenRunner();
}

/*
 * Keeps one Netty TCP link to the IM server alive through static state shared with
 * IMReceiverHandler and IMUtils. connect builds a fresh event loop group, a Bootstrap and a shared
 * result listener, then calls forceConnect. forceConnect drops any pending attempt and channel
 * before doConnect opens the socket and blocks until it resolves. The listener hands a new channel
 * to IMReceiverHandler on success, and on failure retries every three seconds, falling back to a
 * single re-login after repeated failures. openStream sends the stream header and resets that
 * retry state.
 */
package com.talrera.net.im;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.main.LoginModel;
import com.talrera.service.LogService;
import com.talrera.util.ACache;
import com.talrera.util.LogUtil;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.ruicong.fkwwc.R;

import de.greenrobot.event.EventBus;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IMClient {
    public static String HOST = "192.168.20.136";
    public static int PORT = 8993;

    static EventLoopGroup clientGroup;
    static Channel channel;
    /**
     * Pending connect attempt; while it is non-null, doConnect returns at once. The success
     * listener and forceConnect clear it.
     */
    public static ChannelFuture future;

    private static Bootstrap bootstrap;

    /**
     * One listener serves every attempt, so it is removed from a stale future to keep that attempt
     * from scheduling retries or replacing the channel.
     */
    public static ChannelFutureListener futureListener;

    public static void connect() {

        try {

            // The old group goes with its channel, or the channel's reconnect would open a second link.
            if (clientGroup != null) clientGroup.shutdownGracefully();
            clientGroup = new NioEventLoopGroup();
            bootstrap = new Bootstrap();
            bootstrap.group(clientGroup);
            bootstrap.channel(NioSocketChannel.class);

            bootstrap.handler(new IMInitializer());


            bootstrap.option(ChannelOption.TCP_NODELAY, true);
            bootstrap.option(ChannelOption.SO_KEEPALIVE, true);


            // Clearing future on success lets later doConnect calls start. The channel goes to
            // IMReceiverHandler, whose channel field is what writeString writes to.
            futureListener = future -> {
                if (future.isSuccess()) {
                    IMClient.future.removeListener(futureListener);
                    IMClient.future = null;
                    IMReceiverHandler.channel = future.channel();
                    EventBus.getDefault().post(MsgEvent.obtain(1023));

                } else {
                    LogUtil.i("retro LOG_doConnect:重新连接IM服务器失败");
                    LogService.writeLog(App.mContext, "重新连接IM服务器失败");
                    // Failures count 1, 2, 3, with a retry after each; the fourth failure sees 3 >
                    // 2 and logs in again once. reLoginRequested then stays true, so retries go on
                    // every three seconds until openStream resets both fields.
                    if (failedConnects > 2 && !reLoginRequested) {
                        login();
                    } else {
                        failedConnects++;
                        future.channel().eventLoop().schedule(() -> {
                            forceConnect();
                        }, 3, TimeUnit.SECONDS);
                    }
                }
            };

            forceConnect();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static int failedConnects;

    public static void openStream() {
        LogUtil.i("retro LOG_doConnect连接服务器:.........连接IM服务器成功");

        // Without a session id no header is sent, but the counters are still reset because the
        // socket is up.
        if(!TextUtils.isEmpty(App.myAccount.data.sid)){
            LogService.writeLog(App.mContext, "准备发送开流协议");
            IMUtils.writeString("<stream:stream sessionId=\"" + App.myAccount.data.sid + "\" xmlns:ns2=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\"/>");
        }
        failedConnects = 0;
        reLoginRequested = false;
        LogService.writeLog(App.mContext, "连接IM服务器成功");
    }

    private static boolean reLoginRequested;

    /**
     * Logs in again with the stored token. A 200 reply replaces App.myAccount and its cached JSON,
     * then reconnects. A network failure reconnects with the old account, and any other reply
     * stops without reconnecting.
     */
    private static void login() {
        reLoginRequested = true;
        String dotValue = (String) SPUtils.get(App.mContext, "message_red_dot", "");

        App.retrofit.create(LoginModel.class).login("",
                SystemUtil.getIMEI(App.mContext), SystemUtil.getSystemModel(),dotValue,
                App.myAccount.data.token, "Android", App.downLoadUrl, "", "",
                "", "", "", "", App.mContext.getString(R.string.hh),
                App.curVersion, SystemUtil.getLocalMacAddressFromWifiInfo(App.mContext),
                "", "", "", "", "", "").enqueue(new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {
                LogUtil.i(response.toString());
                if (response == null || response.body() == null || response.body().getCode() != 200) {
                    return;
                }
                App.myAccount = response.body();
                ACache.get(App.mContext).put("save_my_account_data", JSON.toJSONString(App.myAccount));
                forceConnect();
            }

            @Override
            public void onFailure(Call<Account> call, Throwable t) {
                forceConnect();
            }
        });
    }

    /**
     * Detaches the listener before clearing future, so the abandoned attempt cannot fire a retry
     * and doConnect will not return early.
     */
    public static void forceConnect() {
        if (future != null && futureListener != null) {
            future.removeListener(futureListener);
        }

        if (channel != null) {
            channel.disconnect();
            if (channel.isOpen()) {
                channel.close();
            }
        }

        future = null;
        doConnect();
    }

    public static void doConnect() {
        if (future != null) {
            return;
        }
        try {
            LogUtil.i("retro LOG_doConnect。。。。。。。。。。。" + HOST + PORT);
            LogService.writeLog(App.mContext, "开始连接到服务器" + HOST + PORT);
            // A missing Bootstrap or a shut-down group is rebuilt by connect, which ends by
            // calling forceConnect and so comes back here.
            if (bootstrap == null) {
                LogService.writeLog(App.mContext, "Bootstrap为空,开始重连");
                connect();
                return;
            } else if (bootstrap.group().isShutdown()) {
                LogService.writeLog(App.mContext, "Event loop被关闭,,准备重新建立连接");
                connect();
                return;
            }

            // A fast connect can complete, and its listener clear future, before sync() is reached.
            ChannelFuture connecting = future = bootstrap.connect(new InetSocketAddress(HOST, PORT));
            connecting.addListener(futureListener);
            // sync rethrows a failed connect into the catch. Retries for that case come from the
            // listener, so the catch only acts when the group is shut down.
            channel = connecting.sync().channel();
        } catch (Exception e) {
            e.printStackTrace();
            if (bootstrap.group().isShutdown()) {
                LogService.writeLog(App.mContext, "Event loop被关闭,,准备重新建立连接");
                if (futureListener != null && future != null) {
                    future.removeListener(futureListener);
                }
                future = null;
                if (channel != null) {
                    channel.disconnect();
                    channel.close();
                    channel = null;
                }


                try {
                    connect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Closes the channel and shuts down only when a group exists; future and bootstrap are left
     * set.
     */
    public static void disconnect() {
        if (futureListener != null && future != null) {
            future.removeListener(futureListener);
        }

        if (clientGroup != null) {
            if (channel != null) {
                channel.disconnect();
                channel.close();
            }
            clientGroup.shutdownGracefully();
        }
    }

    public static void forceRetryConnect() {
        try {
            disconnect();
            connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

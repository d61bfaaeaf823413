/*
 * Exercises the app's IM link to the in-process server: connecting from Home after login, opening
 * the stream with the session id, idle pings, reconnecting after drops, logging in again when the
 * session expired or the port is unreachable, being kicked by a login elsewhere, routing each
 * stanza kind to its EventBus bean, the dispatch address, and room chat relay. Server hooks such
 * as imChannel, imHeard, imSend and imDrop let tests observe and steer the link, while Events
 * gathers whatever the app posts on the default EventBus. Peer plays a second phone over a raw
 * socket, a daemon thread queuing each received line. Each test ends by disconnecting the client.
 */
package com.talrera.im;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.bean.im.ChanelIq;
import com.talrera.bean.im.HoldMachineContent;
import com.talrera.bean.im.Message;
import com.talrera.bean.im.Query;
import com.talrera.bean.im.TaskFinishIq;
import com.talrera.bean.live.GameResultIq;
import com.talrera.bean.live.GameStatusIq;
import com.talrera.bean.live.GashaponResultIq;
import com.talrera.bean.live.LipStickResultIq;
import com.talrera.bean.live.RedPacketIq;
import com.talrera.bean.live.RefreshRoomInfoIq;
import com.talrera.bean.live.RewardWindow;
import com.talrera.bean.live.RoomReserveIq;
import com.talrera.bean.live.StartNoticeIq;
import com.talrera.bean.wwjlive.GameStartSendIq;
import com.talrera.bean.wwjlive.NextUserRecvIq;
import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.LoginActivity;
import com.talrera.net.im.IMClient;
import com.talrera.net.im.IMReceiverHandler;
import com.talrera.net.im.IMUtils;
import com.talrera.standin.StandInServer;
import com.talrera.util.ACache;

import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import de.greenrobot.event.EventBus;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The IM link to the game server (the stand-in on loopback), as HomeActivity opens it after login. */
@RunWith(AppTestRunner.class)
public class ImTest {
    private final StandInServer server = AppTestRunner.server;

    @After
    public void tearDown() {
        // Disconnecting after each test means the next one starts without a live link or pending
        // reconnect.
        IMClient.disconnect();
    }

    /** Lets the app run until the condition holds (at most 10 s of real time). */
    static void await(String what, BooleanSupplier cond) {
        await(what, 10, cond);
    }

    static void await(String what, int seconds, BooleanSupplier cond) {
        // Unlike the iteration count in the gashapon helper, the deadline is real time from
        // System.nanoTime; the long literal keeps the product from overflowing, as 10 *
        // 1_000_000_000 in int arithmetic would.
        for (long end = System.nanoTime() + seconds * 1_000_000_000L; System.nanoTime() < end; Host.settle(100)) {
            if (cond.getAsBoolean()) return;
        }
        fail(what);
    }

    /** Signs the user in and opens the home screen, which connects the IM; returns it once the stream is open. */
    static HomeActivity home(String token, String uid) throws Exception {
        Host.signIn(token);
        // String.valueOf turns a missing channel into "null", so the comparison never sees null;
        // waiting for a different channel means the link is the one this launch opened, not a
        // leftover.
        String before = String.valueOf(AppTestRunner.server.imChannel(uid));
        HomeActivity home = Host.launch(HomeActivity.class, null);
        await("stream open", () -> AppTestRunner.server.imChannel(uid) != null && !before.equals(AppTestRunner.server.imChannel(uid))
                && IMReceiverHandler.isOpenStream);
        return home;
    }

    /** What the app posts on its EventBus. */
    public static class Events {
        /**
         * Copy-on-write because events may be posted from other threads while await iterates the
         * list.
         */
        final List<Object> seen = new CopyOnWriteArrayList<>();

        /**
         * Taking Object makes this subscriber receive posts of any type.
         */
        public void onEvent(Object o) {
            seen.add(o);
        }

        @SuppressWarnings("unchecked")
        <T> T await(Class<T> type, Predicate<T> match) {
            Object[] hit = new Object[1];
            ImTest.await("no " + type.getSimpleName(), () -> {
                // The assignment stores the first match in arrival order and yields true to end
                // the wait.
                for (Object o : seen) if (type.isInstance(o) && match.test((T) o)) return (hit[0] = o) != null;
                return false;
            });
            return (T) hit[0];
        }
    }

    @Test
    public void afterLoginHomeConnectsOpensTheStreamAndPings() throws Exception {
        // The session id from this sign-in, to tell later whether Home logged in again.
        String saved = Host.signIn("T10001a").data.sid;
        // The app's start with a saved account: home logs in again, then connects.
        Host.launch(HomeActivity.class, new Intent(App.app, HomeActivity.class).putExtra("from_welcome_activity", true));
        // A changed session id proves Home logged in again before connecting.
        await("stream open", () -> server.imChannel("10001") != null && IMReceiverHandler.isOpenStream && !saved.equals(App.myAccount.data.sid));
        // The client takes its channel id from the server's channel stanza, so both must agree.
        await("channel id", () -> server.imChannel("10001").equals(MyConstants.ChannelId));
        // The stream must open with the current session id, the one from the new login.
        String ch = MyConstants.ChannelId, open = "<stream:stream sessionId=\"" + App.myAccount.data.sid + "\"";
        assertTrue(server.imHeard("10001").stream().anyMatch(s -> s.startsWith(open)));

        // The link goes idle: the idle handler's event makes the client ping, and the server answers.
        IMReceiverHandler.channel.pipeline().context(IdleStateHandler.class).fireUserEventTriggered(IdleStateEvent.ALL_IDLE_STATE_EVENT);
        // The ping must come from the client's own channel id.
        await("ping", () -> server.imHeard("10001").stream().anyMatch(s -> s.contains("from=\"" + ch + "@mk\"") && s.contains("urn:xmpp:ping")));
        assertTrue(IMReceiverHandler.isOpenStream);
    }

    @Test
    public void aDroppedLinkReconnectsAndAnExpiredSessionLogsInAgain() throws Exception {
        home("T10001a", "10001");
        // Both captured before the drop, to compare with what the reconnect brings.
        String ch = MyConstants.ChannelId, sid = App.myAccount.data.sid;
        server.imDrop("10001");
        await("reconnected", () -> server.imChannel("10001") != null && !ch.equals(server.imChannel("10001")) && IMReceiverHandler.isOpenStream);
        await("new channel", () -> server.imChannel("10001").equals(MyConstants.ChannelId));
        // A plain drop reconnects with the same session, no new login.
        assertEquals(sid, App.myAccount.data.sid);

        // The session expired meanwhile: the server refuses the stream, the app logs in over HTTP and opens it with the new session.
        server.expireSessions("10001");
        // The drop after expiring makes the reconnect meet a refused stream.
        server.imDrop("10001");
        await("re-login", () -> !sid.equals(App.myAccount.data.sid) && server.imChannel("10001") != null && IMReceiverHandler.isOpenStream);
        assertTrue(server.imHeard("10001").stream().anyMatch(s -> s.startsWith("<stream:stream sessionId=\"" + App.myAccount.data.sid + "\"")));
    }

    @Test
    public void anUnreachableServerIsRetriedThenLoggedInAgainAndReconnected() throws Exception {
        home("T10001a", "10001");
        String sid = App.myAccount.data.sid;
        // Kept so the port can be put back once the retries have been seen.
        int port = IMClient.PORT;
        IMClient.PORT = Host.closedPort(); // the IM server cannot be reached: nothing listens there
        server.imDrop("10001");
        // A try at once and three more 3 s apart fail; then the app logs in again over HTTP and keeps trying.
        await("re-login", 20, () -> !sid.equals(App.myAccount.data.sid));
        // With the port restored, the client's continued retries can reach the server.
        IMClient.PORT = port;
        // The wait is given its own 10 s after the 20 s login wait.
        await("reconnected", 10, () -> server.imChannel("10001") != null && IMReceiverHandler.isOpenStream);
    }

    @Test
    public void aLoginOnAnotherPhoneKicksToTheLoginScreen() throws Exception {
        HomeActivity home = home("T10002b", "10002");
        // try-with-resources closes the peer's socket even when an assertion fails.
        try (Peer other = new Peer(server.imPort())) {
            // A fresh login of the same user on the peer opens a second stream for that account.
            other.open(sid("T10002b"));
            other.await("<stream:stream id=");
            await("kicked", home::isFinishing);
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("您的帐号在别处登录,请仔细检查登录环境!", ShadowToast.getTextOfLatestToast());
        // The kicked account's saved data is removed from the cache.
        assertNull(ACache.get(home).getAsString("save_my_account_data"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void everyRoutedStanzaReachesItsSubscriberAsItsBean() throws Exception {
        home("T10001a", "10001");
        Events ev = new Events();
        EventBus.getDefault().register(ev);
        try {
            String ch = MyConstants.ChannelId;
            // The channel stanza must reach its subscriber as a ChanelIq carrying the same id.
            send("<iq type=\"set\" id=\"c\"><query xmlns=\"jabber:connect:channel\"><channelId>" + ch + "</channelId></query></iq>");
            assertEquals(ch, ev.await(ChanelIq.class, b -> true).channelId);
            send("<iq id=\"8\" from=\"M101@doll\" to=\"10001@mk\" roomid=\"101\" type=\"result\"><query xmlns=\"jabber:iq:doll:gameStart\">"
                    + "<flow>F1</flow><amount>190</amount><callMachineLeftTime>30</callMachineLeftTime><reverseMsg></reverseMsg>"
                    + "<guaranteeCatch tradingCatch=\"0\" currentTradingValue=\"10\" totalTradingValue=\"200\"/></query></iq>");
            // Matched by room so only this stanza's bean is taken.
            GameStartSendIq gss = ev.await(GameStartSendIq.class, b -> "101".equals(b.roomid));
            // Joining several fields into one string checks them in a single assertion.
            assertEquals("result|F1|190|30|200", gss.type + "|" + gss.query.flow + "|" + gss.query.amount + "|"
                    + gss.query.callMachineLeftTime + "|" + gss.query.guaranteeCatch.totalTradingValue);
            send("<iq type=\"set\" roomid=\"101\"><query xmlns=\"jabber:iq:doll:startNotice\"><gamingUser userid=\"10003\" nick=\"皮卡\" avatar=\"a.png\"/></query></iq>");
            assertEquals("10003", ev.await(StartNoticeIq.class, b -> "101".equals(b.roomid)).query.gamingUser.userid);
            send("<iq type=\"result\" id=\"9\" roomid=\"101\"><query xmlns=\"jabber:iq:doll:operatDoll\"><req>Catch</req><flow>F1</flow></query></iq>");
            // The operation answer arrives as a plain Query bean, picked out by its req.
            assertEquals("F1", ev.await(Query.class, b -> "Catch".equals(b.req)).flow);
            send("<iq type=\"set\" roomid=\"101\"><query xmlns=\"jabber:iq:doll:gameResult\"><flow>F1</flow><hit userid=\"10001\" ret=\"true\" "
                    + "roomid=\"101\" nick=\"小熊\" avatar=\"a.png\" dollname=\"小黄鸭\"/><guaranteeCatch tradingCatch=\"1\"/></query></iq>");
            GameResultIq gr = ev.await(GameResultIq.class, b -> "F1".equals(b.flow));
            assertEquals("true|101|小黄鸭|1", gr.hit.ret + "|" + gr.hit.roomid + "|" + gr.hit.dollname + "|" + gr.guaranteeCatch.tradingCatch);
            send("<iq type=\"set\" roomid=\"101\"><query xmlns=\"jabber:iq:doll:gameStatus\"><status>0</status></query></iq>");
            ev.await(GameStatusIq.class, b -> "101".equals(b.roomid));
            // Room 102 is used to check the bean carries the stanza's own room id.
            send("<iq type=\"set\" roomid=\"102\"><query xmlns=\"jabber:iq:doll:refreshRoomInfo\"/></iq>");
            ev.await(RefreshRoomInfoIq.class, b -> "102".equals(b.roomid));
            send("<iq type=\"set\" roomid=\"101\"><query xmlns=\"jabber:iq:doll:roomReserve\"/></iq>");
            ev.await(RoomReserveIq.class, b -> true);
            send("<iq type=\"set\" roomid=\"101\"><query xmlns=\"jabber:iq:doll:nextUser\"/></iq>");
            ev.await(NextUserRecvIq.class, b -> true);
            send("<iq type=\"set\"><query xmlns=\"jabber:iq:doll:holdMachine\"><holdMachine amount=\"150\" effect=\"true\" leftTime=\"60\"/></query></iq>");
            HoldMachineContent hm = ev.await(HoldMachineContent.class, b -> b.holdMachine != null);
            assertEquals("150|true|60", hm.holdMachine.amount + "|" + hm.holdMachine.effect + "|" + hm.holdMachine.leftTime);
            send("<iq type=\"set\"><query xmlns=\"jabber:iq:doll:redpackage\"><redpackage redpackage_type=\"1\" record_id=\"r7\" redpackage_id=\"p3\"/></query></iq>");
            assertEquals("r7", ev.await(RedPacketIq.class, b -> b.redpackage != null).redpackage.record_id);
            send("<iq type=\"set\"><query xmlns=\"jabber:iq:doll:rewardWindow\"><wondow_id>w1</wondow_id><coupon_condition>1000</coupon_condition>"
                    + "<coupon_id>c9</coupon_id><coupon_end>1900000000</coupon_end><coupon_name>满10减2</coupon_name><invite_coin>20</invite_coin></query></iq>");
            RewardWindow rw = ev.await(RewardWindow.class, b -> true);
            assertEquals("c9|1000|1900000000|20", rw.coupon_id + "|" + rw.coupon_condition + "|" + rw.coupon_end + "|" + rw.invite_coin);
            send("<iq type=\"set\"><query xmlns=\"jabber:iq:doll:taskFinish\"/></iq>");
            ev.await(TaskFinishIq.class, b -> true);
            send("<iq type=\"set\"><query xmlns=\"jabber:iq:doll:lipstickResult\"><hit userid=\"10003\" ret=\"true\" roomid=\"L1\" nick=\"皮卡\" dollname=\"口红\"/></query></iq>");
            assertEquals("口红", ev.await(LipStickResultIq.class, b -> b.hit != null).hit.dollname);
            send("<iq type=\"set\"><query xmlns=\"jabber:iq:doll:eggResult\"><hit userid=\"10003\" ret=\"true\" nick=\"皮卡\" dollname=\"扭蛋\"/></query></iq>");
            // Each stanza kind above maps to its own bean type on the bus.
            assertTrue(ev.await(GashaponResultIq.class, b -> b.hit != null).hit.ret);
        } finally {
            EventBus.getDefault().unregister(ev);
        }
    }

    private void send(String xml) {
        // Sends the stanza to user 10001's link, the one opened by home().
        server.imSend("10001", xml);
    }

    @Test
    public void theImAddressComesFromTheDispatchAnswer() {
        // At start the client's host and port already point at the local server.
        assertEquals("127.0.0.1:" + server.imPort(), IMClient.HOST + ":" + IMClient.PORT);
        // The dispatch server does not answer: the last answer (cached) still names the stand-in, not a built-in address.
        IMClient.HOST = "192.168.20.136";
        // Overwriting both first means the next assertion proves the dispatch call set them again.
        IMClient.PORT = 8993;
        // The dispatch client is pointed at an address the test expects no answer from.
        App.dispatchRetrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1:9/dispatch/")
                .addConverterFactory(ScalarsConverterFactory.create()).build();
        // With no answer, the method falls back to the last answer it cached.
        AppConfig.getDispatchAddress(App.app);
        assertEquals("127.0.0.1:" + server.imPort(), IMClient.HOST + ":" + IMClient.PORT);
    }

    @Test
    public void theServerRelaysRoomChatBetweenTheAppAndAnotherPlayer() throws Exception {
        home("T10001a", "10001");
        Events ev = new Events();
        EventBus.getDefault().register(ev);
        try (Peer other = new Peer(server.imPort())) {
            // A second user's session, logged in over HTTP.
            String sid = sid("T10003c");
            get("api/roomController/enterRoom?roomId=501&sessionId=" + sid);
            get("api/roomController/enterRoom?roomId=501&sessionId=" + App.myAccount.data.sid);
            other.open(sid);
            other.await("<stream:stream id=");
            // The app sends a chat line as the live room does.
            Message m = new Message();
            m.from = "10001@mk";
            m.to = "live_route.mk";
            m.message_id = "m1";
            m.body = "加油";
            m.nick = "小熊";
            m.newstype = "text";
            m.type = "groupchat";
            m.roomid = "501";
            m.exceptUser = "10001";
            // The chat line leaves the app the way the live room sends it.
            IMUtils.sendMessage(m);
            // The peer's line must carry the room id.
            assertTrue(other.await("加油").contains("roomid=\"501\""));
            // exceptUser names the sender itself, 10003, so the server should not echo the line
            // back to it.
            other.send("<message id=\"m2\" from=\"10003@mk\" to=\"live_route.mk\" type=\"groupchat\" roomid=\"501\" nick=\"皮卡\" "
                    + "newstype=\"text\" exceptUser=\"10003\"><body>来了</body><isClick>false</isClick></message>");
            Message got = ev.await(Message.class, b -> "来了".equals(b.body));
            assertEquals("text|皮卡", got.newstype + "|" + got.nick);
            // Not echoed back to its sender.
            Host.settle(300);
            // Peer.await discards lines as it polls them, so any line left in the queue came
            // afterwards; none may hold the chat text.
            assertNull(other.lines.stream().filter(l -> l.contains("来了")).findAny().orElse(null));
            get("api/roomController/outRoom?roomId=501&sessionId=" + sid);
        } finally {
            EventBus.getDefault().unregister(ev);
            get("api/roomController/outRoom?roomId=501&sessionId=" + App.myAccount.data.sid);
        }
    }

    // ---- another phone

    static String get(String path) throws IOException {
        // The path is resolved from the root of the Retrofit base URL and the whole body read as
        // UTF-8.
        try (InputStream in = new URL(App.retrofit.baseUrl().resolve("/" + path).toString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A login on another phone: the new session id. */
    static String sid(String token) throws IOException {
        // The new session id is read from the login answer's data object.
        return JSON.parseObject(get("api/login/login?token=" + token)).getJSONObject("data").getString("sid");
    }

    /** Another phone's IM connection: a plain socket speaking the same line protocol. */
    static final class Peer implements AutoCloseable {
        final Socket socket;
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

        Peer(int port) throws IOException {
            // Connecting here means a refused port fails the test at once.
            socket = new Socket("127.0.0.1", port);
            Thread t = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                    // Each line is queued until the stream ends; an IOException, as when the
                    // socket is closed, ends the thread quietly.
                    for (String l; (l = in.readLine()) != null; ) lines.add(l);
                } catch (IOException ignored) {
                }
            });
            // A daemon thread cannot keep the JVM running after the tests.
            t.setDaemon(true);
            t.start();
        }

        void open(String sid) throws IOException {
            // A self-closed opening element carrying the session id starts the peer's stream.
            send("<stream:stream sessionId=\"" + sid + "\" xmlns:ns2=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\"/>");
        }

        void send(String s) throws IOException {
            OutputStream o = socket.getOutputStream();
            // Every message ends with a newline, since the protocol is read line by line.
            o.write((s + "\n").getBytes(StandardCharsets.UTF_8));
            o.flush();
        }

        String await(String part) throws InterruptedException {
            // At most 100 polls of 100 ms, about 10 s; lines that don't match are dropped, so a
            // later await cannot see them.
            for (int i = 0; i < 100; i++) {
                String l = lines.poll(100, TimeUnit.MILLISECONDS);
                if (l != null && l.contains(part)) return l;
            }
            fail("peer got no " + part);
            // fail throws, so this return is only there for the compiler.
            return null;
        }

        @Override
        public void close() throws IOException {
            // Closing the socket ends the reader thread's readLine loop.
            socket.close();
        }
    }
}

/*
 * Stand-in for the game server's IM service: TCP, one UTF-8 XML stanza per line. On connect it sends the channel iq;
 * the client's stream open is checked against the HTTP sessions ("sessionId is invalid" when unknown), an older
 * connection of the same user is closed (with accountConflict when it was another login), pings are answered, room
 * chat is relayed, system messages are pushed, and the game round runs over it (gameStart, startNotice, operatDoll
 * acks, gameResult, gameStatus) through Games.
 */
package com.talrera.standin;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ImServer {
    static final String NS_START = "jabber:iq:doll:gameStart", NS_NOTICE = "jabber:iq:doll:startNotice",
            NS_OPERATE = "jabber:iq:doll:operatDoll", NS_RESULT = "jabber:iq:doll:gameResult",
            NS_STATUS = "jabber:iq:doll:gameStatus", NS_CHANNEL = "jabber:connect:channel", NS_EGG = "jabber:iq:doll:eggResult";

    private final ServerSocket server;
    private Store st;
    private Games games;
    private final Map<String, Conn> byUser = new ConcurrentHashMap<>();
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private final AtomicLong ids = new AtomicLong();
    /** What each user's connections sent (by user id once the stream is open, else by channel), for tests. */
    final Map<String, List<String>> heard = new ConcurrentHashMap<>();

    ImServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    void attach(Store st, Games games) {
        this.st = st;
        this.games = games;
    }

    int port() {
        return server.getLocalPort();
    }

    void start() {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Conn c = new Conn(server.accept());
                    conns.add(c);
                    Thread r = new Thread(c, "standin-im-conn");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    if (!server.isClosed()) e.printStackTrace();
                }
            }
        }, "standin-im");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    /** Sends a stanza to the user's live connection, if any. */
    void send(String uid, String xml) {
        Conn c = uid == null ? null : byUser.get(uid);
        if (c != null) c.send(xml);
    }

    /** The channel of the user's live connection, or null. */
    String channel(String uid) {
        Conn c = byUser.get(uid);
        return c == null ? null : c.channel;
    }

    /** Cuts the user's connection (a dropped network). */
    void drop(String uid) {
        Conn c = byUser.get(uid);
        if (c != null) c.close();
    }

    void toRoom(String roomId, String except, String xml) {
        for (String uid : games.audience(roomId)) if (!uid.equals(except)) send(uid, xml);
    }

    /** A system notice (stored by the app in its message list); "sendDoll" makes the doll lists reload. */
    void system(String uid, String type, String subject, String body, String url, String picture) {
        String news = "logisticsOrder".equals(type) ? "sendDoll" : type;
        send(uid, "<message type=\"system\" id=\"sys" + ids.incrementAndGet() + "\" from=\"system.mk\" to=\"" + uid + "@mk\" at=\""
                + st.now() + "\" systemMessageType=\"" + type + "\" newstype=\"" + news + "\"><subject>" + esc(subject)
                + "</subject><body>" + esc(body) + "</body><url>" + esc(url) + "</url><button>查看</button><picture>" + esc(picture)
                + "</picture></message>");
    }

    static String startNotice(String roomId, JSONObject u, String img) {
        return "<iq type=\"set\" roomid=\"" + roomId + "\"><query xmlns=\"" + NS_NOTICE + "\"><gamingUser userid=\"" + u.getString("user_id")
                + "\" nick=\"" + esc(u.getString("nick")) + "\" avatar=\"" + esc(img + u.getString("avatar")) + "\"/></query></iq>";
    }

    static String gameResult(String flow, String roomId, JSONObject u, JSONObject doll, boolean won, JSONObject g, String img) {
        return "<iq type=\"set\" roomid=\"" + roomId + "\"><query xmlns=\"" + NS_RESULT + "\"><flow>" + flow + "</flow><hit userid=\""
                + u.getString("user_id") + "\" ret=\"" + won + "\" roomid=\"" + roomId + "\" nick=\"" + esc(u.getString("nick"))
                + "\" avatar=\"" + esc(img + u.getString("avatar")) + "\" dollname=\"" + esc(doll.getString("dollName")) + "\"/>"
                + guarantee(g) + "</query></iq>";
    }

    static String gameStatus(String roomId) {
        return "<iq type=\"set\" roomid=\"" + roomId + "\"><query xmlns=\"" + NS_STATUS + "\"><status>0</status></query></iq>";
    }

    private static String guarantee(JSONObject g) {
        return "<guaranteeCatch tradingCatch=\"" + g.getIntValue("tradingCatch") + "\" currentTradingValue=\""
                + g.getIntValue("currentTradingValue") + "\" totalTradingValue=\"" + g.getIntValue("totalTradingValue") + "\"/>";
    }

    /** A gashapon win, for the marquee of everyone online. */
    void eggResult(JSONObject u, String award, String img) {
        String xml = "<iq type=\"set\"><query xmlns=\"" + NS_EGG + "\"><hit userid=\"" + u.getString("user_id") + "\" ret=\"true\" nick=\""
                + esc(u.getString("nick")) + "\" avatar=\"" + esc(img + u.getString("avatar")) + "\" dollname=\"" + esc(award) + "\"/></query></iq>";
        for (String uid : byUser.keySet()) send(uid, xml);
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Only attributes in double quotes that follow whitespace are matched, and the first match in
     * the line wins. XML also allows single-quoted attributes; for those this gives an empty
     * string.
     */
    static String attr(String xml, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    static String elem(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    /** One client connection. */
    private final class Conn implements Runnable {
        final Socket socket;
        final String channel;
        String uid, sid;

        Conn(Socket socket) {
            this.socket = socket;
            this.channel = "CH" + ids.incrementAndGet();
        }

        public void run() {
            send("<iq type=\"set\" id=\"" + channel + "\"><query xmlns=\"" + NS_CHANNEL + "\"><channelId>" + channel + "</channelId></query></iq>");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty()) continue;
                    StandInServer.log("im <- " + (uid == null ? channel : uid) + ": " + line.replaceAll("sessionId=\"[^\"]*\"", "sessionId=\"***\""));
                    synchronized (st) {
                        handle(line);
                    }
                    heard.computeIfAbsent(uid == null ? channel : uid, k -> new CopyOnWriteArrayList<>()).add(line);
                }
            } catch (IOException ignored) {
            } finally {
                close();
            }
        }

        private void handle(String s) {
            if (s.contains("<stream:stream")) {
                open(attr(s, "sessionId"));
            } else if (s.contains("ping") && "set".equals(attr(s, "type"))) {
                String from = attr(s, "from"), to = attr(s, "to");
                send(s.replaceFirst("\\sfrom=\"[^\"]*\"", " from=\"" + to + "\"").replaceFirst("\\sto=\"[^\"]*\"", " to=\"" + from + "\"")
                        .replaceFirst("\\stype=\"set\"", " type=\"result\""));
            } else if (uid == null) {
                StandInServer.log("im: stanza before the stream is open, dropped");
            } else if (s.startsWith("<iq") && s.contains(NS_START)) {
                startGame(s);
            } else if (s.startsWith("<iq") && s.contains(NS_OPERATE)) {
                String req = elem(s, "req"), flow = elem(s, "flow"), room = attr(s, "roomid");
                JSONObject u = st.users.get(uid);
                boolean mine = games.move(u, room, flow);
                send("<iq type=\"result\" id=\"" + attr(s, "id") + "\" roomid=\"" + room + "\"><query xmlns=\"" + NS_OPERATE + "\"><req>"
                        + esc(req) + "</req><flow>" + esc(flow) + "</flow></query></iq>");
                if (mine && "Catch".equals(req)) games.grab(u, room, flow);
            } else if (s.startsWith("<message") && "groupchat".equals(attr(s, "type"))) {
                String room = attr(s, "roomid");
                games.chat(room, s);
                toRoom(room, attr(s, "exceptUser").isEmpty() ? uid : attr(s, "exceptUser"), s);
            }
        }

        private void open(String sessionId) {
            JSONObject u = st.sessionUser(sessionId);
            if (u == null) {
                send("<stream:error><text>sessionId is invalid</text></stream:error>");
                return;
            }
            uid = u.getString("user_id");
            sid = sessionId;
            Conn old = byUser.put(uid, this);
            if (old != null && old != this) {
                if (!sessionId.equals(old.sid)) {
                    old.send("<iq type=\"set\" id=\"conflict\"><query xmlns=\"jabber:iq:accountConflict\"><reason>accountConflict</reason></query></iq>");
                }
                old.close();
            }
            send("<stream:stream id=\"" + channel + "\" from=\"mk\"/>");
        }

        private void startGame(String s) {
            String room = attr(s, "roomid"), head = "<iq id=\"" + attr(s, "id") + "\" from=\"" + attr(s, "to") + "\" to=\"" + attr(s, "from")
                    + "\" roomid=\"" + room + "\" type=\"";
            try {
                JSONObject d = games.start(st.users.get(uid), room);
                send(head + "result\"><query xmlns=\"" + NS_START + "\"><flow>" + d.getString("flow") + "</flow><amount>" + d.getString("amount")
                        + "</amount><callMachineLeftTime>" + d.getIntValue("callMachineLeftTime") + "</callMachineLeftTime><reverseMsg></reverseMsg>"
                        + guarantee(d.getJSONObject("guarantee")) + "</query></iq>");
                toRoom(room, null, startNotice(room, st.users.get(uid), st.img));
            } catch (Req.Answer a) {
                send(head + "error\"><query xmlns=\"" + NS_START + "\"><guaranteeCatch/></query><error code=\"" + a.code + "\" msg=\""
                        + esc(a.msg) + "\"/></iq>");
            }
        }

        synchronized void send(String xml) {
            try {
                OutputStream o = socket.getOutputStream();
                o.write((xml + "\n").getBytes(StandardCharsets.UTF_8));
                o.flush();
                StandInServer.log("im -> " + (uid == null ? channel : uid) + ": " + xml);
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            if (uid != null) byUser.remove(uid, this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}

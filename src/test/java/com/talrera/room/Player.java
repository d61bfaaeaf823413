/*
 * Simulates a second user for the tests. It signs in over HTTP with a token to get a session id,
 * then opens a plain socket to the test server's IM port and opens a stream with that id. The
 * constructor's handshake must finish before any other call. ask writes one stanza per line and
 * scans the reply lines until one matches, so callers drive the exchange one request at a time.
 * elem pulls one simple element's text out of a reply line, and close only drops the socket.
 */
package com.talrera.room;

import com.alibaba.fastjson.JSON;
import com.talrera.AppTestRunner;
import com.talrera.module.app.App;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Another player on another phone: signed in over HTTP, a bare IM connection to the stand-in (one stanza per line). */
final class Player implements AutoCloseable {
    private final Socket socket;
    private final BufferedReader in;
    private final OutputStream out;

    Player(String token) throws Exception {
        String sid;
        try (InputStream body = new URL(App.retrofit.baseUrl() + "login/login?token=" + token).openStream()) {
            sid = JSON.parseObject(new String(body.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("sid");
        }
        socket = new Socket("127.0.0.1", AppTestRunner.server.imPort());
        // With a 15 s read timeout, ask fails with a SocketTimeoutException instead of hanging
        // when the awaited line never comes.
        socket.setSoTimeout(15000);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        out = socket.getOutputStream();
        ask("<stream:stream sessionId=\"" + sid + "\" xmlns:ns2=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\"/>",
                "<stream:stream");
    }

    /** Sends a stanza and reads until a line containing the text arrives; returns that line. */
    String ask(String xml, String until) throws Exception {
        out.write((xml + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        // Lines that don't contain until are read and thrown away, so a later ask cannot see them.
        // If the stream ends first, the loop falls through to the AssertionError.
        for (String line; (line = in.readLine()) != null; ) if (line.contains(until)) return line;
        throw new AssertionError("no " + until);
    }

    static String elem(String xml, String name) {
        // Matches only an element with no attributes and no nested tags. For example, name flow on
        // a line holding <flow>abc</flow> yields abc.
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        if (!m.find()) throw new AssertionError(name + " in " + xml);
        return m.group(1);
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }
}

package com.talrera.rest;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.app.App;
import com.talrera.module.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log file and log upload: a session's log lines land in the user's log file; the next login uploads it and reports it (log/index), then deletes it. */
@RunWith(AppTestRunner.class)
public class LogUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sessionLogIsUploadedAtTheNextLogin() throws Exception {
        Host.signIn("T10001a");
        startHome(false);
        File dir = new File(app.getDir("l_o_g", Context.MODE_PRIVATE), "log_10001");
        File[] logs = dir.listFiles();
        assertEquals(1, logs.length);
        assertEquals(App.myAccount.data.now_time + "_10001.txt", logs[0].getName());
        String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("连接IM服务器成功\n"));

        int heard = AppTestRunner.server.calls.size();
        startHome(true);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 50 && (ids = reported(heard)).isEmpty(); i++) Host.settle(100);
        boolean found = false;
        for (String id : ids) {
            assertTrue(id, id.startsWith("log/" + App.myAccount.data.now_time + "_10001.txt_"));
            try (InputStream in = new URL(App.LOADIMAGE_URL + id).openStream()) {
                found |= new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("连接IM服务器成功");
            }
        }
        assertTrue("the log reached the server and was reported", found);
        assertFalse("deleted once reported", logs[0].exists());
    }

    /** Home opens (from the splash: it logs in again; else it only connects the IM); the services the app started run. */
    private void startHome(boolean fromSplash) {
        Host.launch(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("from_welcome_activity", fromSplash));
        Host.settle(2000);
        runServices();
        Host.settle(1000);
    }

    /** Runs the IntentServices the app started, in order, as the system would (the others are left). */
    @SuppressWarnings("unchecked")
    private void runServices() {
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i);
        for (Intent i : started) {
            try {
                Class<?> cls = Class.forName(i.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(cls)) {
                    Robolectric.buildIntentService((Class<IntentService>) cls, i).create().handleIntent().destroy();
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The fileids of the log/index calls the server heard since call number from. */
    private static List<String> reported(int from) {
        List<String> ids = new ArrayList<>();
        synchronized (AppTestRunner.server.calls) {
            for (String c : AppTestRunner.server.calls.subList(from, AppTestRunner.server.calls.size())) {
                if (c.startsWith("log/index ")) ids.add(c.substring(c.indexOf("fileid=") + 7).split("[&, }]")[0]);
            }
        }
        return ids;
    }
}

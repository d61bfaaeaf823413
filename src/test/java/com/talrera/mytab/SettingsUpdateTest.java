package com.talrera.mytab;

import android.content.Intent;
import android.view.View;

import com.talrera.AppTestRunner;
import com.talrera.Host;
import com.talrera.module.common.UpdateDialog;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.myinfo.settings.SettingsActivity;
import com.talrera.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings' update row, when the server names a newer release than the running V1.0.0. */
@RunWith(AppTestRunner.class)
public class SettingsUpdateTest {
    private static final StandInServer server = AppTestRunner.server;
    private static Object ver, url;

    /** Before the app starts (its dispatch call names the release): the server has V1.0.1. */
    @BeforeClass
    public static void newerRelease() {
        synchronized (server.store) {
            Map<String, Object> v = server.store.obj("version");
            ver = v.put("ver", "V1.0.1");
            url = v.put("url", String.valueOf(v.get("url")).replace("1.0.0", "1.0.1"));
        }
    }

    @AfterClass
    public static void sameRelease() {
        synchronized (server.store) {
            server.store.obj("version").put("ver", ver);
            server.store.obj("version").put("url", url);
        }
    }

    @Test
    public void updateIsDownloadedFromTheServerAndInstalled() throws Exception {
        MyTabTest.newUser("升级");
        HomeActivity home = MyTabTest.myTab();   // Home's dialog queue keeps the newer release
        SettingsActivity settings = MyTabTest.tap(home, "l_", SettingsActivity.class);
        assertTrue(Host.view(settings, "a2f").isShown());
        assertTrue(Host.view(settings, "a0s").isShown());   // the "new" dot

        MyTabTest.click(Host.view(settings, "a2f"));
        UpdateDialog dialog = MyTabTest.dialog(settings, UpdateDialog.class);
        View root = dialog.getDialog().getWindow().getDecorView();
        assertEquals("V1.0.1", MyTabTest.text(root, "a1r"));
        // The user has let the app install packages.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MyTabTest.click(root.findViewById(com.ruicong.fkwwc.R.id.pb));

        // The package comes from the server's address (before "#", the checksum) into the cache, then goes to the installer.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "V1.0.1");
        Intent[] install = new Intent[1];
        MyTabTest.await("installer opened", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        byte[] served;
        try (InputStream in = new URL(String.valueOf(server.store.obj("version").get("url")).split("#")[0]).openStream()) {
            served = in.readAllBytes();
        }
        assertTrue(Arrays.equals(served, Files.readAllBytes(apk.toPath())));
    }
}

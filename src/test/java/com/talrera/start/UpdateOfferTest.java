/*
 * Checks that a newer release named by the server before the app starts is offered on Home: an
 * UpdateDialog shows the release notes, and the app stores the release under "latest_ver" and sets
 * "versionDot". The class setup rewrites the shared server store's version record and the class
 * teardown writes the saved values back, so that other test classes using the same server see the
 * record as it was.
 */
package com.talrera.start;

import android.widget.TextView;

import com.ruicong.fkwwc.R;
import com.talrera.AppTestRunner;
import com.talrera.module.common.UpdateDialog;
import com.talrera.module.main.HomeActivity;
import com.talrera.util.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;

import static com.talrera.start.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A newer release named by the server reaches Home's pop-up queue (sticky MsgEvent 1008 from App's start). */
@RunWith(AppTestRunner.class)
public class UpdateOfferTest {
    /**
     * A snapshot of the version record, taken before it is rewritten; it is static because both
     * class-level hooks use it.
     */
    private static Map<String, Object> seed;

    /** Before the app starts (its dispatch call names the release). */
    @BeforeClass
    public static void newerRelease() {
        Map<String, Object> v = AppTestRunner.server.store.obj("version");
        synchronized (AppTestRunner.server.store) {
            // The snapshot and both writes are made under the store's lock, as every access to the
            // shared store in these tests is.
            seed = new HashMap<>(v);
            v.put("ver", "V1.2.0");
            v.put("content", "新增扭蛋机");
        }
    }

    @AfterClass
    public static void back() {
        synchronized (AppTestRunner.server.store) {
            AppTestRunner.server.store.obj("version").putAll(seed);
        }
    }

    @Test
    public void newerVersionIsOfferedOnHome() throws Exception {
        HomeActivity h = HomeTest.home().get();
        // The offer reaches Home only after Home opens, so the test polls with Steps.await instead
        // of checking at once.
        await("update offered", () -> Steps.dialog(h, UpdateDialog.class) != null);
        TextView notes = Steps.dialog(h, UpdateDialog.class).getView().findViewById(R.id.ze);
        assertEquals("新增扭蛋机", notes.getText().toString());
        // Both values are read back with defaults that would fail these asserts ("" is not the
        // release, and false fails assertTrue), so they pass only if the app wrote them.
        assertEquals("V1.2.0", SPUtils.get(h, "latest_ver", ""));
        assertTrue((Boolean) SPUtils.get(h, "versionDot", false));
    }
}

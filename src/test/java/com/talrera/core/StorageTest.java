package com.talrera.core;

import android.content.Context;

import com.talrera.AppTestRunner;
import com.talrera.util.ACache;
import com.talrera.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The two stores the jobs keep their state in: ACache (account, dispatch answer, lists) and SPUtils (settings). */
@RunWith(AppTestRunner.class)
public class StorageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The saved account: Welcome finds none before a login, each login replaces it whole, logout removes it. */
    @Test
    public void cacheKeepsTheLastValueUntilRemoved() {
        ACache c = ACache.get(app);
        assertNull(c.getAsString("core_account"));
        c.put("core_account", "{\"data\":{\"nick\":\"小熊熊熊熊熊\",\"user_id\":\"10001\"}}");
        c.put("core_account", "{\"data\":{}}");
        assertEquals("a shorter value replaces all of the longer one", "{\"data\":{}}", ACache.get(app).getAsString("core_account"));
        assertTrue(c.remove("core_account"));
        assertNull(ACache.get(app).getAsString("core_account"));
    }

    /**
     * Settings come back with the type of their default: the switches as booleans, times and versions as text, and the
     * customer-service count MyFragment reads as an int from the same file; contains() tells a switch never set apart.
     */
    @Test
    public void settingsComeBackWithTheTypeOfTheirDefault() {
        assertEquals(true, SPUtils.get(app, "core_sound", true));
        assertFalse(SPUtils.contains(app, "core_sound"));
        SPUtils.put(app, "core_sound", false);
        SPUtils.put(app, "core_last", "1700000000");
        SPUtils.put(app, "core_count", 3);
        assertTrue(SPUtils.contains(app, "core_sound"));
        assertEquals(false, SPUtils.get(app, "core_sound", true));
        assertEquals("1700000000", SPUtils.get(app, "core_last", ""));
        assertEquals(3, SPUtils.get(app).getInt("core_count", 0));
    }
}

/*
 * Checks the Log helper's three setups under Robolectric. After Log.initialize(), the static Log.i
 * reaches logcat at INFO under the tag LOG, with a message containing tag and text joined as
 * Scan-ok. A Log instance built with a null name first logs "Log is not initialized" and then its
 * own error under its tag. A callback passed to initialize replaces the default setup.
 */
package com.quatevia.barcodecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.LoggerContext;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.slf4j.LoggerFactory;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    @Test
    public void sharedLoggerReachesLogcatAfterInitialize() {
        Log.initialize();
        Log.i("Scan", "ok");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LOG");
        assertEquals(1, logs.size());
        assertEquals(android.util.Log.INFO, logs.get(0).type);
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("Scan-ok"));
    }

    @Test
    public void instanceWithoutNameFallsBackToAndroidLog() {
        new Log(null, "Scan").e("failed");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Scan");
        assertEquals(2, logs.size());
        assertEquals("Log is not initialized", logs.get(0).msg);
        assertEquals(android.util.Log.ERROR, logs.get(1).type);
        assertEquals("failed", logs.get(1).msg);
    }

    @Test
    public void callbackReplacesDefaultSetup() {
        boolean[] called = {false};
        Log.initialize(() -> {
            ((LoggerContext) LoggerFactory.getILoggerFactory()).reset();
            called[0] = true;
        });
        Log.i("Scan", "ok");
        assertTrue(called[0]);
        assertTrue(ShadowLog.getLogsForTag("LOG").isEmpty());
    }
}

package com.quatevia.barcodecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quatevia.barcodecore.DecodeConfigValues.SymbologyNames;
import com.quatevia.barcodecore.DecodeConfigValues.SymbologySettingItemTypes;
import com.quatevia.barcodeservice.BarcodeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecodeEngineTest {
    /**
     * Frames are SIZE x SIZE luminance bytes, which is 40000 for a 200x200 frame.
     */
    private static final int SIZE = 200;
    private static final ComponentName SERVICE = new ComponentName("com.quatevia.barcodeservice", BarcodeService.class.getName());

    private final List<BaseEngine.EngineStatus> statuses = new ArrayList<>();
    private Application app;
    private BarcodeService service;
    private DecodeEngine engine;

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(BarcodeService.class);
        Intent bind = new Intent("com.quatevia.barcodecore.IBarcodeService").setPackage("com.quatevia.barcodeservice");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, SERVICE, service.onBind(bind));
        engine = new DecodeEngine(app, statuses::add);
        engine.initialize();
        // Without idling, the queued connection is never delivered and every engine call would
        // fail.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a row-major frame in which byte i is pixel (i % SIZE, i / SIZE). For example, i = 401
     * is x 1, y 2. Dark modules become 0 and light ones 255.
     */
    private static byte[] qrFrame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        byte[] frame = new byte[SIZE * SIZE];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) (code.get(i % SIZE, i / SIZE) ? 0 : 255);
        }
        return frame;
    }

    @Test
    public void connectReportsConnected() {
        assertEquals(List.of(BaseEngine.EngineStatus.Connected), statuses);
        assertTrue(engine.isEngineReady());

        // This engine's main looper is not idled after initialize, so its connection has not
        // arrived yet and the setting lookup gives -1.
        DecodeEngine early = new DecodeEngine(app, null);
        early.initialize();
        assertEquals(-1, early.getSymbologySetting(SymbologyNames.C128, SymbologySettingItemTypes.ENABLED));
    }

    @Test
    public void settingsAreSetReadAndListed() {
        assertTrue(engine.setSymbologySetting(SymbologyNames.GS1_DATABAR, SymbologySettingItemTypes.SHORT_MARGIN, 4));
        assertEquals(4, engine.getSymbologySetting(SymbologyNames.GS1_DATABAR, SymbologySettingItemTypes.SHORT_MARGIN));
        // Disabling GS1_DATABAR must show up in the listed settings through enabled().
        assertTrue(engine.setSymbologySetting(SymbologyNames.GS1_DATABAR, SymbologySettingItemTypes.ENABLED, 0));
        boolean listed = false;
        for (SymbologySettingData data : engine.getAllSymbologySettings()) {
            if (data.getName().equals(SymbologyNames.GS1_DATABAR)) {
                listed = !data.enabled();
            }
        }
        assertTrue(listed);

        assertFalse(engine.setSymbologySetting("NO SUCH CODE", SymbologySettingItemTypes.ENABLED, 1));
        assertEquals(-1, engine.getSymbologySetting("NO SUCH CODE", SymbologySettingItemTypes.ENABLED));
    }

    @Test
    public void scanOptionsAreSetAndReadBack() {
        assertTrue(engine.needControlAE(true) && engine.needTorch(true) && engine.setAimerOn(true)
                && engine.setIsDiagMode(true) && engine.setMultipleOutput(true));
        assertTrue(engine.needControlAE() && engine.needTorch() && engine.aimerOn()
                && engine.getIsDiagMode() && engine.multipleOutput());
        assertTrue(engine.setAimerOn(false));
        assertFalse(engine.aimerOn());

        Map<Integer, String> versions = engine.getScanOptionExt(ScanOptionType.BSVersion);
        assertEquals("3.5.4", versions.get(ScanOptionExtensionSubKeys.BSVERSION_EXT_DECODE));
        assertEquals("none", versions.get(ScanOptionExtensionSubKeys.BSVERSION_EXT_AE));
    }

    @Test
    public void cameraStartsAndStops() {
        assertFalse(engine.isEngineStarted());
        assertTrue(engine.startEngine(0));
        assertTrue(engine.isEngineStarted());
        assertTrue(engine.stopEngine());
        assertFalse(engine.isEngineStarted());
    }

    @Test
    public void decodeReadsFrameAndShortBufferGivesNull() throws Exception {
        Symbology[] codes = engine.decode(qrFrame("hello quatevia"), SIZE, SIZE);
        assertEquals(1, codes.length);
        assertEquals(SymbologyNames.QR_CODE, codes[0].getName());
        assertEquals("hello quatevia", codes[0].getData());

        // A 200-byte buffer holds only one row of a 200x200 frame, and the engine must answer null
        // for it.
        assertNull(engine.decode(new byte[SIZE], SIZE, SIZE));
    }

    @Test
    public void scanReadsShownFrameAndStopScanEndsWait() throws Exception {
        engine.startEngine(0);
        service.showFrame(qrFrame("scanned"), SIZE, SIZE);
        assertEquals("scanned", engine.scan()[0].getData());

        service.showFrame(new byte[SIZE * SIZE], SIZE, SIZE);
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            engine.stopScan();
        }).start();
        long start = System.currentTimeMillis();
        assertNull(engine.scan());
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void disconnectMakesCallsFail() {
        // Simulates losing the service through the connection Robolectric recorded. The last
        // status must be Disconnected, and later calls must give false, -1 or null.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(SERVICE);
        assertEquals(BaseEngine.EngineStatus.Disconnected, statuses.get(statuses.size() - 1));
        assertFalse(engine.isEngineReady());
        assertFalse(engine.setAimerOn(true));
        assertEquals(-1, engine.getSymbologySetting(SymbologyNames.C128, SymbologySettingItemTypes.ENABLED));
        assertNull(engine.getAllSymbologySettings());
        assertNull(engine.scan());
    }

    @Test
    public void releaseUnbinds() {
        // The connection is taken before release so the test can check that this exact one was
        // unbound.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        engine.release();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }
}

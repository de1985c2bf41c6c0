/*
 * Plays an app that uses barcodecore, against the stand-in barcode service in stubs/, under
 * Robolectric. Run it with: mvn test -Dtest=ScanExample
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quatevia.barcodecore.DecodeConfigValues.SymbologyNames;
import com.quatevia.barcodecore.DecodeConfigValues.SymbologySettingItemTypes;
import com.quatevia.barcodecore.DecodeEngine;
import com.quatevia.barcodecore.ScanOptionType;
import com.quatevia.barcodecore.Symbology;
import com.quatevia.barcodecore.SymbologySettingData;
import com.quatevia.barcodeservice.BarcodeService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs under Robolectric, so the Android binder, service and looper calls work on the JVM without
 * a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {
    /**
     * Frame size in pixels. Both draw and decode treat the frame as WIDTH bytes per row.
     */
    private static final int WIDTH = 560, HEIGHT = 240;

    @Test
    public void run() throws Exception {
        // The host's part: the stand-in service answers the engine's bind intent.
        Application app = RuntimeEnvironment.getApplication();
        BarcodeService service = Robolectric.setupService(BarcodeService.class);
        Intent bind = new Intent("com.quatevia.barcodecore.IBarcodeService").setPackage("com.quatevia.barcodeservice");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.quatevia.barcodeservice", BarcodeService.class.getName()), service.onBind(bind));

        // The app's part.
        DecodeEngine engine = new DecodeEngine(app, status -> System.out.println("Engine status: " + status));
        engine.initialize();
        // Robolectric delivers the service connection on the main looper, so the engine is
        // connected only once the looper is idled. Calls made before that fail, as
        // DecodeEngineTest shows with its -1 result.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Engine ready: " + engine.isEngineReady());

        for (SymbologySettingData setting : engine.getAllSymbologySettings()) {
            System.out.println(setting.getName() + " enabled: " + setting.enabled());
        }
        engine.setSymbologySetting(SymbologyNames.C39, SymbologySettingItemTypes.ENABLED, 0);
        System.out.println("C39 enabled: " + engine.getSymbologySetting(SymbologyNames.C39, SymbologySettingItemTypes.ENABLED));
        engine.setSymbologySetting(SymbologyNames.C39, SymbologySettingItemTypes.ENABLED, 1);
        System.out.println("C39 enabled: " + engine.getSymbologySetting(SymbologyNames.C39, SymbologySettingItemTypes.ENABLED));

        engine.needControlAE(true);
        engine.needTorch(false);
        engine.setAimerOn(true);
        engine.setIsDiagMode(false);
        engine.setMultipleOutput(true);
        System.out.println("AE: " + engine.needControlAE() + ", torch: " + engine.needTorch() + ", aimer: " + engine.aimerOn()
                + ", diag: " + engine.getIsDiagMode() + ", multiple output: " + engine.multipleOutput());
        System.out.println("Versions: " + engine.getScanOptionExt(ScanOptionType.BSVersion));

        System.out.println("Camera started: " + engine.startEngine(0));
        // One luminance byte per pixel gives 560 * 240 = 134400 bytes. Filling with 255 makes a
        // white page, and draw then sets dark modules to 0.
        byte[] frame = new byte[WIDTH * HEIGHT];
        Arrays.fill(frame, (byte) 255);
        // At their requested sizes, the QR code covers x 20..219, y 20..219 and the Code 128
        // covers x 240..539, y 60..179. Both fit in the 560x240 frame without overlapping.
        draw(frame, new QRCodeWriter().encode("https://example.com/quatevia", BarcodeFormat.QR_CODE, 200, 200), 20, 20);
        draw(frame, new Code128Writer().encode("QV-20261212", BarcodeFormat.CODE_128, 300, 120), 240, 60);
        // decode reads the buffer passed in and does not use the camera.
        print("decode", engine.decode(frame, WIDTH, HEIGHT));

        service.showFrame(frame, WIDTH, HEIGHT); // the host's camera sees the frame
        print("scan", engine.scan());

        System.out.println("Camera stopped: " + engine.stopEngine());
        engine.release();
    }

    /**
     * Copies the dark modules of a ZXing matrix into the frame at (left, top). There is no bounds
     * check, so the code must fit. For example, module (0, 0) of the QR at (20, 20) lands at index
     * 20 * 560 + 20 = 11220.
     */
    private static void draw(byte[] frame, BitMatrix code, int left, int top) {
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) frame[(top + y) * WIDTH + left + x] = 0;
            }
        }
    }

    /**
     * A null array means nothing was read. The loop condition checks for null before each index.
     */
    private static void print(String job, Symbology[] codes) {
        System.out.println(job + ": " + (codes == null ? "nothing read" : codes.length + " code(s)"));
        for (int i = 0; codes != null && i < codes.length; i++) {
            System.out.println("  " + codes[i].getName() + ": " + codes[i].getData() + " (" + codes[i].getRawDataSize()
                    + " bytes, " + codes[i].getDecodeSpan() + " ms)");
        }
    }
}

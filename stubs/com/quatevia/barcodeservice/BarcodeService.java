/*
 * A plain stand-in for the barcode service app (package com.quatevia.barcodeservice), which can't
 * be had here. It keeps the symbology settings and scan options, plays a camera that the caller
 * shows luminance frames through showFrame, and reads codes with ZXing. It is not the real service.
 */
package com.quatevia.barcodeservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.quatevia.barcodecore.DecodeConfigValues.SymbologyNames;
import com.quatevia.barcodecore.IBarcodeService;
import com.quatevia.barcodecore.ScanOptionExtensionSubKeys;
import com.quatevia.barcodecore.ScanOptionType;
import com.quatevia.barcodecore.Symbology;
import com.quatevia.barcodecore.SymbologySettingData;
import com.quatevia.barcodecore.SymbologySettingEntry;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static com.quatevia.barcodecore.DecodeConfigValues.SymbologySettingItemTypes.ENABLED;
import static com.quatevia.barcodecore.DecodeConfigValues.SymbologySettingItemTypes.MutipleOutput;
import static com.quatevia.barcodecore.DecodeConfigValues.SymbologySettingItemTypes.SHORT_MARGIN;

public class BarcodeService extends Service {
    private static final String VERSION = "1.0";
    private static final long SCAN_TIMEOUT_MS = 10000;

    /** The symbology that each ZXing format reads as; the others have no ZXing reader. */
    private static final Map<BarcodeFormat, String> NAMES = new EnumMap<>(BarcodeFormat.class);
    static {
        for (BarcodeFormat f : new BarcodeFormat[] {BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13})
            NAMES.put(f, SymbologyNames.UPC);
        NAMES.put(BarcodeFormat.CODE_39, SymbologyNames.C39);
        NAMES.put(BarcodeFormat.CODE_128, SymbologyNames.C128);
        NAMES.put(BarcodeFormat.ITF, SymbologyNames.I25);
        NAMES.put(BarcodeFormat.CODE_93, SymbologyNames.C93);
        NAMES.put(BarcodeFormat.RSS_14, SymbologyNames.GS1_DATABAR);
        NAMES.put(BarcodeFormat.RSS_EXPANDED, SymbologyNames.GS1_DATABAR);
        NAMES.put(BarcodeFormat.PDF_417, SymbologyNames.PDF417);
        NAMES.put(BarcodeFormat.MAXICODE, SymbologyNames.MAXICODE);
        NAMES.put(BarcodeFormat.QR_CODE, SymbologyNames.QR_CODE);
        NAMES.put(BarcodeFormat.DATA_MATRIX, SymbologyNames.DATA_MATRIX);
        NAMES.put(BarcodeFormat.AZTEC, SymbologyNames.AZTEC);
    }

    private final Map<String, SymbologySettingData> settings = new LinkedHashMap<>();
    private final Map<Integer, Integer> options = new HashMap<>();
    private final Map<Integer, Map> optionTexts = new HashMap<>();
    private Integer camera;
    private byte[] frame;
    private int frameWidth, frameHeight;
    private boolean stopped;

    public BarcodeService() throws IllegalAccessException {
        for (Field field : SymbologyNames.class.getFields()) {
            String name = (String) field.get(null);
            if (name.equals(SymbologyNames.ALL)) continue;
            List<SymbologySettingEntry> entries = new ArrayList<>();
            entries.add(new SymbologySettingEntry(ENABLED, 1));
            entries.add(new SymbologySettingEntry(SHORT_MARGIN, -1));
            entries.add(new SymbologySettingEntry(MutipleOutput, 0));
            settings.put(name, new SymbologySettingData(name, entries));
        }
    }

    /** What the camera sees: a luminance frame, one byte a pixel. */
    public void showFrame(byte[] luminance, int width, int height) {
        synchronized (binder) {
            frame = luminance;
            frameWidth = width;
            frameHeight = height;
            binder.notifyAll();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private SymbologySettingEntry entry(String name, int key) {
        SymbologySettingData data = settings.get(name);
        if (data != null) {
            for (SymbologySettingEntry e : data.getEntries()) {
                if (e.getKey() == key) return e;
            }
        }
        return null;
    }

    private static String zxingVersion() {
        Properties pom = new Properties();
        try (InputStream in = Reader.class.getResourceAsStream("/META-INF/maven/com.google.zxing/core/pom.properties")) {
            pom.load(in);
        } catch (IOException e) {
            return null;
        }
        return pom.getProperty("version");
    }

    private final IBarcodeService.Stub binder = new IBarcodeService.Stub() {
        @Override
        public SymbologySettingData[] getAllSymbologySettings() {
            return settings.values().toArray(new SymbologySettingData[0]);
        }

        @Override
        public boolean setSymbologySetting(String name, int key, int value) {
            SymbologySettingEntry e = entry(name, key);
            if (e != null) e.setValue(value);
            return e != null;
        }

        @Override
        public int getSymbologySetting(String name, int key) {
            SymbologySettingEntry e = entry(name, key);
            return e == null ? -1 : e.getValue();
        }

        @Override
        public synchronized void openCamera(int camId) {
            camera = camId;
        }

        @Override
        public synchronized void releaseCamera() {
            camera = null;
            notifyAll();
        }

        @Override
        public void setScanOption(int type, int val, Map strVal) {
            options.put(type, val);
            optionTexts.put(type, strVal);
        }

        @Override
        public int getScanOption(int type) {
            return options.getOrDefault(type, 0);
        }

        @Override
        public Map getScanOptionExt(int type) {
            if (type != ScanOptionType.BSVersion.getVal()) return optionTexts.get(type);
            Map<Integer, String> versions = new HashMap<>();
            versions.put(ScanOptionExtensionSubKeys.BSVERSION_EXT_BS, VERSION);
            versions.put(ScanOptionExtensionSubKeys.BSVERSION_EXT_DECODE, zxingVersion());
            versions.put(ScanOptionExtensionSubKeys.BSVERSION_EXT_AE, "none");
            return versions;
        }

        /** Decodes each frame the camera is shown until one reads, stopScan() is called or time runs out. */
        @Override
        public synchronized Symbology[] scan() {
            stopped = false;
            long deadline = System.currentTimeMillis() + SCAN_TIMEOUT_MS;
            byte[] seen = null;
            while (camera != null && !stopped) {
                if (frame != seen) {
                    seen = frame;
                    Symbology[] codes = decode(frame, frameWidth, frameHeight);
                    if (codes != null) return codes;
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) break;
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
            return null;
        }

        @Override
        public synchronized void stopScan() {
            stopped = true;
            notifyAll();
        }

        @Override
        public Symbology[] decode(byte[] imageBuffer, int frameWidth, int frameHeight) {
            long start = System.currentTimeMillis();
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    imageBuffer, frameWidth, frameHeight, 0, 0, frameWidth, frameHeight, false)));
            List<BarcodeFormat> formats = new ArrayList<>();
            for (Map.Entry<BarcodeFormat, String> f : NAMES.entrySet()) {
                if (getSymbologySetting(f.getValue(), ENABLED) == 1) formats.add(f.getKey());
            }
            if (formats.isEmpty()) return null;
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            MultiFormatReader reader = new MultiFormatReader();
            Result[] results;
            try {
                results = getScanOption(ScanOptionType.MutipleOutput.getVal()) == 1
                        ? new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints)
                        : new Result[] {reader.decode(bitmap, hints)};
            } catch (NotFoundException e) {
                return null;
            }
            long span = System.currentTimeMillis() - start;
            Symbology[] codes = new Symbology[results.length];
            for (int i = 0; i < results.length; i++) {
                byte[] raw = results[i].getText().getBytes(StandardCharsets.UTF_8);
                codes[i] = new Symbology(NAMES.get(results[i].getBarcodeFormat()), results[i].getText(), raw.length, raw, span);
            }
            return codes;
        }
    };
}

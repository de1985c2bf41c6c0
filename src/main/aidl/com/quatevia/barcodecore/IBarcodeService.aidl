package com.quatevia.barcodecore;

import com.quatevia.barcodecore.Symbology;
import com.quatevia.barcodecore.SymbologySettingData;

interface IBarcodeService {
    SymbologySettingData[] getAllSymbologySettings();
    boolean setSymbologySetting(String nameOfSymbology, int key, int value);
    int getSymbologySetting(String nameOfSymbology, int key);
    void openCamera(int camId);
    void releaseCamera();
    void setScanOption(int type, int val, in Map strVal);
    int getScanOption(int type);
    Map getScanOptionExt(int type);
    Symbology[] scan();
    void stopScan();
    Symbology[] decode(in byte[] imageBuffer, int frameWidth, int frameHeight);
}

package com.quatevia.barcodecore;

/**
 * Scan options of the barcode service; getVal() is the int sent over binder.
 */
public enum ScanOptionType {
    AE(0),
    Torch(1),
    Aimer(2),
    DiagMode(3),
    MutipleOutput(4),
    /**
     * Version query: getScanOptionExt answers a map keyed by ScanOptionExtensionSubKeys.
     */
    BSVersion(5);

    /**
     * This is the value sent over binder, so each constant must keep the number the service
     * expects.
     */
    private int mVal;

    private ScanOptionType(int val){
        mVal = val;
    }

    public int getVal(){
        return mVal;
    }
}

/*
 * Holds three distinct integer sub-key constants, 0 to 2, for scan option extensions.
 */
package com.quatevia.barcodecore;

// define for ScanOptionExtension

public class ScanOptionExtensionSubKeys {
    public static final int BSVERSION_EXT_BS = 0;

    public static final int BSVERSION_EXT_DECODE = 1;

    public static final int BSVERSION_EXT_AE = 2;
}

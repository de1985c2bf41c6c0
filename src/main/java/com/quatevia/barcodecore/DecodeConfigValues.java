package com.quatevia.barcodecore;

/**
 * Holds only constants, grouped by the kind of value each call to DecodeEngine expects.
 */
public final class DecodeConfigValues {
    /**
     * Keys for the key argument of DecodeEngine.setSymbologySetting and getSymbologySetting; all
     * values are passed as plain ints.
     */
    public final static class SymbologySettingItemTypes {
        /**
         Setting key type: Enabled or not <p> Value type: Integer. 1 is true, 0 is false </p>
         */
        public static final int ENABLED = 1;
        /**
         Setting key type: Short margin size <p> Value type: Integer. -1 is disabled, otherwise, it is enabled </p>
         */
        public static final int SHORT_MARGIN = 2;
        /**
         Setting key type: Mutiple output <p> Value type: Integer. 1 is enable, 0 is disable </p>
         */
        public static final int MutipleOutput = 3;

    }

    /**
     * Numeric symbology IDs; the numbering has gaps (no 7, 10 or 11), so these must not be treated
     * as a dense index or array size.
     */
    public final static class SymbologyIDs {
        /**
         UPC Code ID
         */
        public static final int UPC = 1;
        /**
         C39 Code ID
         */
        public static final int C39 = 2;
        /**
         C128 Code ID
         */
        public static final int C128 = 3;
        /**
         I25 Code ID
         */
        public static final int I25 = 4;
        /**
         C93 Code ID
         */
        public static final int C93 = 5;
        /**
         GS1 DATABAR Code ID
         */
        public static final int GS1_DATABAR = 6;
        /**
         CODEBLOCK F Code ID
         */
        public static final int CODEBLOCK_F = 8;
        /**
         PDF417 Code ID
         */
        public static final int PDF417 = 9;
        /**
         MAXICODE Code ID
         */
        public static final int MAXICODE = 12;
        /**
         QR CODE Code ID
         */
        public static final int QR_CODE = 13;
        /**
         DATA MATRIX Code ID
         */
        public static final int DATA_MATRIX = 14;
        /**
         AZTEC Code ID
         */
        public static final int AZTEC = 15;
        /**
         Haxin Code ID
         */
        public static final int HAXIN = 16;
        /**
         Matrix25 Code ID
         */
        public static final int MATRIX_25 = 17;
        /**
         TRIOPTIC Code ID
         */
        public static final int TRIOPTIC = 18;
        /**
         STRAIGHT 25 Code ID
         */
        public static final int STRAIGHT_25 = 19;
        /**
         TELEPEN Code ID
         */
        public static final int TELEPEN = 20;
        /**
         C11 Code ID
         */
        public static final int C11 = 21;
    }

    /**
     * Names for the nameOfSymbology argument of DecodeEngine settings calls; several contain
     * spaces, which are part of the value and must be sent exactly as written.
     */
    public final static class SymbologyNames {
        /**
         EAN/UPC
         */
        public static final String UPC = "UPC";
        /**
         CODE39
         */
        public static final String C39 = "C39";
        /**
         CODE128
         */
        public static final String C128 = "C128";
        /**
         Interleaved 2 of 5
         */
        public static final String I25 = "I25";
        /**
         CODE93
         */
        public static final String C93 = "C93";
        /**
         GS1 DATABAR
         */
        public static final String GS1_DATABAR = "GS1 DATABAR";
        /**
         CodeBlockF
         */
        public static final String CODEBLOCK_F = "CODEBLOCK F";
        /**
         PDF417
         */
        public static final String PDF417 = "PDF417";
        /**
         MaxiCode
         */
        public static final String MAXICODE = "MAXICODE";
        /**
         Qr Code
         */
        public static final String QR_CODE = "QR CODE";
        /**
         Data Matrix
         */
        public static final String DATA_MATRIX = "DATA MATRIX";
        /**
         Aztec
         */
        public static final String AZTEC = "AZTEC";
        /**
         Haxin
         */
        public static final String HAXIN = "HAXIN";
        /**
         Matrix 25
         */
        public static final String MATRIX_25 = "MATRIX 25";
        /**
         Trioptic
         */
        public static final String TRIOPTIC = "TRIOPTIC";
        /**
         Straight 25
         */
        public static final String STRAIGHT_25 = "STRAIGHT 25";
        /**
         Telepen
         */
        public static final String TELEPEN = "TELEPEN";
        /**
         Code11
         */
        public static final String C11 = "C11";
        /**
         Used to get configuration
         */
        public static final String ALL = "ALL";
    }
}

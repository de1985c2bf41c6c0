package com.quatevia.barcodecore;

parcelable SymbologySettingData;

package com.quatevia.barcodecore;

parcelable Symbology;

/*
 * Holds one key/value pair of a symbology's settings and carries it across binder as a Parcelable.
 * The key is fixed at construction, and only the value changes, through setValue. writeToParcel
 * writes the key and then the value as two ints, and the Parcel constructor reads them back in
 * that same order, so the two must always change together.
 */
package com.quatevia.barcodecore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One setting of a symbology: a DecodeConfigValues.SymbologySettingItemTypes key and its value.
 */
public class SymbologySettingEntry implements Parcelable {

    private int _key;
    private int _value;

    public SymbologySettingEntry(int key, int value) {
        this._key = key;
        this._value = value;
    }

    public int getKey() {
        return this._key;
    }

    public void setValue(int value) {
        this._value = value;
    }

    public int getValue() {
        return this._value;
    }


    //
    // Parcelable implementation
    //

    protected SymbologySettingEntry(Parcel in) {
        this._key = in.readInt();
        this._value = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this._key);
        out.writeInt(this._value);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }


    public static final Creator<SymbologySettingEntry> CREATOR = new Creator<SymbologySettingEntry>() {
        @Override
        public SymbologySettingEntry createFromParcel(Parcel in) {
            return new SymbologySettingEntry(in);
        }

        @Override
        public SymbologySettingEntry[] newArray(int size) {
            return new SymbologySettingEntry[size];
        }
    };
}

/*
 * Pairs a symbology name with an ordered list of setting entries and carries both through a
 * Parcel. The first entry doubles as the on/off switch: enable writes 1 or 0 into it and enabled
 * reads it back. Any list used here therefore needs that entry at index 0, and an empty list makes
 * both methods throw IndexOutOfBoundsException.
 */
package com.quatevia.barcodecore;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SymbologySettingData implements Parcelable {
    String _name;
    List<SymbologySettingEntry> _listEntries;

    public SymbologySettingData(String name, List<SymbologySettingEntry> listEntries) {
        this._name = name;
        this._listEntries = listEntries;
    }

    public String getName() {
        return this._name;
    }

    public List<SymbologySettingEntry> getEntries() {
        return this._listEntries;
    }

    public SymbologySettingData addEntry(SymbologySettingEntry entry) {
        // Adds to the list passed in at construction, so a fixed-size or unmodifiable list throws
        // here; returns this for chaining.
        this._listEntries.add(entry);
        return this;
    }

    public void enable(boolean hasEnabled) {
        this._listEntries.get(0).setValue(hasEnabled ? 1 : 0);
    }

    public boolean enabled() {
        // Only exactly 1 counts as enabled; a stored 2 reads as false.
        return this._listEntries.get(0).getValue() == 1;
    }


    //
    // Parcelable implementation
    //

    protected SymbologySettingData(Parcel in) {
        this._name = in.readString();
        // Builds a fresh ArrayList, so entries can be added after unparcelling; a list written as
        // null comes back as null.
        this._listEntries = in.createTypedArrayList(SymbologySettingEntry.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._name);
        dest.writeTypedList(this._listEntries);
    }

    public static final Creator<SymbologySettingData> CREATOR = new Creator<SymbologySettingData>() {

        @Override
        public SymbologySettingData createFromParcel(Parcel in) {
            return new SymbologySettingData(in);
        }

        @Override
        public SymbologySettingData[] newArray(int size) {
            return new SymbologySettingData[size];
        }
    };

}

/*
 * Holds one decoded barcode result, which can be sent across components as a Parcelable. The
 * result covers the symbology name, decoded text, raw bytes with a stated size, and decode and
 * scan durations. The main constructor sets the scan span to zero, and it stays zero until
 * setScanSpan is called. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.quatevia.barcodecore;

import android.os.Parcel;
import android.os.Parcelable;

public class Symbology implements Parcelable {

    private String _name;
    private String _data;
    /**
     * Stored separately from the byte array and never checked against its length.
     */
    private int _rawDataSize;
    private byte[] _rawBytes;
    private long _decodeSpan;
    private long _scanSpan;


    public Symbology(String symbolName, String data, int rawDataSize, byte[] rawBytes, long decodeTime) {
        this._name = symbolName;
        this._data = data;
        this._rawDataSize = rawDataSize;
        // Keeps the caller's array reference, so later changes to that array show through
        // getRawBytes.
        this._rawBytes = rawBytes;
        this._decodeSpan = decodeTime;
        this._scanSpan = 0;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getName() {
        return this._name;
    }

    public void setData(String data) {
        this._data = data;
    }

    public String getData() {
        return this._data;
    }

    public void setRawDataSize(int size) {
        this._rawDataSize = size;
    }

    public int getRawDataSize() {
        return this._rawDataSize;
    }

    public void setRawBytes(byte[] rawBytes) {
        this._rawBytes = rawBytes;
    }

    public byte[] getRawBytes() {
        return this._rawBytes;
    }

    public void setDecodeSpan(long time) {
        this._decodeSpan = time;
    }

    public long getDecodeSpan() {
        return this._decodeSpan;
    }

    public void setScanSpan(long time) {
        this._scanSpan = time;
    }

    public long getSanSpan() {
        return this._scanSpan;
    }


    //
    // Parcelable implementation
    //

    protected Symbology(Parcel in) {
        // Read order must match the write order in writeToParcel; a mismatch would shift every
        // later field.
        this._name = in.readString();
        this._data = in.readString();
        this._rawDataSize = in.readInt();
        // The byte array carries its own length, so it comes back as written, null included.
        this._rawBytes = in.createByteArray();
        this._decodeSpan = in.readLong();
        this._scanSpan = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this._name);
        out.writeString(this._data);
        out.writeInt(this._rawDataSize);
        out.writeByteArray(this._rawBytes);
        out.writeLong(this._decodeSpan);
        out.writeLong(this._scanSpan);
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors.
        return 0;
    }


    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Symbology> CREATOR = new Creator<Symbology>() {
        @Override
        public Symbology createFromParcel(Parcel in) {
            return new Symbology(in);
        }

        @Override
        public Symbology[] newArray(int size) {
            return new Symbology[size];
        }
    };
}

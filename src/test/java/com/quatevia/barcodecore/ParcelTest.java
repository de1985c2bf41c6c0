/*
 * Checks that Symbology and SymbologySettingData survive being written to a Parcel and read back,
 * field by field. It also checks that SymbologySettingData.enable switches only the ENABLED entry.
 */
package com.quatevia.barcodecore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    /**
     * Writes the value, rewinds the parcel to position 0 so the creator reads from the start
     * rather than past the written data, builds the copy, and then recycles the parcel.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void symbologyComesBackFieldForField() {
        Symbology code = new Symbology("QR CODE", "hello", 3, new byte[] {1, 2, 3}, 12);
        code.setScanSpan(34);
        Symbology copy = roundTrip(code, Symbology.CREATOR);
        assertEquals("QR CODE", copy.getName());
        assertEquals("hello", copy.getData());
        assertEquals(3, copy.getRawDataSize());
        assertArrayEquals(new byte[] {1, 2, 3}, copy.getRawBytes());
        assertEquals(12, copy.getDecodeSpan());
        // getSanSpan must return what setScanSpan stored.
        assertEquals(34, copy.getSanSpan());

        code.setRawBytes(null);
        // Null raw bytes must come back as null, not as an empty array.
        assertNull(roundTrip(code, Symbology.CREATOR).getRawBytes());
    }

    @Test
    public void settingDataComesBackWithEntriesAndEntryZeroSwitchesIt() {
        SymbologySettingData data = new SymbologySettingData("C39", new ArrayList<>())
                .addEntry(new SymbologySettingEntry(DecodeConfigValues.SymbologySettingItemTypes.ENABLED, 1))
                .addEntry(new SymbologySettingEntry(DecodeConfigValues.SymbologySettingItemTypes.SHORT_MARGIN, -1));
        SymbologySettingData copy = roundTrip(data, SymbologySettingData.CREATOR);
        assertEquals("C39", copy.getName());
        assertEquals(2, copy.getEntries().size());
        assertEquals(DecodeConfigValues.SymbologySettingItemTypes.SHORT_MARGIN, copy.getEntries().get(1).getKey());
        assertEquals(-1, copy.getEntries().get(1).getValue());
        // enabled() is true because the ENABLED entry's value is 1.
        assertTrue(copy.enabled());

        // enable(false) must set only the first entry, ENABLED, to 0, and leave SHORT_MARGIN at
        // -1.
        copy.enable(false);
        assertFalse(copy.enabled());
        assertEquals(0, copy.getEntries().get(0).getValue());
        assertEquals(-1, copy.getEntries().get(1).getValue());
    }
}

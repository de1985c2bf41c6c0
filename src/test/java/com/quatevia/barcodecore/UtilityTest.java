/*
 * Checks that Utility.getActivationCode reads the manifest meta-data key
 * ial_decoding_activation_code. It gives null when the app has no meta-data, and the stored string
 * once a Bundle holding it is attached.
 */
package com.quatevia.barcodecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    @Test
    public void activationCodeComesFromManifestMetaData() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertNull(Utility.getActivationCode(ctx));

        Bundle metaData = new Bundle();
        metaData.putString("ial_decoding_activation_code", "code-1");
        // Changes Robolectric's package info in place, so the next lookup sees the new meta-data.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("code-1", Utility.getActivationCode(ctx));
    }
}

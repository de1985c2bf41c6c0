/*
 * Reads the activation code that the app's manifest supplies as application meta-data under a
 * fixed key. It returns null when there is no meta-data, no such key, or the package lookup fails,
 * and it logs that failure.
 */
package com.quatevia.barcodecore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utility {
    public static final String TAG = "Utility";

    public static String getActivationCode(Context context) {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            // no <meta-data> entries in the manifest
            if (bundle == null)
                return null;
            // Bundle.getString returns null when the key is missing or not a string.
            return bundle.getString("ial_decoding_activation_code");
        } catch (PackageManager.NameNotFoundException e) {
            android.util.Log.e(TAG, "Failed to get activation code" , e);
        }
        return null;
    }
}

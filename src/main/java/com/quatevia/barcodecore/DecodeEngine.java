package com.quatevia.barcodecore;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.Map;

/**
 * This is the decode engine
 */
public final class DecodeEngine extends BaseEngine<IBarcodeService> {

    /**
     * Separate tag so engine calls are logged apart from the connection events written by
     * BaseEngine.
     */
    private static final String TAG = "DecodeEngine";

    /**
     * Never read in this class; the action string from getServiceAction() repeats the same text.
     */
    private static final String SERVICE_DESCRIPTOR = "com.quatevia.barcodecore.IBarcodeService";

    /**
     * Class Constructor
     */
    public DecodeEngine(Context ctx, OnEngineStatusChangeListener listener) {
        super(ctx, listener);
    }

    /**
     * get the service action used to start and bind the barcode service.
     */
    @Override
    protected String getServiceAction() {
        // Must match the action the service declares, or both start and bind find no target inside
        // kBarcodeServicePackage.
        return "com.quatevia.barcodecore.IBarcodeService";
    }

    /**
     * interface to get the barcode service
     */
    protected IBarcodeService asBarcodeService(IBinder obj) {
        // Converts the raw binder to the generated stub proxy; binderAsInterface routes through
        // here so mService holds an IBarcodeService.
        return IBarcodeService.Stub.asInterface(obj);
    }

    /**
     * Get all symbology settings from the barcodeservice
     * @return all the symbology settings or null if catch some exception
     */
    public SymbologySettingData[] getAllSymbologySettings(){
        SymbologySettingData[] settings = null;
        if (!mServiceDisconnected) {
            try {
                settings = mService.getAllSymbologySettings();
            } catch (RemoteException e) {
                Log.e(TAG, "getAllSymbologySettings failed", e);
            }
        } else{
            Log.e(TAG, "getAllSymbologySettings - Service is not available");
        }

        return settings;
    }

    /**
     * set symbology setting
     * @param nameOfSymbology name of symbology(using constants of DecodeConfigValues.SymbologyNames)
     * @param key setting key to change(using constants of DecodeConfigValues.SymbologySettingItemTypes)
     * @param value integer value of key
     * @return Set result
     */
    public boolean setSymbologySetting(String nameOfSymbology, int key, int value) {
        // false is returned both when the service refuses and when it cannot be reached; the log
        // shows which case happened.
        boolean ret = false;
        if (!mServiceDisconnected) {
            try {
                ret = mService.setSymbologySetting(nameOfSymbology, key, value);
            } catch (RemoteException e) {
                Log.e(TAG, "setSymbologySetting failed", e);
            }
        } else{
            Log.e(TAG, "setSymbologySetting - Service is not available");
        }

        return ret;
    }

    /**
     * Get specific symbology settings
     * @param nameOfSymbology name of symbology(using constants of DecodeConfigValues.SymbologyNames)
     * @param key setting key to read(using constants of DecodeConfigValues.SymbologySettingItemTypes)
     * @return integer value of key, or -1 if the service is not available or the call fails.
     */
    public int getSymbologySetting(String nameOfSymbology, int key) {
        // -1 doubles as the failure value, so a setting whose real value is -1, such as a disabled
        // SHORT_MARGIN, cannot be told apart from a failed call.
        int val = -1;
        if (!mServiceDisconnected) {
            try {
                val = mService.getSymbologySetting(nameOfSymbology, key);
            } catch (RemoteException e) {
                Log.e(TAG, "getSymbologySetting failed", e);
            }
        } else{
            Log.e(TAG, "getSymbologySetting - Service is not available");
        }

        return val;
    }

    /**
     * Is the engine started
     * @return true if started, false if not started
     */
    public boolean isEngineStarted(){
        // Both parts are needed: engineStarted keeps its value across a disconnect, and
        // isEngineReady() covers that case.
        return isEngineReady() && engineStarted;
    }

    /**
     * the start engine function, call this function to start decode
     * @param camId Camera id to open
     * @return whether camera starts successfully.
     */
    synchronized public boolean startEngine(int camId) {
        // synchronized locks only this method; stopEngine is not synchronized and can interleave
        // with it.
        boolean retCode = false;

        if (!mServiceDisconnected) {
            try {
                mService.openCamera(camId);
                retCode = true;
                // Set only when openCamera returns without throwing; a failed open leaves the
                // previous value unchanged.
                engineStarted = true;
            } catch (RemoteException e) {
                Log.e(TAG, "open camera failed", e);
            }
        } else{
            Log.e(TAG, "Service is not available when start engine");
        }

        return retCode;
    }

    /**
     * Set the decode engine need control AE
     * @param need set AE on if true
     * @return true if set AE success, otherwise false
     */
    public boolean needControlAE(boolean need){
        // true means the remote call did not throw, not that the service confirmed the new AE
        // state.
        boolean retCode = false;

        if (!mServiceDisconnected) {
            try {
                mService.setScanOption(ScanOptionType.AE.getVal(), need ? 1 : 0, null);
                retCode = true;
            } catch (RemoteException e) {
                Log.e(TAG, "set needControlAE failed", e);
            }
        } else{
            Log.e(TAG, "set needControlAE-Service is not available");
        }

        return retCode;
    }

    /**
     * Decode Engine need Control AE or not
     * @return true if AE turned on, otherwise false
     */
    public boolean needControlAE(){
        boolean retCode = false;

        if (!mServiceDisconnected) {
            try {
                // Only exactly 1 counts as on; any other value, or a failed call, reads as false.
                retCode = (mService.getScanOption(ScanOptionType.AE.getVal()) == 1);
            } catch (RemoteException e) {
                Log.e(TAG, "get needControlAEfailed", e);
            }
        } else{
            Log.e(TAG, "get needControlAE-Service is not available");
        }

        return retCode;
    }

    /**
     * Set the decode engine need control Torch
     * @param need set Torch on if true
     * @return true if set Torch success, otherwise false
     */
    public boolean needTorch(boolean need){
        // true means the remote call did not throw, not that the torch actually changed state.
        boolean retCode = false;

        if (!mServiceDisconnected) {
            try {
                mService.setScanOption(ScanOptionType.Torch.getVal(), need ? 1 : 0, null);
                retCode = true;
            } catch (RemoteException e) {
                Log.e(TAG, "set needTorch failed", e);
            }
        } else{
            Log.e(TAG, "set needTorch-Service is not available");
        }

        return retCode;
    }

    /**
     * Decode Engine need Control Torch or not
     * @return true if Torch option is on, otherwise false
     */
    public boolean needTorch(){
        boolean retCode = false;

        if (!mServiceDisconnected) {
            try {
                retCode = (mService.getScanOption(ScanOptionType.Torch.getVal()) == 1);
            } catch (RemoteException e) {
                Log.e(TAG, "get needTorch failed", e);
            }
        } else{
            Log.e(TAG, "get needTorch-Service is not available");
        }

        return retCode;
    }

    /**
     * set decode engine aimer on.
     * @param on need aimer on or not
     * @return true if success, otherwise false
     */
    public boolean setAimerOn(boolean on) {
        boolean retCode = false;

        if (!mServiceDisconnected) {
            try {
                mService.setScanOption(ScanOptionType.Aimer.getVal(), on ? 1 : 0, null);
                retCode = true;
            } catch (RemoteException e) {
                Log.e(TAG, "setAimerOn failed", e);
            }
        } else{
            Log.e(TAG, "setAimerOn-Service is not available");
        }

        return retCode;
    }

    /** is aimer on
     * @return true when aimer on, otherwise false
     */
    public boolean aimerOn() {
        boolean retCode = false;

        if (!mServiceDisconnected) {
            try {
                // A failed call reads as false, so "aimer off" and "service unreachable" look the
                // same to the caller.
                retCode = (mService.getScanOption(ScanOptionType.Aimer.getVal()) == 1);
            } catch (RemoteException e) {
                Log.e(TAG, "get aimerOn failed", e);
            }
        } else{
            Log.e(TAG, "aimerOn()-Service is not available");
        }

        return retCode;
    }

    /** set decode engine is diag mode
     * @param isDiagMode set isDiagMode true or false
     * @return true if set success otherwise false
     */
    public boolean setIsDiagMode(boolean isDiagMode) {
        boolean retCode = false;

        if (!mServiceDisconnected) {
            try {
                mService.setScanOption(ScanOptionType.DiagMode.getVal(), isDiagMode ? 1 : 0, null);
                retCode = true;
            } catch (RemoteException e) {
                Log.e(TAG, "set setIsDiagMode failed", e);
            }
        } else{
            Log.e(TAG, "set setIsDiagMode-Service is not available");
        }

        return retCode;
    }

    /** is diag mode
     * @return true is diag mode enabled, otherwise false
     */
    public boolean getIsDiagMode() {
        boolean retCode = false;

        if (!mServiceDisconnected) {
            try {
                retCode = (mService.getScanOption(ScanOptionType.DiagMode.getVal()) == 1);
            } catch (RemoteException e) {
                Log.e(TAG, "get isDiagMode failed", e);
            }
        } else{
            Log.e(TAG, "get isDiagMode-Service is not available");
        }

        return retCode;
    }

    /**
     * set decode engine multipleOutput
     * @param multipleOutput set multipleOutput true if you need
     * @return true if set success, otherwise false.
     */
    public boolean setMultipleOutput(boolean multipleOutput){
        // Uses the scan option MutipleOutput, which is separate from the per-symbology
        // SymbologySettingItemTypes.MutipleOutput key.
        boolean retCode = false;

        if (!mServiceDisconnected) {
            try {
                mService.setScanOption(ScanOptionType.MutipleOutput.getVal(), multipleOutput ? 1 : 0, null);
                retCode = true;
            } catch (RemoteException e) {
                Log.e(TAG, "set multipleOutput failed", e);
            }
        } else{
            Log.e(TAG, "set multipleOutput-Service is not available");
        }

        return retCode;
    }

    /** get multipleOutput
     * @return true is multipleOutput enabled, otherwise false
     */
    public boolean multipleOutput(){
        boolean retCode = false;

        if (!mServiceDisconnected) {
            try {
                retCode = (mService.getScanOption(ScanOptionType.MutipleOutput.getVal()) == 1);
            } catch (RemoteException e) {
                Log.e(TAG, "get multipleOutput failed", e);
            }
        } else{
            Log.e(TAG, "get multipleOutput-Service is not available");
        }
        return retCode;
    }

    /**
     * set barcode engine a scan option.
     * @param type the scan option to use
     * @param val integer value of scan option if type is integer
     * @param strVal string value of scan option if type is string
     * @return true if set success, otherwise false.
     */
    public boolean setScanOption(ScanOptionType type, int val, Map<Integer, String> strVal) {
        // strVal goes to the service unchanged; the wrappers for single flags always pass null
        // here.
        boolean retCode = false;
        if (!mServiceDisconnected) {
            try {
                mService.setScanOption(type.getVal(), val, strVal);
                retCode = true;
            } catch (RemoteException e) {
                Log.e(TAG, "setScanOption failed", e);
            }
        } else{
            Log.e(TAG, "setScanOption-Service is not available");
        }

        return retCode;
    }

    /**
     * Get a specific scan option
     * @param type the scan option to use
     * @return integer value of scan option
     */
    public int getScanOption(ScanOptionType type) {
        // -1 is returned on failure, which cannot be told apart from a real option value of -1.
        int val = -1;
        if (!mServiceDisconnected) {
            try {
                val = mService.getScanOption(type.getVal());
            } catch (RemoteException e) {
                Log.e(TAG, "getScanOption failed", e);
            }
        } else{
            Log.e(TAG, "getScanOption-Service is not available");
        }

        return val;
    }

    /**
     * Get a specific scan option
     * @param type the scan option to use
     * @return text value of scan option
     */
    public Map<Integer, String> getScanOptionExt(ScanOptionType type) {
        // null means either a failed call or a null reply from the service.
        Map<Integer, String> val = null;
        if (!mServiceDisconnected) {
            try {
                val = mService.getScanOptionExt(type.getVal());
            } catch (RemoteException e) {
                Log.e(TAG, "getScanOptionExt failed", e);
            }
        } else{
            Log.e(TAG, "getScanOptionExt-Service is not available");
        }

        return val;
    }

    /**
     * Scan a barcode
     * Call this method to decode barcode after calling startEngine method.
     * @return Array of symbology, or null if scan function has error in it
     */
    public Symbology[] scan() {
        Symbology[] result = null;

        try {
            // Unlike the settings calls, this checks mService rather than the disconnect flag, so
            // a scan before the first connection logs and returns null.
            if (mService != null) {
                // Wall-clock timing; a clock change during the call can make the logged span wrong
                // or negative.
                long startMillis = System.currentTimeMillis();
                result = mService.scan();
                long timeSpan = System.currentTimeMillis() - startMillis;

                if (result != null) {
                    // in case of multiple scan
                    for (int i = 0; i < result.length; i++) {
                        // Each element is dereferenced, so a null entry in the returned array
                        // throws NullPointerException, which the generic catch below only logs.
                        String text = result[i].getData();
                        Log.i(TAG, String.format("%s scaned at index[%d], Timespan:%d", text, i, timeSpan));
                    }
                } else {
                    Log.i(TAG, "No symbology scanned");
                }

            } else {
                Log.i(TAG, "BarcodeService is not bound.");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "scan remote error", e);
        } catch (Exception e) {
            Log.e(TAG, "scan unknown error", e);
        }

        return result;
    }

    /**
     * Stop tracking frames
     * when you are done with current tracking, call this to stop tracking.
     */
    public void stopScan() {
        try {
            if (mService != null) {
                long startTime = System.currentTimeMillis();

                mService.stopScan();

                long timeSpent = System.currentTimeMillis() - startTime;

                Log.i(TAG, String.format("stopScan takes:%dms", timeSpent));
            } else {
                Log.i(TAG, "BarcodeService is not bound when stopScan.");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "stopScan remote error", e);
        } catch (Exception e) {
            Log.e(TAG, "stopScan unknown error", e);
        }
    }

    /**
     * Decode from frame or re-decode reingested image
     * @param imageBuffer Pass Frame data to the decoding service
     * @param frameWidth Frame width
     * @param frameHeight Frame height
     * @return Array of symbology, or null if decode function has error in it
     */
    public Symbology[] decode(byte[] imageBuffer, int frameWidth, int frameHeight) {
        Symbology[] result = null;

        try {
            if (mService != null) {
                long startMillis = System.currentTimeMillis();

                // The whole buffer is sent across the binder in one call, so a large frame is
                // limited by the binder transaction size; the failure lands in the catches below.
                result = mService.decode(imageBuffer, frameWidth, frameHeight);

                long timeSpan = System.currentTimeMillis() - startMillis;

                Log.i(TAG, String.format("decode takes:%dms", timeSpan));
            } else {
                Log.i(TAG, "BarcodeService is not bound when decode.");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "decode remote error", e);
        } catch (Exception e) {
            Log.e(TAG, "decode unknown error", e);
        }

        return result;
    }

    /**
     * stop the decode engine, release the resources used by camera.
     * @return true if camera stop successfully.
     */
    public boolean stopEngine() {
        boolean retCode = false;

        // Also checks mService, so calling this before the first connection logs an error instead
        // of throwing.
        if (!mServiceDisconnected && mService != null) {
            try {
                mService.releaseCamera();
                retCode = true;
                // Cleared only on success; if releaseCamera throws, isEngineStarted() still
                // reports true.
                engineStarted = false;
            } catch (RemoteException e) {
                Log.e(TAG, "release camera failed", e);
            }
        } else{
            Log.e(TAG, "Service is not available when stop engine");
        }

        return retCode;
    }

    private boolean engineStarted = false;

    @Override
    protected IBarcodeService binderAsInterface(IBinder binder) {
        // Forwards to asBarcodeService so that BaseEngine.onServiceConnected stores an
        // IBarcodeService proxy.
        return asBarcodeService(binder);
    }
}

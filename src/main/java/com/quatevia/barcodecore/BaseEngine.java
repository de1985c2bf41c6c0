package com.quatevia.barcodecore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

/**
 * This is the base class of the Decode Engine
 */
public abstract class BaseEngine<T extends IInterface> {
    /**
     * Log tag shared by every message this base class writes, so connection events from all
     * subclasses appear under one name.
     */
    private static final String TAG = "BaseEngine";

    /**
     * Start and bind intents are limited to this package, so only a service from this package can
     * answer the action from getServiceAction().
     */
    protected static final String kBarcodeServicePackage = "com.quatevia.barcodeservice";

    /**
     * add init parameters
     * @param ctx
     * @param listener
     */
    public BaseEngine(Context ctx, OnEngineStatusChangeListener listener){
        mCtx = ctx;
        mListener = listener;
    }

    protected Context mCtx;
    protected OnEngineStatusChangeListener mListener;

    /**
     * Set by onServiceDisconnected and release() and cleared on connect; it starts true, so a gate
     * on this flag fails before the first connection while mService is still null.
     */
    protected boolean mServiceDisconnected = true;

    /**
     * True from bindBarcodeService() until release() unbinds, so a second release() does not
     * unbind again.
     */
    private boolean mBound = false;

    protected abstract String getServiceAction();

    protected abstract T binderAsInterface(IBinder service);

    /**
     * Starting the service before binding keeps it running after release() unbinds, since a
     * started service is not stopped by losing its last binding.
     */
    public void initialize() {
        startBarcodeService();
        bindBarcodeService();
    }

    /**
     * Unbinds and clears mService, so isEngineReady() reports false; the started service is not
     * stopped.
     */
    public void release() {
        if (mCtx != null && serviceConnection != null && mBound) {
            mCtx.unbindService(serviceConnection);
            mBound = false;
            mServiceDisconnected = true;
            mService = null;
        } else if(mCtx == null){
            Log.w(TAG, "mCtx is null");
        } else if(serviceConnection == null){
            Log.w(TAG, "mSerConn is null");
        }

        Log.i(TAG, "released");
    }

    /**
     * Is the engine ready
     * @return true if ready, false if not ready
     */
    public boolean isEngineReady(){
        // Both checks are needed: mService is null before the first connection and after a
        // disconnect, and the flag records the disconnect itself.
        return !mServiceDisconnected && mService != null;
    }

    protected T mService;

    /**
     * Callbacks arrive on the main thread, so the fields they set are read from other threads
     * without any synchronization.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        /**
         * this function is called after the service is connected
         * @param name the component name of the service
         * @param binder binder returned by the service
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.v(TAG, "onServiceConnected");
            // Assigned even when null; listeners are still told Connected below, so they should
            // check isEngineReady() instead of trusting the status alone.
            mService = binderAsInterface(binder);

            if (mService == null) {
                Log.e(TAG, "Failed to bind  service");
            }

            try {
                // Blocks the main thread for 100 ms before Connected is reported; an interrupt
                // only logs and carries on.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            mServiceDisconnected = false;

            if(mListener != null){
                mListener.onEngineStatusChanged(EngineStatus.Connected);
            }
        }

        /**
         * this function is called when the service is disconnected
         * @param name the component name of the service
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected()");

            mServiceDisconnected = true;
            mService = null;

            if ( mListener != null){
                // Listeners are notified after mService is cleared, so isEngineReady() is already
                // false in the callback.
                mListener.onEngineStatusChanged(EngineStatus.Disconnected);
            }
        }
    };

    private void startBarcodeService() {
        Intent it = new Intent();
        it.setAction(getServiceAction());
        it.setPackage(kBarcodeServicePackage);

        mCtx.startService(it);
    }

    private void bindBarcodeService() {
        Intent it = new Intent();
        it.setAction(getServiceAction());
        it.setPackage(kBarcodeServicePackage);

        mCtx.bindService(it, serviceConnection, Context.BIND_AUTO_CREATE);
        mBound = true;
    }

    /*********************** Begin Status Change Related ****************/
    public static enum EngineStatus{
        /**
         * The int values come from getVal(); keep 0 and 1 stable for anything that stores or
         * compares them.
         */
        Disconnected(0),
        Connected(1);

        private int mVal;

        private EngineStatus(int val){
            mVal = val;
        }

        public int getVal(){
            return mVal;
        }
    }

    public interface OnEngineStatusChangeListener {
        /**
         * Fired when engine's connection status has been changed
         * @param status Current Engine Status
         */
        void onEngineStatusChanged(EngineStatus status);
    }

    /***********************End Status Change Related ********************/
}

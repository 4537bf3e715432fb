/*
 * Provides one process-wide client that runs native speed tests on a dedicated background thread
 * and hands their text results to one registered listener. The first getInstance call starts that
 * thread and creates the native wrapper. Start posts to the thread, while stop calls the wrapper
 * directly on the caller's thread.
 */
package com.dalvetix.x;

import android.os.Handler;
import android.os.HandlerThread;

import com.orhanobut.logger.Logger;

public class SpeedTestClient {
    private static final String TAG = "ZC_SpeedTestClient";
    private static SpeedTestClient instance = null;
    private Handler handler;
    JniSpeedTest jni = null;
    private SpeedTestListener listener = null;
    private SpeedTestClient() {
        HandlerThread thread = new HandlerThread("SpeedTest");
        thread.start();
        handler = new Handler(thread.getLooper());
        jni = new JniSpeedTest();
    }
    /**
     * Synchronized so concurrent first calls cannot create two instances and two background
     * threads.
     */
    public static synchronized SpeedTestClient getInstance() {
        if (instance == null) {
            instance = new SpeedTestClient();
        }
        return instance;
    }
    // The native test runs on the background handler thread
    public void startSpeedTest(final String server){
        handler.post(new Runnable() {
            @Override
            public void run() {
                jni.startSpeedTest(server);
            }
        });
    }
    public void stopSpeedTest(){
        // Not posted to the handler, so it can run while a posted start is still executing on the
        // background thread.
        jni.stopSpeedTest();
    }
    public void setListener( final SpeedTestListener listener){
        this.listener = listener;
    }
    public void dispatchResult(String result){
        // Requires setListener to have been called first, since the listener is used without a
        // null check.
        Logger.i(result);
        listener.onResult(result);
    }
}

/*
 * Wraps a native speed test library. The constructor loads the library, and the start and stop
 * methods forward to native calls, logging first only when debug is set.
 */
package com.dalvetix.x;

import com.orhanobut.logger.Logger;

public class JniSpeedTest {
    private final String tag = "ZC_JniSpeedTest";
    private static boolean libraryLoaded = false;
    /**
     * Private and assigned nowhere else in this class, so the start and stop logs stay off.
     */
    private static boolean debug = false;
    // Loads the native library only once per process
    private static void loadLibrary(){
        if(!libraryLoaded){
            try{
                System.loadLibrary("speedtest");
            }catch (Exception | UnsatisfiedLinkError e){
                Logger.e("System Load SpeedTest Fail");
            }
            // Set even when loading fails, so later instances never retry the load.
            libraryLoaded = true;
        }
    }
    public JniSpeedTest(){
        loadLibrary();
    }
    public void startSpeedTest(String server){
        if(debug) Logger.i("server: " + server);
        native_start_speed_test(server);
    }
    public void stopSpeedTest(){
        if(debug) Logger.i("stop_speed_test");
        native_stop_speed_test();
    }
    private native void native_start_speed_test(String server);
    private native void native_stop_speed_test();
}

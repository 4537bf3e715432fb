/*
 * Loads the native avformat library when the first instance is constructed. A static flag is set
 * even when loading throws, so no later construction tries again, and a failure is only logged.
 */
package com.evmeto.lib.xdanmuku.x;

import com.orhanobut.logger.Logger;

public class JniAvFormat {
    private static final String TAG = "ZC_avformat";

    private static boolean libraryLoaded = false;

    private static void loadLibrary() {
        if (!libraryLoaded) {
            try {
                System.loadLibrary("avformat");
            } catch (Throwable e) {
                Logger.e("System.loadLibrary失败", new Object[0]);

            }
            libraryLoaded = true;
        }
    }

    public JniAvFormat(){
        loadLibrary();
    }
}

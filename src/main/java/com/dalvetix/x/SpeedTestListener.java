/*
 * Callback contract that receives each speed test result as one string.
 */
package com.dalvetix.x;

public interface SpeedTestListener {
    public void onResult(String result);
}

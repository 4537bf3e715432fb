// Stand-in for NiftyNotification (com.gitonway.lee.niftynotification.lib, not served): how a notification comes in and goes out.
package com.gitonway.lee.niftynotification.lib;

import android.view.View;

public enum Effects {
    /** Slides down from above the container's top, and back up. */
    slideIn;

    void in(View view, int height, long duration) {
        view.setTranslationY(-height);
        view.animate().translationY(0).setDuration(duration);
    }

    void out(View view, int height, long duration, Runnable end) {
        view.animate().translationY(-height).setDuration(duration).withEndAction(end);
    }
}

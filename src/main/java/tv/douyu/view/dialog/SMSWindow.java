package tv.douyu.view.dialog;

import android.app.Activity;
import android.content.Intent;

/**
 * The player's SMS window. Nothing in the player shows it, and it starts nothing for a result, so
 * a result handed to it is not its own.
 */
public class SMSWindow {

    private Activity activity;

    public SMSWindow(Activity activity) {
        this.activity = activity;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

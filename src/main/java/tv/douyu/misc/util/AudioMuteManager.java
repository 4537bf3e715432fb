package tv.douyu.misc.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Mutes the music stream while the player is in the background. Repeated calls are ignored, so one
 * unmute always undoes the mute.
 */
public class AudioMuteManager {

    private final AudioManager audioManager;
    private boolean muted;

    public AudioMuteManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void mute() {
        if (!muted) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            muted = true;
        }
    }

    public void unmute() {
        if (muted) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            muted = false;
        }
    }
}

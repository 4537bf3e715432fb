// Stand-in for the ZXing Android sample's CameraManager (app-embedded, not in this source): the camera is a device, so preview frames are handed in through setFrame(Bitmap).
package zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

public final class CameraManager {

    private static CameraManager cameraManager;

    private boolean open;
    /** A frame handed in while no one waits for it. */
    private Bitmap frame;
    private Handler previewHandler;
    private int previewMessage;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public synchronized void openDriver(SurfaceHolder holder) {
        open = true;
    }

    /**
     * A pending frame request is dropped; a frame handed in and not yet taken stays.
     */
    public synchronized void closeDriver() {
        open = false;
        previewHandler = null;
    }

    /**
     * Sends the next frame, once, to handler as message with the Bitmap as obj: the waiting frame now, or the next
     * one handed in.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (!open) {
            return;
        }
        if (frame != null) {
            handler.obtainMessage(message, frame).sendToTarget();
            frame = null;
        } else {
            previewHandler = handler;
            previewMessage = message;
        }
    }

    /**
     * Hands in a camera frame: to the open driver's frame request if one waits, otherwise kept for the next request.
     */
    public synchronized void setFrame(Bitmap bitmap) {
        if (open && previewHandler != null) {
            previewHandler.obtainMessage(previewMessage, bitmap).sendToTarget();
            previewHandler = null;
        } else {
            frame = bitmap;
        }
    }
}

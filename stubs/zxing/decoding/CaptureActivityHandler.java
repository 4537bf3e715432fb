// Stand-in for the ZXing Android sample's CaptureActivityHandler (app-embedded, not in this source): takes camera frames, decodes them with ZXing core on a worker thread and hands the first result to the scanner screen.
package zxing.decoding;

import air.mobilegametv.douyu.android.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import tv.douyu.view.activity.ScannerActivity;
import zxing.camera.CameraManager;

public final class CaptureActivityHandler extends Handler {

    private static final String BARCODE_BITMAP = "barcode_bitmap";

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final ScannerActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private State state;

    /**
     * decodeFormats and characterSet may be null: every format ZXing core reads, its default character set.
     */
    public CaptureActivityHandler(ScannerActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        // Unlike the ZXing Android sample, which starts the camera preview and requests auto-focus
        // here, this stub only starts the decode thread and asks for a frame.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((Bitmap) message.obj);
                }
            }
        };
        requestFrame();
    }

    @Override
    public void handleMessage(Message message) {
        if (state == State.DONE) {
            return;
        }
        if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
            activity.handleDecodeResult((Result) message.obj, barcode);
        } else if (message.what == R.id.decode_failed) {
            requestFrame();
        }
    }

    /**
     * Scans again after a result was handed over.
     */
    public void restartPreview() {
        if (state == State.SUCCESS) {
            requestFrame();
        }
    }

    /**
     * Stops decoding; no result is handed over after this.
     */
    public void quit() {
        state = State.DONE;
        // The ZXing Android sample also stops the camera preview and joins the decode thread, but
        // this stub only quits the thread's looper and does not wait for it.
        decodeThread.quit();
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void requestFrame() {
        state = State.PREVIEW;
        CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
        activity.drawViewfinder();
    }

    /**
     * Runs on the decode thread.
     */
    private void decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        // The ZXing Android sample reads YUV preview bytes into its luminance source, while this
        // stub reads the pixels of a Bitmap.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Result result = null;
        try {
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            Message message = Message.obtain(this, R.id.decode_succeeded, result);
            Bundle bundle = new Bundle();
            bundle.putParcelable(BARCODE_BITMAP, frame);
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(this, R.id.decode_failed).sendToTarget();
        }
    }
}

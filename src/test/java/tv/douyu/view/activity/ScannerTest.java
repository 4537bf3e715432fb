/*
 * Checks the QR scanner under Robolectric: a generated QR bitmap is handed in as a camera frame,
 * and the test reads which activity the scanner asks for. scanner() brings ScannerActivity up and
 * calls its preview surface callbacks; frames then go in through CameraManager.get().setFrame. A
 * code naming a room under APIHelper.tvHostUrl must start PlayerActivity on that room and finish
 * the scanner. A code from any other host starts nothing and still finishes it.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import tv.douyu.AppDriver;
import tv.douyu.control.api.APIHelper;
import zxing.camera.CameraManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppDriver.servers();
    }

    @Before
    public void media() {
        // the host has no sound decoder: each source the app hands the player (the beep) plays for 150 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    /** A QR code of the text, black on white, as the camera would see it. */
    private static Bitmap qr(String text) throws Exception {
        // 240 by 240 is only the requested size, so the bitmap takes its width and height from the
        // matrix it gets back.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** Opens the scanner and lets its preview surface come up, as the window does. */
    private static Activity scanner() throws Exception {
        Activity scanner = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ScannerActivity.class));
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
        // Robolectric does not create the surface itself, so each callback the activity registered
        // is told that the surface now exists.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scanner;
    }

    @Test
    public void roomQrOpensThatRoomInThePlayer() throws Exception {
        Activity scanner = scanner();
        // a camera hands in frame after frame while the scanner asks for them
        Bitmap frame = qr(APIHelper.tvHostUrl + "/104");
        Intent next = null;
        // At most 30 frames, each followed by a wait for an Intent; the loop stops at the first
        // Intent.
        for (int frames = 0; frames < 30 && next == null; frames++) {
            CameraManager.get().setFrame(frame);
            next = AppDriver.nextStarted(500);
        }
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("roomId"));
        // After a room code is read, the scanner finishes itself.
        assertTrue(scanner.isFinishing());

        Activity player = AppDriver.start(next);
        AppDriver.run(3000);
        String texts = AppDriver.texts(player.getWindow().getDecorView()).toString();
        // The player, given time to load room 104, must show a text that belongs to that room; the
        // message prints every text if it does not.
        assertTrue(texts, texts.contains("erin"));
    }

    @Test
    public void otherQrOpensNothing() throws Exception {
        Activity scanner = scanner();
        CameraManager.get().setFrame(qr("http://elsewhere.example/104"));
        AppDriver.run(1500);
        // A code from another host starts nothing: nextStarted(0) checks without waiting, and null
        // is expected, yet the scanner still finishes.
        assertNull(AppDriver.nextStarted(0));
        assertTrue(scanner.isFinishing());
    }
}

/*
 * Scans a QR code with the camera and opens the live room it points to. The camera opens only once
 * a preview surface exists, either at once in onResume or later from surfaceCreated. initCamera
 * then opens the driver and creates the CaptureActivityHandler that drives decoding. onPause quits
 * that handler and closes the driver, so each resume builds a fresh pipeline. A decoded text
 * reaches handleDecodeResult. That method beeps and vibrates, checks the network, and opens
 * PlayerActivity for a matching room URL.
 */
package tv.douyu.view.activity;

import air.mobilegametv.douyu.android.R;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import tv.douyu.base.SoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.dialog.MyAlertDialog;

import zxing.camera.CameraManager;
import zxing.decoding.CaptureActivityHandler;
import zxing.decoding.InactivityTimer;
import zxing.view.ViewfinderView;

/**
 * 扫描二维码并打开对应的房间
 */
public class ScannerActivity extends SoraActivity implements SurfaceHolder.Callback {

    private CaptureActivityHandler captureHandler;
    /**
     * Records whether the preview surface exists, so onResume can choose between opening the
     * camera at once and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    private boolean playBeep; // 播放声音
    private boolean vibrate; // 震动
    private MediaPlayer mediaPlayer;
    private ViewfinderView viewfinderView;
    private InactivityTimer inactivityTimer;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        // 初始化CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        if (hasSurface) {
            // Activity重启时，可重新初始化相机。
            initCamera(surfaceHolder);
        } else {
            // 等待SurfaceCallback初始化相机
            surfaceHolder.addCallback(this);
            // This surface type is needed for camera preview on older platform versions and is
            // ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode; silent and vibrate modes turn it off, and
        // vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // The player is built only when none exists, so later resumes reuse the prepared beep.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            // Quitting and nulling the handler makes initCamera create a new one on the next
            // resume.
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Reopens the camera and restarts the preview so scanning can go on on this screen.
     */
    final void resumeDecoding() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        initCamera(surfaceHolder);
        if (captureHandler != null) {
            captureHandler.restartPreview();
        }
    }

    private void showNetworkDialog() {
        MyAlertDialog myAlertDialog = new MyAlertDialog(this);
        myAlertDialog.setMessage("网络连接已断开");
        myAlertDialog.setNegativeText("确定");
        myAlertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {
                // The negative button is the only action; it restarts decoding.
                resumeDecoding();
            }
        });
        myAlertDialog.show();
    }


    /**
     * 获取扫描的结果
     */
    public void handleDecodeResult(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = result.getText();
        SoraApplication mySoraApplication = (SoraApplication) getApplication();
        if (!mySoraApplication.isNetworkConnected()) {
            ToastUtils toastUtils = new ToastUtils(this);
            toastUtils.showToast2("网络已断开，请打开网络后再扫描");
            finish();
        } else {
            // An empty result shows a toast and leaves the activity open; every other online path
            // ends in finish().
            if (resultString.equals("")) {
                Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.info("tag", "resultString:" + resultString);
                // The text must contain one of the two API hosts. The room id is the part after
                // the last '/', so a text ending in "/123" gives roomId "123".
                if (resultString.contains(APIHelper.hostUrl) || resultString.contains(APIHelper.tvHostUrl)) {
                    String roomId = resultString.substring(resultString.lastIndexOf("/") + 1);
                    // An empty last segment, or the segments "jump" or "client", are treated as
                    // not a room and only show a toast.
                    if (TextUtils.isEmpty(roomId) || "jump".equals(roomId) || "client".equals(roomId)) {
                        ToastUtils toastUtils = new ToastUtils(this);
                        toastUtils.showToast2("未找到该房间");
                    } else {
                        Intent intent = new Intent(this, PlayerActivity.class);
                        intent.putExtra("roomId", roomId);
                        LogUtil.info("tag", "roomId:" + roomId);
                        startActivity(intent);
                    }
                    finish();
                    return;
                } else {
                    ToastUtils toastUtils = new ToastUtils(this);
                    toastUtils.showToast2("未找到该房间");
                }
                finish();
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception ioe) {
            // Any failure to open the camera shows this dialog, and confirming it closes the
            // screen. The return means no capture handler is created.
            new SweetAlertDialog(this)
                    .setTitleText("提示")
                    .setContentText("摄像头异常,请检查斗鱼手游TV是否有访问摄像头的权限,或重启设备后重试。")
                    .setCustomImage((Drawable) null)
                    .setConfirmText("确定")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                        }
                    })
                    .show();
            return;
        }
        // A handler is created only when none exists, so re-entering initCamera while one is alive
        // does not start a second pipeline.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops the camera from being opened twice if the callback fires again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume registers the callback again instead of opening a
        // camera with no surface.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }


    /**
     * Returns null after onPause and before the camera opens, or when opening failed.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }


    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Points the hardware volume keys at the music stream, the same stream the beep plays
            // on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a load failure the player is released and set to null, so playBeepAndVibrate
                // skips the sound and only vibrates.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for VIBRATE_DURATION, 200 ms; vibrate is set true on every resume.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
}

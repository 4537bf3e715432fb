/*
 * Overlays an avatar picker panel on a parent ViewGroup and starts the camera, gallery or crop
 * activities from the host activity. Their results come back to that activity under
 * REQUEST_GALLERY, REQUEST_CAMERA or REQUEST_CROP. cropImage and uploadAvatar are public so those
 * next steps can be run from there. The camera writes to the file from getCaptureFile, and
 * cropImage asks for a 200x200 square returned as data. uploadAvatar saves the bitmap under a
 * uid-based name and uploads it behind a progress dialog that the callback dismisses. The showing
 * flag records whether contentView is attached, so hide removes it only once.
 */
package tv.douyu.view.dialog;

import air.mobilegametv.douyu.android.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.ToastUtils;

/**
 * 修改头像的窗口
 */

public class AvatarWindow {

    /**
     * Container the panel is added to at full size; hide checks it for null before removing.
     */
    private ViewGroup parent;
    /**
     * True from show until hide; it guards removeView so a repeated hide does nothing.
     */
    private boolean showing;
    private View contentView;
    private Activity activity;

    ToastUtils toast;
    /**
     * Created for each upload and dismissed in both the success and the error callback; a new
     * upload replaces the reference.
     */
    ProgressDialog progressDialog;

    /**
     * The three request codes differ so the host can tell which started activity returned a
     * result.
     */
    public static final int REQUEST_GALLERY = 0;//从图库获取照片
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_CROP = 2;

    public AvatarWindow(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        initView();
    }

    private void initView() {
        toast = new ToastUtils(activity);
        // Inflated with a null root, so its layout params come from show, which sets them to match
        // the parent.
        contentView = LayoutInflater.from(activity).inflate(R.layout.window_modify_avatar, null);
        ClickListener listener = new ClickListener();
        contentView.findViewById(R.id.capture_txt).setOnClickListener(listener);
        contentView.findViewById(R.id.gallery_txt).setOnClickListener(listener);
        contentView.findViewById(R.id.cancel_txt).setOnClickListener(listener);
        contentView.findViewById(R.id.dismiss_view).setOnClickListener(listener);
    }

    public void show() {
        if (contentView == null) {
            initView();
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(contentView, params);
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void uploadAvatar(Bitmap bitmap) {
        // When offline, it shows a toast and returns before any dialog is created, so no progress
        // dialog is left open.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            toast.showToast2("网络未连接");
            return;
        }
        // The name is keyed by the "uid" config value: uid "42" gives "42_upload.png", which
        // differs from the capture file name "42.png".
        String fileName = UserInfoManger.getInstance().getConfigString("uid") + "_upload.png";
        progressDialog = ProgressDialog.show(activity, null, "头像正在上传中...", true);
        // The value returned by saveBitmap is the upload source, and the same progressDialog is
        // also handed to uploadPhoto.
        APIHelper.getInstance().uploadPhoto(activity, fileName, FileUtil.saveBitmap(activity, bitmap, fileName), progressDialog, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object result) {
                // Routes success into onStringResult, so both paths show the same toast and
                // dismiss the dialog; the result is cast to String.
                onStringResult((String) result);
            }

            @Override
            public void onStringResult(String result) {
                super.onStringResult(result);
                toast.showToast2("上传头像成功");
                progressDialog.dismiss();
            }

            @Override
            public void onError(String status, String desc) {
                super.onError(status, desc);
                // The error text is shown only when desc is non-empty; the dialog is dismissed in
                // either case.
                if (!TextUtils.isEmpty(desc)) {
                    toast.showToast2(desc);
                }
                progressDialog.dismiss();
            }
        });
    }

    public void hide() {
        if (parent != null && showing) {
            parent.removeView(contentView);
            showing = false;
        }
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to the uid-named file, which is the same path on every
        // capture for that uid.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCaptureFile()));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.capture_txt:
                    openCamera();
                    // The panel is removed right after the other activity is started, so it is
                    // gone when the user returns.
                    hide();
                    break;
                case R.id.gallery_txt:
                    openGallery();
                    hide();
                    break;
                case R.id.cancel_txt:
                // Cancel and a tap on the dismiss area both close the panel without starting
                // anything.
                case R.id.dismiss_view:
                    hide();
                    break;
            }
        }

    }

    public File getCaptureFile() {
        // Example: uid "42" gives "42.png" inside FileUtil's image directory.
        String fileName = UserInfoManger.getInstance().getConfigString("uid") + ".png";
        File imageFile = new File(FileUtil.getImageDir(activity), fileName);
        return imageFile;
    }

    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The aspect of 1:1 and output of 200x200 ask for a square crop; "return-data" true asks
        // for the bitmap in the result extras rather than in a file.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}

/*
 * Checks the server for a newer app version and, when the reported version differs from the
 * installed one, posts a notification and shows an update dialog whose button starts a download.
 * The constructor starts the download service, and checkVersion sends the request with this object
 * as the HTTP callback, so the result arrives in onResponse or onError. isChecking stops
 * overlapping requests and is cleared on both paths. The listener learns the outcome:
 * onCheckFinished when no update is needed, and onDialogDismissed when the dialog closes or the
 * check fails. Each response is also saved to AppConfig and its timestamp passed to TokenManager,
 * whether or not an update exists.
 */
package tv.douyu.framework.update;

import air.mobilegametv.douyu.android.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.framework.service.DouyuDownManger;
import tv.douyu.framework.service.DouyuDownService;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.UpdateInfoBean;
import tv.douyu.view.dialog.UpdateDialog;

public class CheckAppVersion extends StringCallback {

    /**
     * Action set on the intent that starts DouyuDownService.
     */
    private static final String DOWN_SERVICE_ACTION = "com.evmeto.hd.air.downService.start";
    private static final String TAG = "CheckAppVersion";
    /**
     * Set from the latest parsed response; startDownload reads it, so a download started before
     * any successful response passes null.
     */
    private String downloadUrl;
    private DouyuDownManger downloadManager;
    /**
     * Fixed id, so each new update notification replaces the previous one instead of stacking.
     */
    private int notificationId = 110;
    ToastUtils toastUtils;
    CheckVersionListener listener;//检测之后的一些监听回调
    public FragmentActivity activity;


    /**
     * True from sending the request until onResponse or onError finishes, so repeated checkVersion
     * calls send only one request at a time.
     */
    private boolean isChecking = false;

    //检查版本是否更新的回调接口
    public interface CheckVersionListener {
        void onCheckFinished();//版本检测完成
        void onDialogDismissed();//版本检测后的弹窗消失
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    /**
     * Each instance sends a start intent to the download service as soon as it is built, before
     * any check runs.
     */
    public CheckAppVersion(FragmentActivity activity) {
        this.activity = activity;
        this.toastUtils = new ToastUtils(activity);
        this.downloadManager = new DouyuDownManger(activity);

        Intent intent = new Intent(activity, DouyuDownService.class);
        intent.setAction(DOWN_SERVICE_ACTION);
        activity.startService(intent);
    }

    public void setCheckVersionListener(CheckVersionListener listener) {
        this.listener = listener;
    }

    /**
     * Also skips when the application's debugFlag is set, which onUpdateClick sets once a download
     * begins, so no check runs while an update download is under way.
     */
    public void checkVersion(boolean isSpash) {
        if (SoraApplication.getInstance().debugFlag || isChecking) {
            return;
        }

        isChecking = true;
        // Asynchronous; handleResponse or onError later clears isChecking.
        APIHelper.getInstance().checkUpdate(activity, this);


    }

    // Binds the download service, which startDownload needs.
    public void bindDownloadService() {
        downloadManager.bindDownloadService();
    }

    public void unbindDownloadService() {
        downloadManager.unbindDownloadService();
    }

    // 提示弹窗
    public void showToast(String reason) {
        // Builds a centred short toast from the view_toast layout instead of the default toast
        // look.
        Toast toast = new Toast(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.view_toast, null, false);
        TextView toastContent = (TextView) v.findViewById(R.id.toast_content);
        toastContent.setText(reason);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onError(Call request, Exception e) {
        // Cleared so a later checkVersion call can send a new request.
        isChecking = false;
        // A failed check ends without the "up to date" answer.
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }

    /**
     * Any exception from parsing, from the package lookup or from building the dialog goes to the
     * catch block, and the finally block always clears isChecking.
     */
    public void handleResponse(String response) {
        LogUtil.verbose("devlog", "loadBannerAvatar result: " + response);
        try {
            UpdateInfoBean data = JSON.parseObject(response, UpdateInfoBean.class);
            downloadUrl = data.getDownUrl();
            String detail = data.getUpdateContent();
            String newVersion = data.getVersion();
            String fileSize = data.getFileSize();
            String isForce = data.getForceUpdate();

            // Settings are saved before the version comparison, so they are updated even when no
            // update is offered.
            AppConfig.getInstance().saveUpdateInfo(data);
            LogUtil.debug("devlog", "AppConfig h5Ident: " + AppConfig.getInstance().getH5Ident());
            LogUtil.debug("devlog", "AppConfig danmuPrice: " + AppConfig.getInstance().getDanmuPrice());

            TokenManager tokenManager = new TokenManager();
            tokenManager.handleToken(1, data.getTimestamp(),null);

            // getPackageInfo can throw NameNotFoundException, which the catch below reports as a
            // dismissed dialog.
            String currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

            // This is only a warning; the version check and the dialog still go ahead.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                showToast("当前SD卡不可用！如果升级将会导致安装失败！请拔掉USB线，或者重新挂载SD卡");
            }

            // Any difference counts, not only a higher number: installed "2.1.0" with server
            // "2.0.9" still shows the dialog, while an empty server version always counts as up to
            // date.
            if (!TextUtils.isEmpty(newVersion) && !currentVersion.equals(newVersion)) {
                showUpdateNotification();
                UpdateDialog updateDialog = new UpdateDialog(activity);
                updateDialog.setVersionInfo("版本: " + newVersion + "  大小: " + fileSize + "M");
                updateDialog.setDetail(detail);
                updateDialog.setEventCallBack(new UpdateDialog.EventCallBack() {
                    @Override
                    public void onUpdateClick() {
                        // debugFlag serves here as the download-in-progress mark; it is set before
                        // startDownload, so a second tap shows the "updating" toast instead of
                        // starting another download.
                        if (!SoraApplication.getInstance().isNetworkConnected()) {
                            toastUtils.showToastResId(R.string.network_disconnect);
                        } else {
                            if (!SoraApplication.getInstance().debugFlag) {
                                SoraApplication.getInstance().debugFlag = true;
                                toastUtils.showToast2("开始更新");
                                startDownload();
                            } else {
                                toastUtils.showToast2("版本更新中");
                            }
                        }
                    }
                });

                // Closing the dialog reports onDialogDismissed, not onCheckFinished, so the
                // listener can tell a shown dialog from "no update".
                updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onDialogDismissed();
                        }
                    }
                });
                // The Back key cannot close the dialog.
                updateDialog.setCancelable(false);

                // Only the exact string "1" forces the update; null or any other value leaves it
                // optional, and the constant-first equals avoids a null pointer.
                if ("1".equals(isForce)) {
                    updateDialog.setForceUpdate();
                }

                updateDialog.show();
            } else {
                // 不需要更新回调
                if (listener != null) {
                    listener.onCheckFinished();
                }
            }
        } catch (Exception e) {
            // A failed parse or lookup is reported the same way as a network error in onError.
            if (listener != null) {
                listener.onDialogDismissed();
            }
        } finally {
            isChecking = false;
        }
    }

    public void startDownload() {
        // Needs bindDownloadService to have been called first.
        downloadManager.startDownload(downloadUrl, 1072, "ExampleApp");
    }

    private void showUpdateNotification() {
        NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(activity);

        // Picks the notification icon by API level: ic_notify from Lollipop on, the launcher icon
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_notify);
        } else {
            builder.setSmallIcon(R.drawable.icon_launcher);
        }
        builder.setTicker("ExampleApp版本更新");
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);
        // Tapping the notification reopens the same activity class; FLAG_IMMUTABLE keeps the
        // PendingIntent from being changed by the receiver.
        Intent intent = new Intent(activity, activity.getClass());
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);
        // 设置通知栏显示内容
        builder.setContentTitle("ExampleApp版本更新").setContentText("");
        //發送通知
        mNotificationManager.notify(notificationId, builder.build());
    }
}

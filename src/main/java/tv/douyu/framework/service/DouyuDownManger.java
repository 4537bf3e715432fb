/*
 * Client side of the download service: it binds to the service by action within this app's package
 * and forwards download requests over the IDouyuDownService interface. The service field is filled
 * by DouyuDownMangerConnection only after the bind completes, so a request made before then either
 * does nothing (startDownload) or returns RESULT_NO_SERVICE (startDownloadTask).
 */
package tv.douyu.framework.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import tv.douyu.framework.IDouyuDownService;

public class DouyuDownManger {
    private static final String TAG = "DouyuDownManger";
    private Context context;
    IDouyuDownService service;
    private ServiceConnection connection = new DouyuDownMangerConnection(this);

    public DouyuDownManger(Context context) {
        this.context = context;
    }

    /**
     * Call this only after bindDownloadService, because the framework throws if this connection is
     * not bound.
     */
    public void unbindDownloadService() {
        context.unbindService(connection);
    }

    public void bindDownloadService() {
        Intent i = new Intent();
        i.setAction("com.evmeto.hd.air.downService.start");
        // setPackage limits the implicit intent to this app, which recent Android versions require
        // before bindService accepts it.
        i.setPackage(context.getPackageName());
        context.bindService(i, connection, Context.BIND_AUTO_CREATE);
    }

    // Single download shown in one shared notification.
    public void startDownload(String url, int notificationId, String title) {
        if (service != null) {
            try {
                service.startDownload(url, notificationId, title);
            } catch (RemoteException e) {
            }
        }
    }

    // Download interface that supports multiple tasks; returns a result code.
    public int startDownloadTask(String url, int notificationId, String title) {
        // The value -3 is returned both when the service is not yet bound and when the remote call
        // throws.
        int result = DouyuDownService.RESULT_NO_SERVICE;
        if (service != null) {
            try {
                result = service.startDownloadTask(url, notificationId, title);
            } catch (RemoteException e) {
            }
        }
        return result;
    }
}

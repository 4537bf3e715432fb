/*
 * Exposes the service's two download paths through the IDouyuDownService stub so that bound
 * clients can call them. startDownload forwards the request directly. startDownloadTask first
 * checks its input and the application's pendingTasks, then returns a status code.
 */
package tv.douyu.framework.service;

import android.os.RemoteException;
import android.text.TextUtils;

import tv.douyu.base.SoraApplication;
import tv.douyu.framework.IDouyuDownService;

class DouyuDownServiceBinder extends IDouyuDownService.Stub {
    final DouyuDownService service;
    DouyuDownServiceBinder(DouyuDownService downService) {
        this.service = downService;
    }

    @Override
    public void handleLegacyCall(int mColor, long mType, boolean mAvailable, float mInstanceId, double mFromViewId, String mToActivity) throws RemoteException {

    }

    @Override
    public void startDownload(String url, int notificationId, String title) throws RemoteException {
        // Forwards the request without any input checks.
        service.startDownload(url, notificationId, title);
    }

    @Override
    public int startDownloadTask(String url, int notificationId, String title) throws RemoteException {
        // Checks run in order. An empty or null URL returns RESULT_EMPTY_URL (-1). An id already
        // in pendingTasks returns RESULT_IN_PROGRESS (-2), for example a second call with id 7
        // while id 7 is still downloading. Otherwise the task starts and the method returns 0.
        if (TextUtils.isEmpty(url)) {
            return DouyuDownService.RESULT_EMPTY_URL;
        }
        if (SoraApplication.getInstance().pendingTasks.containsKey(notificationId)) {
            return DouyuDownService.RESULT_IN_PROGRESS;
        }
        service.startDownloadTask(url, notificationId, title);
        return 0;
    }
}

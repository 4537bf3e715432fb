/*
 * Receives the bind result for one DouyuDownManger and stores the service proxy in that manager's
 * service field; the proxy comes from converting the raw binder with Stub.asInterface.
 */
package tv.douyu.framework.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import tv.douyu.framework.IDouyuDownService;

class DouyuDownMangerConnection implements ServiceConnection {
    final DouyuDownManger manager;

    DouyuDownMangerConnection(DouyuDownManger douyuDownManger) {
        this.manager = douyuDownManger;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.manager.service = IDouyuDownService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}

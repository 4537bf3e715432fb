package tv.douyu.framework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The interface DouyuDownService is bound through. The service runs in the app's own process, so
 * the binder is used in-process: asInterface hands back the service's own Stub.
 */
public interface IDouyuDownService extends IInterface {

    void handleLegacyCall(int mColor, long mType, boolean mAvailable, float mInstanceId, double mFromViewId, String mToActivity) throws RemoteException;

    void startDownload(String url, int notificationId, String title) throws RemoteException;

    int startDownloadTask(String url, int notificationId, String title) throws RemoteException;

    abstract class Stub extends Binder implements IDouyuDownService {
        private static final String DESCRIPTOR = "tv.douyu.framework.IDouyuDownService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDouyuDownService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (IDouyuDownService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

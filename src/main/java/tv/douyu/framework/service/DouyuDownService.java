/*
 * Runs APK downloads in a bound service and reports them through status-bar notifications. On the
 * single-download path, startDownload drives one shared notification under NOTIFICATION_ID and
 * tracks progress in lastProgress. On the per-task path, startDownloadTask keeps one notification
 * per caller-given id in notifications, tracks progress in progressMap, and records the id in the
 * application's pendingTasks until the task ends. Download callbacks post MSG_PROGRESS,
 * MSG_FINISHED or MSG_FAILED to mainHandler or notifyHandler, and those handlers make the actual
 * notification changes. A finished file is then handed to the package installer.
 */
package tv.douyu.framework.service;

import air.mobilegametv.douyu.android.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.framework.IDouyuDownService;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.LogUtil;

public class DouyuDownService extends Service {

	public static final String TAG = "DouyuDownService";
	/**
	 * Status codes for startDownloadTask clients, where 0 means the task was started;
	 * RESULT_NO_SERVICE is produced only on the client side by DouyuDownManger.
	 */
	public static final int RESULT_EMPTY_URL = -1;
	public static final int RESULT_IN_PROGRESS = -2;
	public static final int RESULT_NO_SERVICE = -3;
	/**
	 * Set to the service in onCreate; the download callbacks and finishedNotification read it, so
	 * they depend on onCreate having run first.
	 */
	public static Context appContext;
	private NotificationManager notificationManager;
	private Notification notification;
	UpdataHandler mainHandler;
	UpdataHandler1 notifyHandler;
	/**
	 * Last whole percent seen on the single-download path; a progress message is sent only when
	 * the percent rises above it, and onResponse resets it to 0.
	 */
	int lastProgress;
	/**
	 * These message codes are used by both handlers, and each handler reads different Message
	 * fields for them.
	 */
	private static final int MSG_PROGRESS = 0x100;
	private static final int MSG_FINISHED = 0x101;
	private static final int MSG_FAILED = 0x102;
	/**
	 * Fixed id for the single-download notification; per-task notifications use the caller's id
	 * instead.
	 */
	private int NOTIFICATION_ID = 1072;
	/**
	 * Per-task notifications keyed by id. createNotification fills it, and the update, complete
	 * and fail methods read it, doing nothing for an id that is not present.
	 */
	private Map<Integer, Notification> notifications = new HashMap<Integer, Notification>();

	private final IDouyuDownService.Stub binder = new DouyuDownServiceBinder(this);

	/**
	 * Starts the system installer on the downloaded file. FLAG_ACTIVITY_NEW_TASK is needed because
	 * the activity is started from a non-activity context.
	 */
	private void openApk(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// From Android 7 a file: URI may not leave the app, so the installer is given this app's
		// FileProvider URI and the right to read it.
		Uri uri = Build.VERSION.SDK_INT >= 24
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
				: Uri.fromFile(file);
		// Without this grant the installer could not read the FileProvider content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Builds the single-download notification as ongoing and not clearable, showing 0% on a
	 * 100-step bar. The progress, complete and fail methods skip their work while the notification
	 * field is null, so this must run first.
	 */
	private void showInitialNotification() {
		notification = new Notification();
		if (Build.VERSION.SDK_INT >= 21){
			notification.icon = R.drawable.ic_notify;
		} else{
			notification.icon = R.drawable.icon_launcher;
		}
		notification.tickerText = (getResources().getString(R.string.app_label) + "开始下载");
		notification.when = System.currentTimeMillis();
		notification.defaults = 0x04;
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.remoteview_noti);
		notification.contentView = contentView;
		notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		Intent notificationIntent = new Intent(this, DouyuDownService.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = contentIntent;
		notification.contentView.setTextViewText(R.id.noti_tv, "示例应用正在下载" + 0 + "%");
		notification.contentView.setProgressBar(R.id.noti_pd, 100, 0, false);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Replaces the content view with a fresh one carrying the new percent, then re-posts under the
	 * same id so the existing entry updates in place. For example, progress 42 shows 42% and fills
	 * 42 of 100 steps.
	 */
	private void updateProgressNotification(int progress) {
		if (this.notification != null) {
			RemoteViews contentView = new RemoteViews(getPackageName(),
					R.layout.remoteview_noti);
			contentView.setTextViewText(R.id.noti_tv, "示例应用正在下载" + progress
					+ "%");
			contentView.setProgressBar(R.id.noti_pd, 100, progress, false);
			notification.contentView = contentView;
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
	}

	/**
	 * Swaps the ongoing progress notification for the finished one from finishedNotification and
	 * re-posts it under NOTIFICATION_ID, so the same entry becomes the completion message; the
	 * field then holds the new notification.
	 */
	private void showCompleteNotification() {
		if (notification != null) {
			Intent notificationIntent = new Intent(this,
					DouyuDownService.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification = finishedNotification(notification, "示例应用下载完成", "100%",
							contentIntent);
			notificationManager.notify(NOTIFICATION_ID, notification);
			notificationManager.cancel(0);
		}
	}

	/**
	 * Same swap as showCompleteNotification, but with the failure title and empty text.
	 */
	private void showFailedNotification() {
		if (notification != null) {
			Intent notificationIntent = new Intent(this,
					DouyuDownService.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			notification = finishedNotification(notification, "示例应用下载失败", "",
					contentIntent);
			notificationManager.notify(NOTIFICATION_ID, notification);
			notificationManager.cancel(0);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		// Both handlers bind to the looper of the thread running onCreate, so every notification
		// change posted through them runs on that thread in posting order.
		mainHandler = new UpdataHandler(Looper.myLooper());
		notifyHandler = new UpdataHandler1(Looper.myLooper());
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
	}


	/**
	 * Posts the start notification, then downloads downurl into the app directory through
	 * OkHttpUtils; the callback reports through mainHandler. downurl must be non-null.
	 */
	void startDownload(String downurl, int notificationId, String title) {
		showInitialNotification();
		// Takes the text after the last slash, so "a/b/app.apk" gives "app.apk"; a URL with no
		// slash gives lastIndexOf -1, so the whole string is used.
		String fileName = downurl.substring(downurl.lastIndexOf("/") + 1,
				downurl.length());
		OkHttpUtils.get().url(downurl).build().execute(
				new FileCallBack(FileUtil.getAppDir(appContext), fileName) {

					@Override
					public void inProgress(float progress) {
						// progress is a fraction from 0 to 1, so 0.427 becomes 42. Only a rise
						// above lastProgress sends a message, so many callbacks within one percent
						// cause a single update.
						int current = (int) (progress * 100);
						if (current > lastProgress) {
							Message msg = mainHandler.obtainMessage(MSG_PROGRESS);
							msg.arg1 = current;
							mainHandler.sendMessage(msg);
						}
						lastProgress = current;
					}

					@Override
					public void onResponse(File file) {
						SoraApplication.getInstance().debugFlag = false;
						// A null file counts as a failure.
						if (file == null) {
							Message msg = mainHandler.obtainMessage(MSG_FAILED);
							mainHandler.sendMessage(msg);
						} else {
							Message msg = mainHandler.obtainMessage(MSG_FINISHED);
							mainHandler.sendMessage(msg);
							// The install is started right after the finished message is queued,
							// before the handler has processed that message.
							openApk(file, appContext);
						}
						// Reset so that the next single download counts from 0 again.
						lastProgress=0;
					}

					@Override
					public void onError(Call call, Exception e) {
						if (call != null) {
							call.cancel();
						}
						SoraApplication.getInstance().debugFlag = false;
						Message msg = mainHandler.obtainMessage(MSG_FAILED);
						mainHandler.sendMessage(msg);
					}
				});
	}


	// Supports multiple download tasks, each with its own notification id.
	final void startDownloadTask(String downurl, final int notificationId, final String title) {
		// The id goes into pendingTasks before anything else; the binder checks that map to reject
		// a second start with the same id, and it is removed on response or error. title must be
		// non-null, because UpdataHandler1 calls toString on it.
		LogUtil.debug("dev", "notificationId: " + notificationId);
		SoraApplication.getInstance().pendingTasks.put(notificationId, title);
		createNotification(notificationId, title);
		String fileName = downurl.substring(downurl.lastIndexOf("/") + 1,
				downurl.length());
		OkHttpUtils.get().url(downurl).build().execute(
				new FileCallBack(FileUtil.getAppDir(appContext), fileName) {
					@Override
					public void inProgress(float progress) {
						// Compares against this id's own last percent in progressMap, which is 0
						// when absent, so parallel tasks never hold back each other's updates; ids
						// 7 at 30% and 8 at 10% each send as they rise.
						int current = (int) (progress * 100);
						int lastValue = 0;
						if (progressMap.containsKey(notificationId)){
							lastValue = progressMap.get(notificationId);
						}
						if (current > lastValue) {
							Message msg = notifyHandler.obtainMessage(MSG_PROGRESS);
							// Message layout for UpdataHandler1: arg1 carries the id, arg2 the
							// percent and obj the title.
							msg.arg1 = notificationId;
							msg.arg2 = current;
							msg.obj = title;
							notifyHandler.sendMessage(msg);
						}
						progressMap .put(notificationId, current);
					}

					@Override
					public void onResponse(File file) {
						// Removing the id before posting the result allows the same id to be
						// started again right away.
						SoraApplication.getInstance().pendingTasks.remove(Integer.valueOf(notificationId));
						if (file == null) {
							Message msg = notifyHandler.obtainMessage(MSG_FAILED);
							msg.arg1 = notificationId;
							msg.obj = title;
							notifyHandler.sendMessage(msg);
						} else {
							Message msg = notifyHandler.obtainMessage(MSG_FINISHED);
							msg.arg1 = notificationId;
							msg.obj = title;
							notifyHandler.sendMessage(msg);
							openApk(file, appContext);
						}
						// Drops this id's progress, so a later task with the same id starts from
						// 0.
						progressMap .remove(notificationId);
					}

					@Override
					public void onError(Call call, Exception e) {
						SoraApplication.getInstance().pendingTasks.remove(Integer.valueOf(notificationId));
						Message msg = notifyHandler.obtainMessage(MSG_FAILED);
						msg.arg1 = notificationId;
						msg.obj = title;
						notifyHandler.sendMessage(msg);
						progressMap .remove(notificationId);
					}
				});
	}

	// Per-task notification methods, keyed by notification id.
	private void createNotification(int notificationId, String name) {
		// Same layout as showInitialNotification, but with the caller's name in the texts; it is
		// posted under the caller's id and stored in notifications for later lookups.
		Notification notification = new Notification();
		if(Build.VERSION.SDK_INT >= 21){
			notification.icon = R.drawable.ic_notify;
		}else {
			notification.icon = R.drawable.icon_launcher;
		}
		notification.tickerText = (name + "开始下载");
		notification.when = System.currentTimeMillis();
		notification.defaults = 0x04;
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.remoteview_noti);
		notification.contentView = contentView;
		notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		Intent notificationIntent = new Intent(this, DouyuDownService.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = contentIntent;
		notification.contentView.setTextViewText(R.id.noti_tv, name + "正在下载" + 0 + "%");
		notification.contentView.setProgressBar(R.id.noti_pd, 100, 0, false);
		notificationManager.notify(notificationId, notification);
		notifications.put(notificationId, notification);
	}

	private void updateNotification(int notificationId, int progress, String name) {
		// An id that was never created yields null here, and the update is then skipped.
		Notification notification = notifications.get(notificationId);
		if (notification != null) {
			RemoteViews contentView = new RemoteViews(getPackageName(),
					R.layout.remoteview_noti);
			contentView.setTextViewText(R.id.noti_tv, name + "正在下载" + progress
					+ "%");
			contentView.setProgressBar(R.id.noti_pd, 100, progress, false);
			notification.contentView = contentView;
			notificationManager.notify(notificationId, notification);
		}
	}

	private void completeNotification(int notificationId, String name) {
		// Swaps the progress notification for a finished one under the same id, so the entry
		// changes in place.
		Notification notification = notifications.get(notificationId );
		if (notification != null) {
			Intent notificationIntent = new Intent(this,
					DouyuDownService.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification = finishedNotification(notification, name + "下载完成", "100%",
							contentIntent);
			notificationManager.notify(notificationId, notification);
			notificationManager.cancel(0);
		}
	}

	private void failNotification(int notificationId, String name) {
		// Same swap as completeNotification, with the failure title and empty text.
		Notification notification = notifications.get(notificationId);
		if (notification != null) {
			Intent notificationIntent = new Intent(this,
					DouyuDownService.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			notification = finishedNotification(notification, name + "下载失败", "",
					contentIntent);
			notificationManager.notify(notificationId, notification);
			notificationManager.cancel(0);
		}
	}

	// The download's notification turned into a plain one with a title and a text, cleared on tap.
	private Notification finishedNotification(Notification notification, String title, String text,
			PendingIntent contentIntent) {
		// Copies the icon, ticker, time and defaults into a Builder-made notification; the ongoing
		// and no-clear flags are not carried over, and setAutoCancel removes the notification when
		// tapped.
		return new Notification.Builder(appContext)
				.setSmallIcon(notification.icon)
				.setTicker(notification.tickerText)
				.setWhen(notification.when)
				.setDefaults(notification.defaults)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
	}


	/**
	 * Handles single-download messages on the service's looper; for MSG_PROGRESS, arg1 carries the
	 * percent.
	 */
	class UpdataHandler extends Handler {

		public UpdataHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				updateProgressNotification(msg.arg1);
				break;

			case MSG_FINISHED:
				showCompleteNotification();
				break;

			case MSG_FAILED:
				showFailedNotification();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	// Last reported progress per notification id.
	Map<Integer, Integer> progressMap = new HashMap<Integer, Integer>();
	/**
	 * Handles per-task messages, where arg1 is the notification id, arg2 the percent and obj the
	 * title.
	 */
	class UpdataHandler1 extends Handler {

		public UpdataHandler1(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PROGRESS:
					updateNotification(msg.arg1 , msg.arg2, msg.obj.toString());
					break;

				case MSG_FINISHED:
					completeNotification(msg.arg1, msg.obj.toString());
					break;

				case MSG_FAILED:
					failNotification(msg.arg1, msg.obj.toString());
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	}
}

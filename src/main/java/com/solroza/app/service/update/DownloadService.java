/*
 * Runs an update download in a started Android service, shows its state in one ongoing
 * notification and opens the package installer when the file is complete. Callers use the static
 * helpers, which send action intents that onStartCommand dispatches to FileDownloader. The
 * downloader reports back through the DownloadListener callbacks, which rewrite the notification.
 * The notification object and its content view are shared by all steps and always posted under the
 * same id, so each update replaces the previous one. The callbacks arrive on the downloader's
 * worker thread, not the main thread.
 */
package com.solroza.app.service.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.solroza.edu.student.R;
import com.neusoft.app.util.LogUtil;

import java.text.DecimalFormat;

public class DownloadService extends Service implements DownloadListener {
	// 下载通知ID
	private final int DOWNLOAD_NOTIFICATION_ID = 0;

	private static final String ACTION_DOWNLOAD = "action.download";

	/** 开始下载 */
	private static final String ACTION_START_DOWNLOAD = "action.start.download";

	/** 停止/取消下载 */
	private static final String ACTION_STOP_DOWNLOAD = "action.stop.download";

	/** 暂停下载 */
	private static final String ACTION_PAUSE_DOWNLOAD = "action.PAUSE.download";

	/** 继续下载 */
	private static final String ACTION_RESUME_DOWNLOAD = "action.RESUME.download";
	
	/** 安装下载 */
	private static final String ACTION_INSTALL_DOWNLOAD = "action.INSTALL.download";

	/** 下载Url的key */
	private static final String EXTRA_DOWNLOAD_URL = "download_url";

	/** 下载Url的Version */
	private static final String EXTRA_DOWNLOAD_VERSION = "download_version";


	FileDownloader downloader;
	Notification notification;
	private NotificationManager mNotificationManager;
	private String mDownloadUrl = "";
	private String mVersion = "";
	String appName = "";
	DecimalFormat df = new DecimalFormat("0.0");

	/**
	 * Starts the service, creating it if needed, with the URL and version as extras; on a fresh
	 * service onCreate runs first, so the waiting notification appears before the start action is
	 * handled.
	 */
	public static void startDownload(Context context, String url, String version) {
		Intent intent = new Intent(context, DownloadService.class);;
		intent.setAction(ACTION_START_DOWNLOAD);
		intent.putExtra(EXTRA_DOWNLOAD_URL, url);
		intent.putExtra(EXTRA_DOWNLOAD_VERSION, version);
		context.startService(intent);
	}

	public static void stopDownload(Context context) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(ACTION_STOP_DOWNLOAD);
		context.startService(intent);
	}

	public static void pauseDownload(Context context) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.setAction(ACTION_PAUSE_DOWNLOAD);
		context.startService(intent);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		// appName prefixes every notification title.
		appName = getString(R.string.app_name);
		// The service passes itself as listener, so progress and failure from the downloader come
		// back to onDownloadProgress and onDownloadFailure.
		downloader = new FileDownloader(this);
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.view_download_notification);
		contentView.setTextViewText(R.id.notificationTitle, appName + " 等待下载...");
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		contentView.setTextViewText(R.id.txt_action, "取消");
		Intent intent2 = new Intent(this, DownloadService.class);
		intent2.setAction(ACTION_STOP_DOWNLOAD);
		// Tapping the cancel button sends ACTION_STOP_DOWNLOAD back to this service.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent2, 0);
		contentView.setOnClickPendingIntent(R.id.txt_action, pendingIntent);
		notification = new Notification(R.drawable.icon,appName, System.currentTimeMillis());
		// FLAG_ONGOING_EVENT keeps the notification from being swiped away while the download
		// runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.contentView = contentView;
		mNotificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notification);
	}

	@SuppressWarnings("deprecation")
	private void startDownloadNotification(String version) {
		// 准备通知显示内容
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.view_download_notification);
		// Builds a fresh view that replaces the waiting one; its percent text and bar are not set
		// here, and downloading fills them in on the first progress callback.
		contentView.setTextViewText(R.id.notificationTitle, appName + " 开始下载...");
		contentView.setTextViewText(R.id.txt_action, "取消");
		Intent intent2 = new Intent(this, DownloadService.class);
		intent2.setAction(ACTION_STOP_DOWNLOAD);
		PendingIntent pendingIntent2 = PendingIntent.getService(this, 0, intent2, 0);
		contentView.setOnClickPendingIntent(R.id.txt_action, pendingIntent2);
		notification.contentView = contentView;
		mNotificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notification);
	}

	/**
	 * Turns null or empty into an empty string, so later calls always receive a non-null value.
	 */
	public String getText(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		} else {
			return str;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.e("--------->onStartCommand");
		if (intent != null) {
			// URL and version are read from every intent that arrives, whatever its action.
			mDownloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
			mVersion = intent.getStringExtra(EXTRA_DOWNLOAD_VERSION);
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(ACTION_START_DOWNLOAD)) {
					// The notification is posted before download starts the worker thread.
					startDownloadNotification(getText(mVersion));
					downloader.download(getText(mDownloadUrl));
				} else if (action.equals(ACTION_STOP_DOWNLOAD)) {
					// Stop cancels the notification, asks the service to stop and sets the
					// downloader's stop flag; the worker leaves its loop after the chunk it is
					// writing.
					stopDownloadNotification();
					stopSelf();
					downloader.stop();
				}else if(action.equals(ACTION_INSTALL_DOWNLOAD)){
					// Installs the file the downloader last targeted, then stops the service.
					intallApk(Uri.fromFile(downloader.getSaveFile()));
					stopSelf();
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void intallApk(Uri androidFileUrl){
		Intent intent2 = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service rather
		// than from an activity.
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		// The package-archive MIME type routes the file to the system installer.
		intent2.setDataAndType(androidFileUrl, "application/vnd.android.package-archive");
		startActivity(intent2);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.e("--------->onDestroy");

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding yields no interface; all control goes through start intents.
		return null;
	}

	@Override
	public void onDownloadProgress(float progress) {

		// Fractions below 1 update the bar, exactly 1 means finished, and anything above 1 is
		// ignored.
		if (progress < 1) {
			downloading(progress);
		} else if (progress == 1) {
			downloadSuccess();
		}

	}

	private void downloadSuccess() {
		intallApk(Uri.fromFile(downloader.getSaveFile()));	
		// The installer is launched before the notification is removed and the service stops
		// itself.
		mNotificationManager.cancel(DOWNLOAD_NOTIFICATION_ID);
		stopSelf();
	}

	private void stopDownloadNotification() {
		mNotificationManager.cancel(DOWNLOAD_NOTIFICATION_ID);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDownloadFailure() {
		// The retry intent rebuilds a start action from the last saved URL and version, so tapping
		// it runs the ACTION_START_DOWNLOAD path again.
		Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra(EXTRA_DOWNLOAD_URL, mDownloadUrl);
		intent.putExtra(EXTRA_DOWNLOAD_VERSION, mVersion);
		intent.setAction(ACTION_START_DOWNLOAD);
		PendingIntent startDownloadPendingIntent = PendingIntent.getService(this, 0, intent, 0);
		RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.view_download_notification);
		contentView.setTextViewText(R.id.notificationTitle, appName + " 断开连接");
		contentView.setTextViewText(R.id.txt_action, "重试");
		contentView.setOnClickPendingIntent(R.id.txt_action, startDownloadPendingIntent);
		// On retry, startDownloadNotification replaces this view again before the download starts.
		notification.contentView = contentView;
		mNotificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notification);
	}

	private void downloading(float progress) {
		// Edits the current content view in place and re-posts it; for progress 0.4567 the percent
		// reads 45.7% under the 0.0 pattern and the bar gets (int) 45.67 = 45 of 100.
		RemoteViews remoteView = notification.contentView;
		remoteView.setTextViewText(R.id.notificationTitle, appName + " 正在下载...");
		remoteView.setTextViewText(R.id.notificationPercent, df.format(progress * 100) + "%");
		remoteView.setProgressBar(R.id.notificationProgress, 100, (int) (progress * 100), false);
		mNotificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notification);
	}
}

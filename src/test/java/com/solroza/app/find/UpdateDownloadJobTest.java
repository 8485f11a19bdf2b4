/*
 * Tests the app-update download. SettingUtil shows the update dialog, and its 更新 button starts
 * DownloadService, which the test then creates and runs through Robolectric. The service saves the
 * APK into the download folder, shows progress in a notification and starts the package installer.
 * serve runs a small HTTP server on a raw socket to produce slow, dropped or unsized responses;
 * each test closes it in finally, which ends its thread. The helpers read the notification by
 * inflating its RemoteViews and click its action button to get the cancel or retry intent.
 */
package com.solroza.app.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solroza.app.constant.ConstValue;
import com.solroza.app.service.update.DownloadService;
import com.solroza.app.ui.activity.home.HomeActivity;
import com.solroza.app.util.SettingUtil;
import com.solroza.edu.student.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/** Download an update: SettingUtil's dialog, DownloadService and its notification. */
public class UpdateDownloadJobTest extends FindTestBase {

	@Test
	public void downloadsTheApkTheServerNamesAndOpensTheInstaller() throws Exception {
		HomeActivity home = signedInHome("13800000000");
		// The test reads the stub server's version endpoint and takes url, version and log from
		// the first resList entry.
		JSONObject version = new JSONObject(new Scanner(new URL("https://server.example:8080/powerplant/version/appVersion")
				.openStream(), "UTF-8").useDelimiter("\\A").next()).getJSONArray("resList").getJSONObject(0);
		ServiceController<DownloadService> service = update(home, version.getString("url"), version.getString("version"), version.getString("log"));
		File apk = installed(service.get());
		// The file is named after the URL's last segment, saved under solroza/download, and equal
		// byte for byte to the server's student.apk.
		assertEquals("student.apk", apk.getName());
		assertTrue(apk.getParent().endsWith("/solroza/download"));
		assertTrue(Arrays.equals(server.files.get("student.apk"), Files.readAllBytes(apk.toPath())));
	}

	@Test
	public void showsTheProgressAndCancels() throws Exception {
		HomeActivity home = signedInHome("13800000000");
		CountDownLatch go = new CountDownLatch(1);
		// A 2 MiB body with Content-Length, of which the first 600 KiB are sent at once and the
		// rest held until go.
		ServerSocket slow = serve(new byte[2 * 1024 * 1024], 600 * 1024, go, false, true);
		try {
			final ServiceController<DownloadService> service = update(home, url(slow, "big.apk"), "1.2", "");
			waitUntil(notification(service.get(), "学生端 正在下载...", "取消"));
			View v = manager(service.get()).getNotification(0).contentView.apply(service.get(), null);
			int progress = ((ProgressBar) v.findViewById(R.id.notificationProgress)).getProgress();
			// 600 KiB of 2048 KiB is about 29%, so while the rest is held the shown progress must
			// lie between 0 and 30.
			assertTrue(progress > 0 && progress < 30);
			assertTrue(text(v, R.id.notificationPercent).endsWith("%"));

			// Restarting the service with the action's intent cancels: the notification is removed
			// and the service stops itself.
			service.withIntent(action(service.get())).startCommand(0, 2);
			assertNull(manager(service.get()).getNotification(0));
			assertTrue(shadowOf(service.get()).isStoppedBySelf());
			go.countDown(); // the rest arrives, but the download has stopped
			// After the rest is released, the sleep gives the download thread time to run; no
			// installer may start.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(service.get()).getNextStartedActivity());
		} finally {
			slow.close();
		}
	}

	@Test
	public void resumesALostDownloadOnRetry() throws Exception {
		HomeActivity home = signedInHome("13800000000");
		final byte[] apk = server.files.get("student.apk");
		CountDownLatch go = new CountDownLatch(1);
		final File saved = new File(ConstValue.CACHE_DOWNLOAD_PATH, "student.apk");
		// Removing any earlier file ensures the file that reaches full length belongs to this
		// download.
		saved.delete();
		// Half the APK is sent, then the connection is reset instead of finished.
		ServerSocket flaky = serve(apk, apk.length / 2, go, true, true);
		try {
			final ServiceController<DownloadService> service = update(home, url(flaky, "student.apk"), "1.1", "");
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return saved.length() == apk.length; // the headers are read
				}
			});
			go.countDown(); // the connection drops half-way
			waitUntil(notification(service.get(), "学生端 断开连接", "重试"));
			// The retry reconnects; the server's second connection answers the Range from where
			// the file stopped, and the result must equal the whole APK.
			service.withIntent(action(service.get())).startCommand(0, 2);
			assertTrue(Arrays.equals(apk, Files.readAllBytes(installed(service.get()).toPath())));
		} finally {
			flaky.close();
		}
	}

	@Test
	public void theUpdateDialogClosesAfterTurningThePhone() {
		HomeActivity home = signedInHome("13800000000");
		// After rotating, the dialog comes back from the fragment manager with its log text, and
		// its right button dismisses it.
		SettingUtil.showNeedUpdateDialog(home, "", "1.2", "修复若干问题", home.getSupportFragmentManager());
		shadowOf(Looper.getMainLooper()).idle();
		home = rotate(home);
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("custom_dialog")).getView();
		assertEquals("修复若干问题", text(dialog, R.id.dialog_content));
		dialog.findViewById(R.id.dialog_rightbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag("custom_dialog"));
	}

	@Test
	public void downloadsAnApkSentWithoutItsLength() throws Exception {
		HomeActivity home = signedInHome("13800000000");
		byte[] apk = server.files.get("student.apk");
		// A latch of zero never blocks, and without sized no Content-Length is sent, so the body
		// ends only when the socket closes.
		ServerSocket plain = serve(apk, apk.length, new CountDownLatch(0), false, false);
		try {
			ServiceController<DownloadService> service = update(home, url(plain, "student.apk"), "1.1", "");
			assertTrue(Arrays.equals(apk, Files.readAllBytes(installed(service.get()).toPath())));
		} finally {
			plain.close();
		}
	}

	/** SettingUtil's dialog shows the log; 更新 starts DownloadService, which is then run. */
	private static ServiceController<DownloadService> update(HomeActivity home, String url, String version, String log) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with an SD card
		SettingUtil.showNeedUpdateDialog(home, url, version, log, home.getSupportFragmentManager());
		shadowOf(Looper.getMainLooper()).idle();
		// The left button reads 更新; clicking it only records a started service, so the test builds
		// and starts DownloadService from that intent.
		View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("custom_dialog")).getView();
		assertEquals(log, text(dialog, R.id.dialog_content));
		assertEquals("更新", text(dialog, R.id.dialog_leftbtn));
		dialog.findViewById(R.id.dialog_leftbtn).performClick();
		Intent start = shadowOf(home).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create();
		// This first start uses id 1; the later action intents use 2.
		service.startCommand(0, 1);
		return service;
	}

	/** Waits for the package installer; the download's notification is gone and the service stopped. */
	private static File installed(final DownloadService service) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(service).isStoppedBySelf(); // the service's last step
			}
		});
		// The installer intent is ACTION_VIEW with the APK MIME type, and its data path is the
		// saved file.
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNull(manager(service).getNotification(0));
		return new File(install.getData().getPath());
	}

	/**
	 * A download server on the stub host: the first connection sends 200 with the whole length but only
	 * cut bytes, waits for go, then resets the connection or sends the rest; later ones answer the Range.
	 * Without sized, the first answer names no length and ends when the connection closes.
	 */
	private static ServerSocket serve(final byte[] body, final int cut, final CountDownLatch go, final boolean reset, final boolean sized) throws Exception {
		// Port 0 lets the OS choose a free port; the host comes from the stub.host property,
		// defaulting to 127.0.0.1.
		final ServerSocket ss = new ServerSocket(0, 5, InetAddress.getByName(System.getProperty("stub.host", "127.0.0.1")));
		new Thread() {
			public void run() {
				try {
					// n counts connections: the first gets the 200 and the cut, and every later
					// one is expected to carry a Range header.
					for (int n = 0; ; n++) {
						Socket s = ss.accept();
						InputStream in = s.getInputStream();
						StringBuilder head = new StringBuilder();
						// Reads one byte at a time until the blank line that ends the headers;
						// request bodies are never read.
						while (!head.toString().endsWith("\r\n\r\n")) {
							head.append((char) in.read());
						}
						OutputStream out = s.getOutputStream();
						int from = 0;
						if (n == 0) {
							// With sized, a 2 MiB body gives Content-Length 2097152; without it
							// the header is left out.
							out.write(("HTTP/1.1 200 OK\r\n" + (sized ? "Content-Length: " + body.length + "\r\n" : "") + "\r\n").getBytes());
							out.write(body, 0, cut);
							out.flush();
							go.await();
							if (reset) {
								// SO_LINGER with zero timeout makes close reset the connection, so
								// the client sees an abrupt drop.
								s.setSoLinger(true, 0);
								s.close();
								// continue skips the rest of the body; the next accept takes the
								// retry.
								continue;
							}
							from = cut;
						} else {
							Matcher m = Pattern.compile("Range: bytes=(\\d+)-").matcher(head);
							// A later request without a Range header makes group(1) throw, which
							// ends the server thread.
							m.find();
							from = Integer.parseInt(m.group(1));
							// With from at half the APK, Content-Length is the remaining half.
							out.write(("HTTP/1.1 206 Partial Content\r\nContent-Length: " + (body.length - from) + "\r\n\r\n").getBytes());
						}
						out.write(body, from, body.length - from);
						// Closing the socket also ends an unsized body.
						s.close();
					}
				} catch (Exception e) {
					// closed by the test
				}
			}
		}.start();
		return ss;
	}

	private static String url(ServerSocket ss, String name) {
		// Builds a /powerplant/files/ URL on the same host and the server's chosen port.
		return "http://" + System.getProperty("stub.host", "127.0.0.1") + ":" + ss.getLocalPort() + "/powerplant/files/" + name;
	}

	/** The intent the notification's action button (取消 / 重试) sends. */
	private static Intent action(DownloadService service) {
		// The notification's RemoteViews are applied into a real view so the button can be
		// clicked; the service intent the click starts is read from the service's shadow.
		View v = manager(service).getNotification(0).contentView.apply(service, null);
		v.findViewById(R.id.txt_action).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(service).getNextStartedService();
	}

	private static Callable<Boolean> notification(final Context service, final String title, final String action) {
		return new Callable<Boolean>() {
			public Boolean call() {
				Notification n = manager(service).getNotification(0);
				// No notification yet counts as not ready, so the wait keeps polling.
				if (n == null) {
					return false;
				}
				View v = n.contentView.apply(service, null);
				return title.equals(text(v, R.id.notificationTitle)) && action.equals(text(v, R.id.txt_action));
			}
		};
	}

	private static org.robolectric.shadows.ShadowNotificationManager manager(Context c) {
		return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}

/*
 * Downloads one URL on a new background thread into a file under the download cache directory,
 * named after the URL's last path segment, and reports through a DownloadListener. The byte count
 * and the total size carry over between runs. When they are non-zero, a later download or resume
 * sends a Range request and writes from that offset; stop and completion reset both to zero.
 * mStatus is volatile because pause and stop set it from the caller's thread while the worker
 * checks it after each chunk.
 */
package com.solroza.app.service.update;

import com.solroza.app.constant.ConstValue;
import com.solroza.app.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	private static final String TAG = "FileDownloader";

	public static final int DOWNLOADING = 0;
	public static final int PAUSE = 1;
	public static final int STOP = 2;
	private volatile int mStatus;
	private int mDownloadSize = 0;
	private int fileSize = 0;
	private String mDownloadUrl;
	private File mSaveFile;
	private String mSaveFileDir = ConstValue.CACHE_DOWNLOAD_PATH;
	private DownloadListener mProgressListener;
	
	
	public FileDownloader(DownloadListener progressListener) {
		mProgressListener = progressListener;
	}
	
	public void download(String downloadUrl){
		mDownloadUrl = downloadUrl;
		// For .../update.apk the name is update.apk; with no slash the whole URL is used.
		String filename = mDownloadUrl.substring(mDownloadUrl.lastIndexOf('/') + 1);
		mSaveFile = FileUtil.getFile(mSaveFileDir, filename);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL url = new URL(mDownloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.setAllowUserInteraction(true);
					int times = 0;  
					RandomAccessFile randOut = new RandomAccessFile(mSaveFile, "rw");
					// A non-zero size from an earlier run means resume: bytes are requested from
					// mDownloadSize on, with an end offset only when the size is known.
					if (fileSize != 0) {
						conn.setRequestProperty("Range", "bytes=" + mDownloadSize + "-" + (fileSize > 0 ? fileSize : ""));	
					} else {
						// An unknown length gives -1, which is kept so the end-of-stream branch
						// can finish the download; a length of 0 counts as failure.
						fileSize = conn.getContentLength();
						if(fileSize == 0){
							randOut.close();
							mProgressListener.onDownloadFailure();
							return;
						}
						randOut.setLength(Math.max(fileSize, 0));
					}
					randOut.seek(mDownloadSize);

					mStatus = DOWNLOADING;
					InputStream inStream = conn.getInputStream();
					byte buf[] = new byte[1024];
					while (true) {
						int offset = inStream.read(buf, 0, 1024);
						if (offset == -1) {
							inStream.close();
							randOut.close();
							if (fileSize < 0) {
								mProgressListener.onDownloadProgress(1);
								downloadFinish(true);
							}
							break;
						}
						
						randOut.write(buf, 0, offset);
						mDownloadSize += offset;
						// Progress goes out about once every 512 reads, and only when the total is
						// known.
						if (times == 512 && fileSize > 0) {
							mProgressListener.onDownloadProgress((float) mDownloadSize / fileSize);
							times = 0;
						}
						// Reaching the total reports 1.0 and sets STOP through downloadFinish,
						// which ends the loop at the status check below.
						if (mDownloadSize == fileSize) {
							mProgressListener.onDownloadProgress((float) mDownloadSize / fileSize);
							times = 0;
							downloadFinish(true);
						}
						if (mStatus == PAUSE || mStatus == STOP) {
							inStream.close();
							randOut.close();
							break;
						}
						times++;
					}

				} catch (Exception e) {
					mProgressListener.onDownloadFailure();
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void downloadFinish(boolean bComplete) {
		if (bComplete) {
			mStatus = STOP;
			fileSize = 0;
			mDownloadSize = 0;
		}
	}

	public void resume(){
		download(mDownloadUrl);
	}
	
	public void pause(){
		mStatus = PAUSE;
	}
	
	public void stop(){
		fileSize = 0;
		mDownloadSize = 0;
		mStatus = STOP;
	}
	
	public int getFileSize() {
		return fileSize;
	}
	
	public File getSaveFile() {
		return mSaveFile;
	}

}

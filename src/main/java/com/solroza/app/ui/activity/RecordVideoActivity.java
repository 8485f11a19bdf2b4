/*
 * Records a video from the camera into an app directory and hands back its path. The surface
 * callback opens the camera for preview. The record button toggles between startRecord, which
 * unlocks the camera to a new MediaRecorder, and stopRecord, which finalises the file and returns
 * its path under RECORD_VIDEO_PATH. Pausing mid-recording discards the partial file, and
 * destroying the surface releases the recorder and then the camera.
 */
package com.solroza.app.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.solroza.edu.student.R;
import com.neusoft.app.util.CreateFileDirUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录制视频：相机预览 + MediaRecorder，录制完成后返回文件路径 record_video_path
 */
public class RecordVideoActivity extends BaseActivity implements SurfaceHolder.Callback {

	public static final String RECORD_VIDEO_PATH = "record_video_path";

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private Button btnRecord;

	private Camera mCamera;
	private MediaRecorder mRecorder;
	private File mVideoFile;
	private boolean isRecording = false;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		// Locked to portrait to match the 90-degree preview rotation and the orientation hint
		// below.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_record_video);
	}

	@Override
	protected void initView() {
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		btnRecord = (Button) findViewById(R.id.btn_record);
		btnRecord.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("录制视频");
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_record:
			if (isRecording) {
				stopRecord();
			} else {
				startRecord();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The camera is opened only once the surface exists, since setPreviewDisplay needs a ready
		// holder.
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The recorder goes first, because releasing it relocks the camera, which must still be
		// open.
		releaseRecorder();
		releaseCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// An unfinished recording is discarded rather than saved; the camera itself stays open
		// until the surface goes.
		if (isRecording) {
			releaseRecorder();
			deleteVideoFile();
			btnRecord.setText("开始录制");
		}
	}

	private void openCamera() {
		// This guard keeps surfaceCreated and startRecord from opening a second camera.
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(surfaceHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing mCamera lets a later startRecord try again.
			releaseCamera();
			showToast("打开相机失败");
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void startRecord() {
		if (mCamera == null) {
			openCamera();
			if (mCamera == null) {
				return;
			}
		}
		mVideoFile = getOutputMediaFile();
		if (mVideoFile == null) {
			showToast("无法创建视频文件");
			return;
		}
		mRecorder = new MediaRecorder();
		// MediaRecorder can use the camera only after unlock; releaseRecorder locks it back.
		mCamera.unlock();
		mRecorder.setCamera(mCamera);
		// These setters must keep this order (sources, then format, then encoders and size), or
		// MediaRecorder throws IllegalStateException.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mRecorder.setVideoSize(640, 480);
		// 1024 * 1024 gives 1,048,576 bits per second.
		mRecorder.setVideoEncodingBitRate(1024 * 1024);
		mRecorder.setOrientationHint(90);
		mRecorder.setOutputFile(mVideoFile.getAbsolutePath());
		mRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
			deleteVideoFile();
			showToast("录制失败");
			return;
		}
		isRecording = true;
		btnRecord.setText("停止录制");
	}

	private void stopRecord() {
		boolean ok = true;
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// 录制时间太短，没有数据
			ok = false;
		}
		// Cleared before releaseRecorder so that it does not call stop a second time.
		isRecording = false;
		releaseRecorder();
		btnRecord.setText("开始录制");
		if (!ok) {
			deleteVideoFile();
			showToast("录制时间太短");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra(RECORD_VIDEO_PATH, mVideoFile.getAbsolutePath());
		setResult(RESULT_OK, intent);
		finish();
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			// stop applies only to a running recording; its exception is ignored because the
			// recorder is dropped anyway.
			if (isRecording) {
				try {
					mRecorder.stop();
				} catch (RuntimeException e) {
				}
			}
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
			// Relocking hands the camera back to this activity for preview and for the next
			// unlock.
			if (mCamera != null) {
				mCamera.lock();
			}
		}
		isRecording = false;
	}

	private void deleteVideoFile() {
		if (mVideoFile != null && mVideoFile.exists()) {
			mVideoFile.delete();
		}
		mVideoFile = null;
	}

	private File getOutputMediaFile() {
		File videoDir = CreateFileDirUtil.getFileDirectory(getApplicationContext(), "video");
		if (videoDir == null) {
			return null;
		}
		// 只保留最新录制的视频
		File[] oldFiles = videoDir.listFiles();
		if (oldFiles != null) {
			for (File file : oldFiles) {
				// Only files whose names start with VIDEO_ are deleted; subfolders and other files
				// stay.
				if (file.isFile() && file.getName().startsWith("VIDEO_")) {
					file.delete();
				}
			}
		}
		// A recording begun at 14:05:09 gets a name ending in _140509.mp4.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File videoFile = new File(videoDir.getPath() + File.separator + "VIDEO_" + timeStamp + ".mp4");
		try {
			// createNewFile returning false for an existing file is not treated as a failure; only
			// an IOException is.
			videoFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return videoFile;
	}
}

/*
 * Scans QR codes from live camera preview frames and returns the first decoded text to the caller
 * under the RESULT extra with RESULT_OK. The camera opens from onResume when the preview surface
 * already exists, or from surfaceCreated otherwise. It closes when the activity pauses or the
 * surface is destroyed. Preview frames arrive on the main thread, and at most one at a time is
 * posted to a background decode thread, guarded by the decoding flag. The decoded text is posted
 * back to the main thread, where handleDecode finishes the activity once.
 */
package com.solroza.app.ui.activity.zxing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.edu.student.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫：从相机预览帧中识别二维码，结果放在 extra "result" 中返回
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/**
	 * Extra key under which the decoded text is put on the result intent, so callers read it back
	 * with the same key.
	 */
	public static final String RESULT = "result";

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; onResume checks it because the camera
	 * cannot show a preview until the holder has a surface.
	 */
	private boolean hasSurface = false;

	private Camera mCamera;
	/**
	 * Preview size read back from the camera after configuration; the NV21 byte arrays passed to
	 * onPreviewFrame carry no dimensions, so decode needs these values.
	 */
	private int previewWidth;
	private int previewHeight;

	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * True from the moment a frame is posted for decoding until its outcome is handled on the main
	 * thread. It is only touched on the main thread, so frames that arrive while a decode is
	 * running are simply dropped.
	 */
	private boolean decoding = false;
	/**
	 * Latched once a result is accepted, so later frames and any second decoded text are ignored
	 * while the activity finishes.
	 */
	private boolean hasResult = false;

	/**
	 * One reader shared by every decode; decode is synchronized and resets the reader afterwards
	 * because decodeWithState keeps state between calls.
	 */
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_capture);

		// Hints limit decoding to QR codes and read their text as UTF-8; they are set once here
		// and reused by decodeWithState for every frame.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		formats.add(BarcodeFormat.QR_CODE);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		multiFormatReader.setHints(hints);
	}

	@Override
	protected void initView() {
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("扫一扫");
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh thread is started on every resume because onPause quits the previous one, and a
		// quit HandlerThread cannot be restarted.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		// Clears a flag that a decode posted before the pause may have left set, so frames are
		// accepted again after resuming.
		decoding = false;
		if (hasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		// The camera is released before the decode thread stops, and the handler is nulled so any
		// late onPreviewFrame call returns early instead of posting to a dead looper.
		closeCamera();
		decodeThread.quit();
		decodeThread = null;
		decodeHandler = null;
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens only on the first surfaceCreated after a destroy; a repeated callback does not
		// reopen the camera.
		if (!hasSurface) {
			hasSurface = true;
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		// The preview display is tied to this surface, so the camera is released as soon as the
		// surface goes away.
		closeCamera();
	}

	private void openCamera() {
		// Makes the call idempotent, because both onResume and surfaceCreated can reach it.
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
			Camera.Parameters parameters = mCamera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous-picture focus is only requested when the camera lists it; otherwise the
			// camera keeps its default focus mode.
			if (focusModes != null
					&& focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(parameters);
			}
			// Parameters are read again after setParameters, so the size reflects what the camera
			// actually applied.
			Camera.Size size = mCamera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			// Rotates only the on-screen preview for the portrait lock; the bytes handed to
			// onPreviewFrame stay in sensor orientation.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(surfaceHolder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			// Any failure while opening or configuring, such as the camera being busy, releases
			// whatever was opened and shows a toast instead of crashing.
			e.printStackTrace();
			closeCamera();
			showToast("打开相机失败");
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The callback is cleared before stopping, so no frame is delivered after the camera
			// is released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Skips the frame while a decode is in flight, after a result, after onPause has cleared
		// the handler, or when no data arrived.
		if (decoding || hasResult || decodeHandler == null || data == null) {
			return;
		}
		decoding = true;
		// Copies the size into locals captured by the runnable, so the background decode uses the
		// values in effect when the frame was taken.
		final int width = previewWidth;
		final int height = previewHeight;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Cleared on the main thread, which keeps the flag single-threaded; the
						// next frame after this point starts a new decode.
						decoding = false;
						if (text != null) {
							handleDecode(text);
						}
					}
				});
			}
		});
	}

	/**
	 * 识别一帧预览数据（YUV，NV21），没有识别到二维码时返回 null
	 */
	public synchronized String decode(byte[] data, int width, int height) {
		// Treats the whole frame as the luminance region, with no crop and no mirroring; in NV21
		// the Y plane is the first width*height bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
				0, 0, width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			Result rawResult = multiFormatReader.decodeWithState(bitmap);
			// Returns the decoded text when a QR code is found; when none is found the frame is
			// reported as null instead.
			return rawResult.getText();
		} catch (ReaderException e) {
			// Frames without a readable QR code (not found, bad checksum or bad format) give null,
			// and the caller just waits for the next frame.
			return null;
		} finally {
			// Runs on both success and failure, so each frame starts from a clean reader state.
			multiFormatReader.reset();
		}
	}

	/**
	 * 处理扫描结果
	 */
	public void handleDecode(String text) {
		// Accepts only the first non-empty text; later calls return without touching the result.
		if (hasResult || text == null || text.length() == 0) {
			return;
		}
		hasResult = true;
		showToast(text);
		Intent resultIntent = new Intent();
		resultIntent.putExtra(RESULT, text);
		// The result must be set before finish so the calling activity receives the text.
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}

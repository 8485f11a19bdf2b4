/*
 * Grabs a frame from a video file with MediaMetadataRetriever and scales it to the requested width
 * and height. It returns null when the file cannot be read or yields no frame.
 */
package com.neusoft.app.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import java.util.HashMap;

public class VideoUtil {

	public static Bitmap createVideoThumbnail(String filePath, int width,
			int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = MediaStore.Video.Thumbnails.MICRO_KIND;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// From API 14 on, the overload that takes a header map is used, here with an empty
				// map.
				retriever.setDataSource(filePath, new HashMap<String, String>());
			} else {
				retriever.setDataSource(filePath);
			}
			// 获取一帧bitmap
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
		} finally {
			try {
				// The retriever is released on every path, including after a failed read.
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		// extractThumbnail fits the frame to width by height and recycles the full-size frame, so
		// only the returned bitmap is usable afterwards.
		if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
			// 利用获取到的bitmap创建一个按比例缩放的ThumbnailBitmap
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
}

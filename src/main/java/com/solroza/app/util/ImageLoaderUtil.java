/*
 * Builds Universal Image Loader display options and wraps ImageLoader calls, so a view shows a
 * placeholder while loading, for an empty URI and on failure. The getImageOption methods build the
 * option sets. The display methods pick one of these sets with a fixed or given placeholder, then
 * hand the URL and target to the shared ImageLoader instance, which must already be initialised.
 */
package com.solroza.app.util;

import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.solroza.edu.student.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageLoaderUtil {
	
	/**
	 * The one drawable is the placeholder for all three cases. RoundedBitmapDisplayer clips
	 * corners to the given radius, and RGB_565 decodes at two bytes per pixel instead of four.
	 */
	public static DisplayImageOptions getImageOptionRounded(int defaultId, boolean cacheOnDisk, boolean cacheInMemory, int radius){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(defaultId)
		.showImageForEmptyUri(defaultId)
		.showImageOnFail(defaultId)
		.cacheInMemory(cacheInMemory)
		.cacheOnDisk(cacheOnDisk)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(radius))
		.bitmapConfig(Config.RGB_565)
		.build();
		return options;
	}
	
	/**
	 * Caches in memory and on disk. It resets the view to the placeholder before loading, so a
	 * reused view does not keep its earlier image while the new one loads.
	 */
	public static DisplayImageOptions getImageOptionDefault(int defaultId){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(defaultId)
		.showImageForEmptyUri(defaultId)
		.showImageOnFail(defaultId)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer())
		.resetViewBeforeLoading(true)
		.bitmapConfig(Config.RGB_565)
		.build();
		return options;
	}
	
	/**
	 * Passes the given inSampleSize in the decoding options, scales with ImageScaleType.EXACTLY
	 * and keeps results in memory but not on disk.
	 */
	public static DisplayImageOptions getImageOptionWithInSampleSize(int defaultId, int inSampleSize){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = inSampleSize;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(defaultId)
		.showImageForEmptyUri(defaultId)
		.showImageOnFail(defaultId)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.decodingOptions(opt)
		.bitmapConfig(Config.RGB_565)
		.build();
		return options;
	}
	
	/**
	 * Sets no displayer, so the library default applies, and does not reset the view before
	 * loading.
	 */
	public static DisplayImageOptions getImageOption(int defaultId, boolean cacheOnDisk, boolean cacheInMemory){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(defaultId)
		.showImageForEmptyUri(defaultId)
		.showImageOnFail(defaultId)
		.cacheInMemory(cacheInMemory)
		.cacheOnDisk(cacheOnDisk)
		.considerExifParams(true)
		.bitmapConfig(Config.RGB_565)
		.build();
		return options;
	}

	
	public static void displayHeadDefault(String url, ImageView imgHead){
		// Avatars use radius 200, against 5 for the corner images below, with the default head
		// drawable as placeholder.
		DisplayImageOptions imgOption = getImageOptionRounded(R.drawable.icon_head_default, true, true, 200);
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption);
	}
	
	public static void displayHead(String url, ImageView imgHead, int def){
		DisplayImageOptions imgOption = getImageOptionRounded(def, true, true, 200);
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption);
	}
	
	public static void displayImageDefault(String url, ImageView imgHead){
		ImageLoaderUtil.displayImage(url, imgHead, R.drawable.icon_image_default);
	}
	
	/**
	 * Same options as displayImageDefault, but the target is an ImageViewAware the caller has
	 * already built.
	 */
	public static void displayImageThumd(String url, ImageViewAware imgHead){
		DisplayImageOptions imgOption = getImageOptionDefault(R.drawable.icon_image_default);
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption);
	}
	
	/**
	 * ImageLoader reports start, completion and failure to the listener and download progress to
	 * the progress listener.
	 */
	public static void displayImageProgress(String url, ImageView imgHead, ImageLoadingListener listener, ImageLoadingProgressListener progressListener){
		DisplayImageOptions imgOption = getImageOptionDefault(R.drawable.icon_image_default);
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption, listener, progressListener);
	}
	
	public static void displayCornerImageProgress(String url, ImageView imgHead, ImageLoadingListener listener, ImageLoadingProgressListener progressListener){
		DisplayImageOptions imgOption = getImageOptionRounded(R.drawable.icon_image_default, true, true, 5);
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption, listener, progressListener);
	}
	
	public static void displayCornerImageProgress(String url, ImageView imgHead){
		DisplayImageOptions imgOption = getImageOptionRounded(R.drawable.icon_image_default, true, true, 5);
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption);
	}
	
	public static void displayImage(String url, ImageView img, int def){
		DisplayImageOptions imgOption = getImageOptionDefault(def);
		ImageLoader.getInstance().displayImage(url, img, imgOption);
	}
	
	  
	public static void displayImageListener(String url, ImageView imgHead, ImageLoadingListener listener){
		DisplayImageOptions imgOption = getImageOptionDefault(R.drawable.icon_image_default);
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption, listener);
	}
	
	/**
	 * Uses sample size 6 with no disk caching, and the target can be any ImageAware.
	 */
	public static void displayImagePhtoPick(String url, ImageAware imgHead, ImageLoadingListener listener){
		DisplayImageOptions imgOption = getImageOptionWithInSampleSize(R.drawable.icon_image_default, 6);
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption, listener);
	}
	
}

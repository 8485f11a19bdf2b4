/*
 * Callback contract through which a downloader reports fractional progress and failure.
 */
package com.solroza.app.service.update;

public interface DownloadListener {

	public void onDownloadProgress(float progress);
	
	public void onDownloadFailure();
	
}

/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse: the latest version
 * as answered by the update service.
 */
package com.umeng.update;

public class UpdateResponse {
	public boolean hasUpdate;
	public String version;
	public String path;
	public String updateLog;
}

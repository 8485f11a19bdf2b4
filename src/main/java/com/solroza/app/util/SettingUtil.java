/*
 * Shows an update prompt that starts a download when confirmed, and reads the app's own version
 * name from the package manager.
 */
package com.solroza.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.solroza.app.service.update.DownloadService;
import com.solroza.app.ui.fragment.dialog.CustomDialog;

public class SettingUtil {
	
	public static void showNeedUpdateDialog(final Context mContext, final String url, final String version, String versionText, FragmentManager manager){
		 // The bundle keys set the dialog's title (check for update), body text, left button
		 // (update) and right button (cancel).
		 Bundle bundle = new Bundle();
		 bundle.putString("custom_dialog_title", "检查更新");
		 bundle.putString("custom_dialog_content", versionText);
		 bundle.putString("custom_dialog_leftbtn", "更新");
		 bundle.putString("custom_dialog_rightbtn", "取消");
		 CustomDialog.show(manager, bundle);
		 // Listeners are set through static methods after show. The left one dismisses the dialog
		 // and then passes url and version to DownloadService, and the right one only dismisses.
		 CustomDialog.setLeftBtnListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CustomDialog.dismissDialog();
					DownloadService.startDownload(mContext, url, version);
				}
			});
		
		CustomDialog.setRightBtnListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				CustomDialog.dismissDialog();
			}
		});
	}
	
	
	public static String getVersionName(Context context) throws Exception  
    {  
         // 获取packagemanager的实例  
         PackageManager packageManager = context.getPackageManager();  
         // getPackageName()是当前应用的包名，0表示不带额外标志  
         PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);  
         // This is the versionName held in the PackageInfo that getPackageInfo returned for this
         // app.
         String version = packInfo.versionName;  
         return version;  
	}
}

/*
 * Shows a server-fetched list of videos, lets the user re-sort it by time or by popularity, and
 * opens a player for a tapped row. preparedCreate reads the list type and resolves the thumbnail
 * directory. onResume and each sort-tab click call requesData, whose callback rebuilds mData and
 * refreshes the adapter. Thumbnails are JPEG files named by the MD5 of each video URL; missing
 * ones are generated on a background thread, then the adapter is refreshed again on the UI thread.
 */
package com.solroza.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.adapter.VideoListAdapter;
import com.solroza.app.bean.VideoBean;
import com.solroza.app.bean.VideoItemUiBean;
import com.solroza.app.net.ResponseEnum;
import com.solroza.app.net.UrlFactory;
import com.solroza.app.net.VideoListModel;
import com.solroza.edu.student.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.neusoft.app.util.MD5;
import com.neusoft.app.util.VideoUtil;
import com.lornelix.android.callback.IHttpCallback;
import com.lornelix.android.http.NetworkDelegate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VideoListActivity extends BaseActivity {
	
	private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
	private static final String TAG = VideoListActivity.class.getSimpleName();
	
	
	private TextView timeTV;
	private TextView peopleTV;
	private ListView lvOrder;
	
	/**
	 * Directory holding thumbnail files, set in preparedCreate; setupListData builds every
	 * thumbnail path from it.
	 */
	private String mFilePath = "";
	
	/**
	 * Backing list handed to the adapter once, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private ArrayList<VideoItemUiBean> mData = new ArrayList<VideoItemUiBean>();
	private VideoListAdapter mAdapter;
	/**
	 * Passed to UrlFactory.getVideoList and used to pick the title: 1 gives "我的视频", any other
	 * value gives "点评列表".
	 */
	int type = 2;
	

	/**
	 * Sort order sent with the request: 1 when the time tab is selected, 2 when the people tab is
	 * selected.
	 */
	int sortType = 1;
	@Override
	protected void preparedCreate(android.os.Bundle savedInstance) {
		setContentView(R.layout.activity_video_list);
		
		File dirFile = getFileDirectory(getApplicationContext());
		
		// Falls back to the field's default of 2 when the launching intent carries no
		// "video_list_type" extra.
		type = getIntent().getIntExtra("video_list_type", type);
		mFilePath = dirFile.getAbsolutePath();
		mAdapter = new VideoListAdapter(this, mData);
	};
	
	@Override
	protected void initView() {
		timeTV = this.getTextView(R.id.text_view_time);
		peopleTV = this.getTextView(R.id.text_view_people);
		
		lvOrder = (ListView) findViewById(R.id.lv_order);
		lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VideoItemUiBean uiBean = mData.get(position);
				if (uiBean != null) {
					// The tag is the VideoBean stored by setupListData; the player gets its URL,
					// its id and a like flag that is true when islike is above 0.
					VideoBean video = (VideoBean) uiBean.getTag();
					Intent intent = new Intent(VideoListActivity.this, VideoPlayAct.class);
					intent.putExtra("video_url", video.getUrl());
					intent.putExtra("video_id", video.getId());
					intent.putExtra("is_like_video", video.getIslike() > 0);
					startActivity(intent);
				}
			}
		});
		
		timeTV.setOnClickListener(this);
		peopleTV.setOnClickListener(this);
	};
	
	@Override
	protected void initData(android.os.Bundle savedInstance) {
		if (type == 1) {
			initTitle("我的视频");
		} else {
			initTitle("点评列表");
		}
		
		// Matches the initial sortType of 1, so the time tab shows as active before any click.
		timeTV.setSelected(true);
		lvOrder.setAdapter(mAdapter);
		
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the list is fetched again after the player
		// activity closes.
		requesData();
	}
	
	private void resetStutas() {
	}
	
	private void resetTimePeopleStutas() {
		timeTV.setSelected(false);
		peopleTV.setSelected(false);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.text_view_time:
			// A click on the already selected tab is ignored, so it sends no duplicate request.
			if (!view.isSelected()) {
				resetTimePeopleStutas();
				view.setSelected(true);
				sortType = 1;
				requesData();
			};
			
			break;
			
		case R.id.text_view_people:
			if (!view.isSelected()) {
				resetTimePeopleStutas();
				sortType = 2;
				view.setSelected(true);
				requesData();
			}
			break;
			
		default:
			break;
		}
	}

	public void requesData() {
		showLoadingDialog();
		
		callGetVideoListApi();
		
	}
	
	private void callGetVideoListApi(){
		String url = UrlFactory.getVideoList(type, sortType);
		NetworkDelegate.getInstance().get(url, new IHttpCallback<VideoListModel>() {

			@Override
			public void callback(VideoListModel result) {
				// The dialog closes first; on a non-success code or a null list, the previous rows
				// stay on screen.
				dismissLoadingDialog();

				String code = result.getRes().getResCode(); 
				if (code.equals(ResponseEnum.SUCCESS.getCode()) && null != result.getResList()) {
					setupListData(result.getResList());
				}
			}

			@Override
			public void error(int errorCode, String errorMessage) {
				showToast(errorMessage);
				dismissLoadingDialog();
			}
		}, VideoListModel.class);
		
	}

	/**
	 * Turns each VideoBean into a row bean and queues URLs that have no cached thumbnail yet.
	 */
	private void setupListData(ArrayList<VideoBean> videoList) {
		final ArrayList<String> allUrl = new ArrayList<String>();
		mData.clear();
		SimpleDateFormat   sdf   =   new   SimpleDateFormat( "yyyy-MM-dd" );
		if (null != videoList) {
			int i = 0;
			for (VideoBean video : videoList) {
				i++;
				VideoItemUiBean bean = new VideoItemUiBean();
				bean.setTag(video);
				bean.setComment(video.getDescription());
				bean.setName(video.getStusent());
				
				// A positive updatetime is formatted as a yyyy-MM-dd date; zero or a negative
				// value shows an empty string.
				if (video.getUpdatetime() > 0) {
					Date date = new Date(video.getUpdatetime());
					bean.setTimeShow(sdf.format(date));
				} else {
					bean.setTimeShow("");
				}

				// Only the exact string "1" marks the video as reviewed.
				if (video.getIsreview().equals("1")) {
					bean.setDianPin(true);
				} else {
					bean.setDianPin(false);
				}
				
				// Receives the 1-based position in the server order, so the third video gets 3.
				bean.setRenQiType(i);
				bean.setCommentNum(video.getReview());
				bean.setLikeNum(video.getLike());
				
				bean.setViewNum(video.getView());
				bean.setAuditstatus(video.getAuditstatus());
				// Thumbnail cache file is named after the MD5 of the video URL
				String videoFile =  mFilePath + "/" + MD5.encryption(video.getUrl());
				File file = new File(videoFile);
				// Only URLs without a thumbnail file are queued, but every row still points at the
				// file path, so the image appears once the background thread writes it.
				if (file != null && !file.exists()) {
					allUrl.add(video.getUrl());
				}
				bean.setVideoPicUrl(ImageDownloader.Scheme.FILE.wrap(videoFile));
				bean.setHeadPicUrl(video.getSpicture());
				bean.setLike(video .getIslike() > 0 ? true : false);
				mData.add(bean);
			};
		}
		mAdapter.notifyDataSetChanged();
		
		// Thumbnail extraction runs off the UI thread, one URL after another.
		if(allUrl.size() > 0) {
			new Thread(){
				@Override
				public void run() {
					super.run();
					for(String url: allUrl){
						try {
							//对资源文件进行截图
					    	Bitmap bitmap = VideoUtil.createVideoThumbnail(url, 320, 200);
					    	if(null != bitmap){
					    		String fileName = mFilePath + "/" + MD5.encryption(url);
					    		final File mFile = new File(fileName);
					    		mFile.createNewFile();
				    			FileOutputStream fos;
								try {
									fos = new FileOutputStream(mFile);
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
						            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
						            fos.write(baos.toByteArray());
						            fos.flush();
						            fos.close();
								} catch (Exception e) {
									e.printStackTrace();
									// The partial file is removed so the next list load sees it as
									// missing and retries it.
									mFile.delete();
								} finally {
									// The bitmap is recycled whether or not the write succeeded.
									bitmap.recycle();
								}
				    		}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The adapter is refreshed once, after all queued URLs are processed, not
					// after each file.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			}.start();
		}
	}
	
	private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds Android/data/<package>/file on external storage; returns null when the directory
     * cannot be created.
     */
    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "file");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w(TAG, "Unable to create external cache directory");
                return null;
            }
            try {
                // The .nomedia marker is written only when the directory is newly made, keeping
                // the thumbnails out of media scans.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }
    
    /**
     * Picks the external directory only when storage is mounted and write permission is granted,
     * otherwise the app's internal files directory, and last a fixed /data/data path.
     */
    public static File getFileDirectory(Context context) {
        File appCacheDir = null;
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) { // treated as not mounted
        }
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getFilesDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/file/";
            Log.w(TAG, "Can't define system cache directory! " + cacheDirPath + " will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

}

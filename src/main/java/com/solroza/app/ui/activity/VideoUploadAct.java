/*
 * Saves a record for a video already uploaded to the server. The local path only feeds a
 * thumbnail, while the server url, an optional teacher and the typed description go to addVideo.
 * Teachers load from the server into the list on start, and tapping one stores its id in
 * mTeacherId and highlights it through the adapter. Success closes the screen; failure leaves it
 * open with save enabled again.
 */
package com.solroza.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.solroza.app.adapter.SelectTeacherListAdapter;
import com.solroza.app.bean.TeacherBean;
import com.solroza.app.net.BaseModel;
import com.solroza.app.net.ResponseEnum;
import com.solroza.app.net.TeacherListModel;
import com.solroza.app.net.UrlFactory;
import com.solroza.edu.student.R;
import com.neusoft.app.util.VideoUtil;
import com.lornelix.android.callback.IHttpCallback;
import com.lornelix.android.http.NetworkDelegate;

import java.util.ArrayList;

/**
 * 上传视频：视频已上传到服务器（video_http_url），填写描述、邀请点评老师后保存视频记录
 */
public class VideoUploadAct extends BaseActivity {

	private ImageView imgVideo;
	private EditText editContent;
	private ListView lvTeacher;
	private Button btnSave;

	/**
	 * Local file, used only for the thumbnail; the server copy is mVideoHttpUrl.
	 */
	private String mVideoPath;
	private String mVideoHttpUrl;
	/**
	 * 0 means no teacher was picked, and 0 is what addVideo gets in that case.
	 */
	private int mTeacherId = 0;

	private ArrayList<TeacherBean> mTeachers = new ArrayList<TeacherBean>();
	private SelectTeacherListAdapter mAdapter;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_video_upload);
		mVideoPath = getIntent().getStringExtra("video_url");
		mVideoHttpUrl = getIntent().getStringExtra("video_http_url");
		mAdapter = new SelectTeacherListAdapter(this, mTeachers);
	}

	@Override
	protected void initView() {
		imgVideo = (ImageView) findViewById(R.id.img_video);
		editContent = (EditText) findViewById(R.id.edit_content);
		lvTeacher = (ListView) findViewById(R.id.lv_teacher);
		btnSave = (Button) findViewById(R.id.btn_save);
		lvTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TeacherBean teacher = mTeachers.get(position);
				// Entries with a non-positive id are ignored, leaving the earlier choice in place.
				if (teacher != null && teacher.getTeacherid() > 0) {
					mTeacherId = teacher.getTeacherid();
					mAdapter.setSelectTeacherId(mTeacherId);
				}
			}
		});
		btnSave.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("上传视频");
		lvTeacher.setAdapter(mAdapter);
		if (mVideoPath != null) {
			// No thumbnail is tried without a local path, and a null bitmap leaves the image view
			// unchanged.
			Bitmap bitmap = VideoUtil.createVideoThumbnail(mVideoPath, 320, 200);
			if (bitmap != null) {
				imgVideo.setImageBitmap(bitmap);
			}
		}
		callGetTeacherListApi();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_save:
			callAddVideoApi();
			break;
		default:
			break;
		}
	}

	private void callGetTeacherListApi() {
		showLoadingDialog();
		String url = UrlFactory.getTeacherList();
		NetworkDelegate.getInstance().get(url, new IHttpCallback<TeacherListModel>() {

			@Override
			public void callback(TeacherListModel result) {
				dismissLoadingDialog();
				String code = result.getRes().getResCode();
				// The list is replaced only on success with a non-null list; otherwise the old
				// rows stay.
				if (code.equals(ResponseEnum.SUCCESS.getCode()) && null != result.getResList()) {
					mTeachers.clear();
					mTeachers.addAll(result.getResList());
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void error(int errorCode, String errorMessage) {
				showToast(errorMessage);
				dismissLoadingDialog();
			}
		}, TeacherListModel.class);
	}

	private void callAddVideoApi() {
		// Without a server url there is nothing to save, so no request is sent.
		if (mVideoHttpUrl == null || mVideoHttpUrl.length() == 0) {
			showToast("视频文件不存在！");
			return;
		}
		// An empty description is allowed and sent as it is.
		String description = editContent.getText().toString().trim();
		showLoadingDialog();
		// Disabled while the request is pending, so one tap yields one save request.
		btnSave.setEnabled(false);
		String url = UrlFactory.addVideo(mTeacherId, mVideoHttpUrl, description);
		NetworkDelegate.getInstance().get(url, new IHttpCallback<BaseModel>() {

			@Override
			public void callback(BaseModel result) {
				dismissLoadingDialog();
				btnSave.setEnabled(true);
				String code = result.getRes().getResCode();
				if (code.equals(ResponseEnum.SUCCESS.getCode())) {
					showToast("视频上传成功");
					// The screen closes only after the server confirms the save.
					finish();
				} else {
					showToast("视频保存失败");
				}
			}

			@Override
			public void error(int errorCode, String errorMessage) {
				// Errors re-enable the save button so the user can retry.
				showToast(errorMessage);
				dismissLoadingDialog();
				btnSave.setEnabled(true);
			}
		}, BaseModel.class);
	}
}

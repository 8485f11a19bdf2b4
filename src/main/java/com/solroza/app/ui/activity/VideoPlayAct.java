/*
 * Plays one video from the URL passed in, counts the view, lets the user like or unlike it, and
 * shows and posts comments. The video id, url and starting like state come from intent extras in
 * preparedCreate; initData then starts playback and fires the view-count and comment-list
 * requests. Each callback checks resCode against SUCCESS and changes isLike, mData or the input
 * only on success, and buttons stay disabled while their request is pending.
 */
package com.solroza.app.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solroza.app.adapter.VideoCommentListAdapter;
import com.solroza.app.bean.VideoComment;
import com.solroza.app.bean.VideoCommentUiBean;
import com.solroza.app.net.BaseModel;
import com.solroza.app.net.ResponseEnum;
import com.solroza.app.net.UrlFactory;
import com.solroza.app.net.VideoCommentListModel;
import com.solroza.edu.student.R;
import com.lornelix.android.callback.IHttpCallback;
import com.lornelix.android.http.NetworkDelegate;

import java.util.ArrayList;

/**
 * 视频播放：播放、计数观看、点赞/取消点赞、评论列表和发表评论
 */
public class VideoPlayAct extends BaseActivity {

	private VideoView videoView;
	private ImageView imgLike;
	private ListView lvComment;
	private EditText editComment;
	private Button btnSend;

	private String mVideoUrl;
	/**
	 * 0 when the extra is missing; every request below uses this id.
	 */
	private int mVideoId;
	private boolean isLike;

	/**
	 * Shared with the adapter, so it is changed in place and then followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<VideoCommentUiBean> mData = new ArrayList<VideoCommentUiBean>();
	private VideoCommentListAdapter mAdapter;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_video_play);
		mVideoUrl = getIntent().getStringExtra("video_url");
		mVideoId = getIntent().getIntExtra("video_id", 0);
		isLike = getIntent().getBooleanExtra("is_like_video", false);
		mAdapter = new VideoCommentListAdapter(this, mData);
	}

	@Override
	protected void initView() {
		videoView = (VideoView) findViewById(R.id.video_view);
		imgLike = (ImageView) findViewById(R.id.img_like);
		lvComment = (ListView) findViewById(R.id.lv_comment);
		editComment = (EditText) findViewById(R.id.edit_comment);
		btnSend = (Button) findViewById(R.id.btn_send);
		imgLike.setOnClickListener(this);
		btnSend.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("视频播放");
		lvComment.setAdapter(mAdapter);
		// The icon reflects the passed-in state until a like request succeeds.
		updateLikeView();

		// Without a url nothing plays, but the view count and comments still load.
		if (mVideoUrl != null) {
			videoView.setMediaController(new MediaController(this));
			videoView.setVideoURI(Uri.parse(mVideoUrl));
			videoView.start();
		}
		callUpdateViewApi();
		callGetCommentListApi();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses when the screen is left; onDestroy stops playback for good.
		if (videoView.isPlaying()) {
			videoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.img_like:
			callUpdateLikeApi();
			break;
		case R.id.btn_send:
			callAddCommentApi();
			break;
		default:
			break;
		}
	}

	private void updateLikeView() {
		if (isLike) {
			imgLike.setImageResource(R.drawable.playbox_more_icon_like);
		} else {
			imgLike.setImageResource(R.drawable.playbox_more_icon_unlike);
		}
	}

	/**
	 * 观看次数加一
	 */
	private void callUpdateViewApi() {
		String url = UrlFactory.updateVideoView(mVideoId);
		// Both the result and the error are ignored, so the count is fire-and-forget.
		NetworkDelegate.getInstance().get(url, new IHttpCallback<BaseModel>() {

			@Override
			public void callback(BaseModel result) {
			}

			@Override
			public void error(int errorCode, String errorMessage) {
			}
		}, BaseModel.class);
	}

	/**
	 * 点赞 / 取消点赞
	 */
	private void callUpdateLikeApi() {
		// The target state is computed now but applied only on success. With isLike false, like is
		// true, and a "1" reply switches the icon to liked; any other code shows the like-failed
		// toast.
		final boolean like = !isLike;
		// Disabled until a reply arrives, so quick taps cannot send overlapping requests.
		imgLike.setEnabled(false);
		String url = UrlFactory.updateVideoLike(mVideoId, like);
		NetworkDelegate.getInstance().get(url, new IHttpCallback<BaseModel>() {

			@Override
			public void callback(BaseModel result) {
				imgLike.setEnabled(true);
				String code = result.getRes().getResCode();
				if (code.equals(ResponseEnum.SUCCESS.getCode())) {
					isLike = like;
					updateLikeView();
				} else if (like) {
					showToast("点赞失败");
				} else {
					showToast("取消点赞失败");
				}
			}

			@Override
			public void error(int errorCode, String errorMessage) {
				imgLike.setEnabled(true);
				showToast(errorMessage);
			}
		}, BaseModel.class);
	}

	private void callGetCommentListApi() {
		String url = UrlFactory.getVideoCommentList(mVideoId);
		NetworkDelegate.getInstance().get(url, new IHttpCallback<VideoCommentListModel>() {

			@Override
			public void callback(VideoCommentListModel result) {
				String code = result.getRes().getResCode();
				// A failure code or a null list keeps the comments already shown.
				if (code.equals(ResponseEnum.SUCCESS.getCode()) && null != result.getResList()) {
					// The list is replaced, not appended to, so a reload after posting shows no
					// duplicates.
					mData.clear();
					for (VideoComment comment : result.getResList()) {
						mData.add(comment.changeToUiBean());
					}
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void error(int errorCode, String errorMessage) {
				showToast(errorMessage);
			}
		}, VideoCommentListModel.class);
	}

	private void callAddCommentApi() {
		String content = editComment.getText().toString().trim();
		// Trimmed first, so input made only of spaces counts as empty.
		if (content.length() == 0) {
			showToast("请输入评论内容");
			return;
		}
		showLoadingDialog();
		btnSend.setEnabled(false);
		String url = UrlFactory.addViewComment(mVideoId, content);
		NetworkDelegate.getInstance().get(url, new IHttpCallback<BaseModel>() {

			@Override
			public void callback(BaseModel result) {
				dismissLoadingDialog();
				btnSend.setEnabled(true);
				String code = result.getRes().getResCode();
				if (code.equals(ResponseEnum.SUCCESS.getCode())) {
					// The input is cleared only on success, so text that failed to post stays for
					// another try.
					editComment.setText("");
					showToast("评论成功");
					// Reloads the whole list so that the new comment appears.
					callGetCommentListApi();
				} else {
					showToast("评论失败");
				}
			}

			@Override
			public void error(int errorCode, String errorMessage) {
				// Every path that ends the request closes the dialog and re-enables the send
				// button.
				dismissLoadingDialog();
				btnSend.setEnabled(true);
				showToast(errorMessage);
			}
		}, BaseModel.class);
	}
}

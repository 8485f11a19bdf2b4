/*
 * Turns VideoItemUiBean entries into video rows showing a thumbnail, the uploader's head picture
 * and name, the time, the text, comment, view and like counts, and several status icons. getView
 * reuses rows through a ViewHolder stored in the row's tag and sets each status view from the bean
 * every time, since a recycled row keeps the previous item's state. The thumbnail carries its bean
 * as a tag, so code handling taps on it can find the item. A click listener can be stored and read
 * back through the accessors.
 */
package com.solroza.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroza.app.bean.VideoItemUiBean;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.edu.student.R;

import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter<VideoItemUiBean> {
	private static final String TAG = VideoListAdapter.class.getSimpleName();
	private final LayoutInflater mInflater;
	private ArrayList<VideoItemUiBean> mDataArray;
	private Context mContext;
	private View.OnClickListener mClickListener;

	public View.OnClickListener getClickListener() {
		return mClickListener;
	}
	
	public void setClickListener(View.OnClickListener clickListener) {
		mClickListener = clickListener;
	}
	
	public VideoListAdapter(Context context, ArrayList<VideoItemUiBean> array) {
		super(context, 0, array);
		mDataArray = array;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}

	@Override
	public int getCount() {
		return mDataArray.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions and change when items are inserted or removed.
		return position;
	}

	@Override
	public VideoItemUiBean getItem(int position) {
		return mDataArray.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			VideoItemUiBean itemInfo = getItem(position);
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.video_item, null);
				holder = new ViewHolder();
				holder.videoIV = (ImageView) convertView.findViewById(R.id.video_image_view);
				holder.headIV = (ImageView) convertView.findViewById(R.id.img_head);
				holder.peopleNameTV = (TextView) convertView.findViewById(R.id.text_view_people_name);
				holder.updateTimeTV = (TextView) convertView.findViewById(R.id.text_view_time);
				holder.commentTV = (TextView) convertView.findViewById(R.id.text_view_comment);
				holder.commentNumTV = (TextView) convertView.findViewById(R.id.textview_comment_num);
				holder.viewNumTV = (TextView) convertView.findViewById(R.id.textview_look_num);
				holder.likeNumTV = (TextView) convertView.findViewById(R.id.textview_like_num);				
				holder.renQiClassView = convertView.findViewById(R.id.view_ren_qi);
				holder.dianPinView = convertView.findViewById(R.id.view_ydp);
				holder.likeView = convertView.findViewById(R.id.view_like_icon);
				holder.auditTV = convertView.findViewById(R.id.text_view_audit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Populate the text
			if (itemInfo != null) {
				// Tags the thumbnail with the item, so a handler reading the view's tag gets the
				// matching bean.
				holder.videoIV.setTag(itemInfo);
				ImageLoaderUtil.displayHead(itemInfo.getHeadPicUrl(), holder.headIV,
						R.drawable.icon_head_default);
				ImageLoaderUtil.displayImageDefault(itemInfo.getVideoPicUrl(), holder.videoIV);
				holder.peopleNameTV.setText(itemInfo.getName());
				holder.updateTimeTV.setText(itemInfo.getTimeShow());
				holder.commentTV.setText(itemInfo.getComment());
				// Appending an empty string makes a String, so if the count is an int, setText
				// shows the number instead of taking it as a resource id.
				holder.commentNumTV.setText(itemInfo.getCommentNum()+"");
				holder.viewNumTV.setText(itemInfo.getViewNum()+"");
				holder.likeNumTV.setText(itemInfo.getLikeNum()+"");
				if(itemInfo.isDianPin()){ // 是否有点评
					// INVISIBLE keeps the icon's space, so the row layout stays the same with or
					// without the icon.
					holder.dianPinView.setVisibility(View.VISIBLE);
				}else{
					holder.dianPinView.setVisibility(View.INVISIBLE);
				}
				if(itemInfo.isLike()){ // 是否点过赞
					holder.likeView.setBackgroundResource(R.drawable.playbox_more_icon_like);
				}else{
					holder.likeView.setBackgroundResource(R.drawable.playbox_more_icon_unlike);
				}
				// Only the exact status string "3" shows the audit label; any other value hides it
				// with GONE, so it takes no space.
				if(itemInfo.getAuditstatus().equals("3")){ // 审核中
					holder.auditTV.setVisibility(View.VISIBLE);
				}else{
					holder.auditTV.setVisibility(View.GONE);
				}	
				// Type 0 hides the popularity icon, and types 1 to 3 show it with the matching
				// icon_rq_01 to icon_rq_03 drawable, e.g. type 2 shows icon_rq_02; any other value
				// hides it and leaves its background as it was.
				switch (itemInfo.getRenQiType()) {
				case 0:
					holder.renQiClassView.setVisibility(View.GONE);
					holder.renQiClassView.setBackgroundResource(R.drawable.icon_rq_01);
					break;
				case 1:
					holder.renQiClassView.setVisibility(View.VISIBLE);
					holder.renQiClassView.setBackgroundResource(R.drawable.icon_rq_01);
					break;
				case 2:
					holder.renQiClassView.setVisibility(View.VISIBLE);
					holder.renQiClassView.setBackgroundResource(R.drawable.icon_rq_02);
					break;
				case 3:
					holder.renQiClassView.setVisibility(View.VISIBLE);
					holder.renQiClassView.setBackgroundResource(R.drawable.icon_rq_03);
					break;
				default:
					holder.renQiClassView.setVisibility(View.GONE);
					break;
				}
			}
		} catch (Exception e) {
			// Errors are only logged, so a failing row is still returned with the fields set
			// before the failure.
			Log.e(TAG, e.toString());
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView videoIV; //缩略图
		ImageView headIV;  //头像
		TextView peopleNameTV;  //名字
		TextView updateTimeTV;  //更新时间
		TextView commentTV;     //评论内容
		TextView commentNumTV; //评论数目
		TextView viewNumTV; //观看数目
		TextView likeNumTV;  // 喜欢数目
		View renQiClassView; //人气的icon
		View dianPinView;   // 点评icon
		View likeView;// 视频的喜欢按钮
		View auditTV;// 审核中
	}

}

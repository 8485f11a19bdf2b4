/*
 * Shows video comments as rows with head picture, author name, date text and comment body, reading
 * each VideoCommentUiBean from the list passed to the constructor. Teacher comments get an extra
 * marker view and red text, while other comments hide the marker and use black. The like view
 * follows the bean's like flag. Rows are reused through a ViewHolder kept in the row's tag.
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

import com.solroza.app.bean.VideoCommentUiBean;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.edu.student.R;

import java.util.ArrayList;

public class VideoCommentListAdapter extends ArrayAdapter<VideoCommentUiBean> {
	private static final String TAG = VideoCommentListAdapter.class.getSimpleName();
	private final LayoutInflater mInflater;
	private ArrayList<VideoCommentUiBean> mDataArray;
	private Context mContext;

	public VideoCommentListAdapter(Context context, ArrayList<VideoCommentUiBean> array) {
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
		return position;
	}

	@Override
	public VideoCommentUiBean getItem(int position) {
		return mDataArray.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			VideoCommentUiBean itemInfo = getItem(position);
			ViewHolder holder;

			// A row is inflated only when none is offered for reuse; its child views are looked up
			// once and cached in the holder, so reused rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.video_comment_item, null);
				holder = new ViewHolder();
				holder.headIV = (ImageView) convertView.findViewById(R.id.img_head);
				holder.peopleNameTV = (TextView) convertView.findViewById(R.id.text_view_people_name);
				holder.updateTimeTV = (TextView) convertView.findViewById(R.id.text_view_time);
				holder.commentTV = (TextView) convertView.findViewById(R.id.text_view_comment);
				holder.msView = convertView.findViewById(R.id.view_teacher);
				holder.likeView = convertView.findViewById(R.id.view_like);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Populate the text
			if (itemInfo != null) {
				ImageLoaderUtil.displayHead(itemInfo.getHeadPicUrl(), holder.headIV,
						R.drawable.icon_head_default);
				holder.peopleNameTV.setText(itemInfo.getName());
				holder.updateTimeTV.setText(itemInfo.getTimeShow());
				holder.commentTV.setText(itemInfo.getComment());
				// INVISIBLE rather than GONE keeps the like view's space, so the row layout does
				// not shift between liked and unliked comments.
				if (itemInfo.isLike()) {
					holder.likeView.setVisibility(View.VISIBLE);
				} else {
					holder.likeView.setVisibility(View.INVISIBLE);
				}
				// Visibility and color are set in both branches because a reused row still carries
				// the settings of the comment it showed before.
				if(itemInfo.isTeacher()){					
					holder.msView.setVisibility(View.VISIBLE);
					holder.commentTV.setTextColor(mContext.getResources().getColor(R.color.red));
				}else {
					holder.msView.setVisibility(View.GONE);	
					holder.commentTV.setTextColor(mContext.getResources().getColor(R.color.black));
				}
			}
		} catch (Exception e) {
			// Any error while filling the row is only logged; the row is returned with whatever
			// was set before the failure.
			Log.e(TAG, e.toString());
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView headIV;
		TextView peopleNameTV;
		TextView updateTimeTV;
		TextView commentTV;
		View msView; // 麦霸
		View likeView;
	}
}

/*
 * Lists every teacher returned by HomeHttpApi.selectAllTeacher and opens a RongIM private chat
 * with the teacher the user taps. initView binds the list and its click handler, and then initData
 * attaches the adapter and starts the request. The adapter, the click handler and the response
 * callback all read the shared mData field, so the list shows whatever that field holds when it is
 * next redrawn.
 */
package com.solroza.app.ui.fragment.home.msg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.home.TeacherEntity;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.http.ex.HomeHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.edu.student.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class FragmentAllTeacher extends BaseFragment {

	ListView lv;

	StudentAdapter mAdapter;

	List<TeacherEntity> mData = new ArrayList<TeacherEntity>();

	@Override
	protected void prepareCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.frag_student);
	}

	@Override
	protected void initView() {
		lv = (ListView) findViewById(R.id.lv_kb);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the teacher's mobile number as the chat target id and the nickname as the
				// chat title, taking both from the same mData position that the adapter drew.
				RongIM.getInstance().startPrivateChat(getActivity(), mData.get(position).getMobile(), mData.get(position).getNickname());
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mAdapter = new StudentAdapter();
		lv.setAdapter(mAdapter);
		requstData();
	}

	public void requstData() {
		showLoadingDialog();
		HomeHttpApi httpApi = new HomeHttpApi(getActivity());
		httpApi.selectAllTeacher(new HttpResponeListener<TeacherEntity>() {

			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status);
			}

			@Override
			public void responeData(CommonResponse<TeacherEntity> t) {
				dismissLoadingDialog();
				// The callback replaces the list instead of adding to it. This still works because
				// getCount, getItem and getView read the mData field on every call, so
				// notifyDataSetChanged makes the adapter use the new list.
				mData = t.getResList();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	class StudentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflates a row and caches its two child views in a Holder tag only when there is no
			// recycled view. Recycled rows reuse the cached lookups, and both fields are set again
			// below for the current position.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.view_list_student, null);
				holder = new Holder();
				holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
				holder.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.txtName.setText(mData.get(position).getNickname());
			ImageLoaderUtil.displayHead(mData.get(position).getPicture(), holder.imgHead, R.drawable.icon_head_default);
			return convertView;
		}

		class Holder {
			ImageView imgHead;
			TextView txtName;
		}

	}

}

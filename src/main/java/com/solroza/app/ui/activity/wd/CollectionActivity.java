/*
 * Lists the user's collected items: initData attaches the adapter and requestData fetches the
 * collection, replacing mData with the server's list and refreshing the ListView. Each row shows a
 * nickname, a subject name and a head image, and the adapter reads mData on every call, so
 * swapping in a new list needs only notifyDataSetChanged.
 */
package com.solroza.app.ui.activity.wd;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.CollectionEntity;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.edu.student.R;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity{

	protected ListView lvOrder;

	CreditAdapter mAdapter = new CreditAdapter();
	int type = 0;
	
	/**
	 * Shared by requestData and the adapter; the field is reassigned on each response, not filled
	 * in place.
	 */
	List<CollectionEntity> mData=new ArrayList<CollectionEntity>();
	
	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_collection);
	}

	@Override
	protected void initView() {
		lvOrder = (ListView) findViewById(R.id.lv_order);
		lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CollectionEntity entity=mData.get(position);
				
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("我的收藏");
		lvOrder.setAdapter(mAdapter);
		requestData();
	}

	public void requestData(){
		// Empties whichever list the field currently holds before a new request is sent.
		mData.clear();
		showLoadingDialog();
		new UserHttpApi(mContext).getMyCollection( new HttpResponeListener<CollectionEntity>() {

			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status, tip);
			}

			@Override
			public void responeData(CommonResponse<CollectionEntity> t) {
				dismissLoadingDialog();
				// The response list object becomes the backing list; getCount and getView see it
				// because they read the field each time.
				mData = t.getResList();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	class CreditAdapter extends BaseAdapter {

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
			// Positions double as ids, so ids only stay stable while the list is unchanged.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are inflated once and then recycled; the Holder stored as the view tag saves
			// repeating findViewById on reuse.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.view_list_collection, null);
				holder = new Holder();
				holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
				holder.txtTip = (TextView) convertView.findViewById(R.id.txt_tip);
				holder.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			CollectionEntity pe = mData.get(position);
			holder.txtName.setText(pe.getNickname());
			holder.txtTip.setText(pe.getSubjectname());
			ImageLoaderUtil.displayHead(pe.getPicture(), holder.imgHead,R.drawable.icon_head_default);
			return convertView;
		}
		
		class Holder {
			TextView txtName, txtTip;
			ImageView imgHead;
		}

	}
	
}

/*
 * Profile screen: when data loads, it fetches the user record for the mobile number kept in
 * preferences, caches it as JSON, stores the user id and shows the name, the info line and the
 * head picture, also placing the record in AppContext. Taps on the head, order and wallet areas
 * arrive at onClick, and taps on the setting rows arrive at onSetClick; each opens another
 * activity. Only the head tap waits for a result, under request code 101, which onActivityResult
 * uses to refresh the name and picture.
 */
package com.solroza.app.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solroza.app.application.AppContext;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.VideoListActivity;
import com.solroza.app.ui.activity.wd.CollectionActivity;
import com.solroza.app.ui.activity.wd.CreditActivity;
import com.solroza.app.ui.activity.wd.WalletActivity;
import com.solroza.app.ui.activity.wd.XuefenActivity;
import com.solroza.app.ui.activity.wd.info.StudentInfoActivity;
import com.solroza.app.ui.activity.wd.order.OrderListActivity;
import com.solroza.app.ui.activity.wd.quest.QuestListActivity;
import com.solroza.app.ui.activity.wd.set.SettingActivity;
import com.solroza.app.ui.activity.wd.xj.XuejiActivity;
import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.ui.view.set.ImageSettingsItem;
import com.solroza.app.ui.view.set.SettingsItem;
import com.solroza.app.util.FileUtil;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuLinearLayout;

public class FragmentMine extends BaseFragment implements SettingsItem.OnSettingClickListener{

	
	
	/**
	 * Setting rows; each is bound to onSetClick in initView and told apart there by its view id.
	 */
	private ImageSettingsItem vXf,vTw,vXj,vXy,vSc,vSet,vVideo;
	/**
	 * Last user record received from the server; it is set only on a successful load.
	 */
	UserInfo uinfo;
	private ImageView  imgHead;
	/**
	 * Plain click targets routed to onClick, not to onSetClick.
	 */
	private NeuLinearLayout linOrder,linWallet;
	private TextView  txtName,txtInfo;
	
	
	@Override
	protected void prepareCreate(Bundle arg0) {
		setFragmentContentView(R.layout.frag_mine);
	}

	@Override
	protected void initView() {
		vXf=(ImageSettingsItem)findViewById(R.id.v_user_xf);
		vTw=(ImageSettingsItem)findViewById(R.id.v_user_tw);
		vXj=(ImageSettingsItem)findViewById(R.id.v_user_xj);
		vXy=(ImageSettingsItem)findViewById(R.id.v_user_xy);
		vSc=(ImageSettingsItem)findViewById(R.id.v_user_sc);
		vSet=(ImageSettingsItem)findViewById(R.id.v_user_sz);
		vVideo=(ImageSettingsItem)findViewById(R.id.v_my_video);
		
		imgHead=(ImageView)findViewById(R.id.img_user_head);
		linOrder=(NeuLinearLayout)findViewById(R.id.lin_user_menu_1);
		linWallet=(NeuLinearLayout)findViewById(R.id.lin_user_menu_2);
		txtName=(TextView)findViewById(R.id.txt_user_name);
		txtInfo=(TextView)findViewById(R.id.txt_user_info);
		
		// The head area and the order and wallet panels use the standard click listener, so their
		// ids must be handled in onClick; the setting rows use their own listener, so their ids
		// belong in onSetClick.
		findViewById(R.id.rel_head).setOnClickListener(this);
		linOrder.setOnClickListener(this);
		linWallet.setOnClickListener(this);
		vXf.setOnSettingClickListener(this);
		vTw.setOnSettingClickListener(this);
		vXj.setOnSettingClickListener(this);
		vXy.setOnSettingClickListener(this);
		vSc.setOnSettingClickListener(this);
		vSet.setOnSettingClickListener(this);
		vVideo.setOnSettingClickListener(this);
	}

	@Override
	protected void initData(Bundle args) {
		initUserInfo();
	}
	private void initUserInfo(){
		// The dialog is closed in responeData after the UI is filled; on failure, control goes to
		// showLoadDataErr instead.
		showLoadingDialog();
		// An empty string is sent when no mobile number has been stored.
		new UserHttpApi(getActivity()).getUserInfo(
				preUtil.getString("mobile", ""),
				new HttpResponeListener<UserInfo>() {

					@Override
					public void responeFail(ResponeStatus status, String msg) {
						showLoadDataErr(status);
					}

					@Override
					public void responeData(CommonResponse<UserInfo> entity) {
						uinfo =entity.getBody();
						// updateUICache reads this JSON back under the same file name, so both
						// names must stay equal; the id is also kept in preferences under
						// "userId".
						FileUtil.saveCacheFile(getActivity(), "userinfo_cache", new Gson().toJson(uinfo));
						preUtil.put("userId", uinfo.getId());
						updateUI(uinfo);
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * AppContext is set first so the shared record matches what the views show; the default head
	 * drawable is passed to displayHead with the picture.
	 */
	public void updateUI(UserInfo info){
		AppContext.getInstance().setUserInfo(info);
		txtName.setText(info.getNickname());
		txtInfo.setText(info.getStudeninfo());
		ImageLoaderUtil.displayHead(info.getPicture(), imgHead, R.drawable.icon_head_default);
	}
	
	/**
	 * Rebuilds the UI from the JSON written by initUserInfo without a network call, so it needs an
	 * earlier successful load to have written the cache.
	 */
	public void updateUICache(){
		String temp=FileUtil.readCacheFile(getActivity(), "userinfo_cache");
		UserInfo info =new Gson().fromJson(temp, UserInfo.class);
		AppContext.getInstance().setUserInfo(info);
		updateUI(info);
	}
	@Override
	public void onSetClick(View v) {
		switch(v.getId()){
		case R.id.v_user_xf:
			startActivity(getActivity(),XuefenActivity.class);
			break;
		case R.id.v_user_tw:
			startActivity(getActivity(),QuestListActivity.class);			
			break;
		case R.id.v_user_xj:
			startActivity(getActivity(),XuejiActivity.class);
			break;
		case R.id.v_user_xy:
			startActivity(getActivity(),CreditActivity.class);
			break;
		case R.id.v_my_video:
			Intent intent=new Intent(getActivity(), VideoListActivity.class);
			// Type 1 is passed under "video_list_type"; this is the only target here that receives
			// an extra.
			intent.putExtra("video_list_type", 1);
			startActivity(intent);
			break;
		case R.id.v_user_sc:
			startActivity(getActivity(),CollectionActivity.class);
			break;
		case R.id.v_user_sz:
			startActivity(getActivity(),SettingActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_head:
			// Request code 101 must match the check in onActivityResult.
			startActivityForResult(getActivity(),StudentInfoActivity.class, 101);
			break;
		case R.id.lin_user_menu_1:
			startActivity(getActivity(),OrderListActivity.class);
			break;
		case R.id.lin_user_menu_2:
			startActivity(getActivity(),WalletActivity.class);
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		if(request == 101){
			// The name and picture come from whatever AppContext holds when the result arrives;
			// txtInfo is not refreshed here.
			UserInfo info =AppContext.getInstance().getUserInfo();
			if(info!=null){
				txtName.setText(info.getNickname());
				ImageLoaderUtil.displayHead(info.getPicture(), imgHead, R.drawable.icon_head_default);
			}
			// This runs after the AppContext values are applied, so a "name" extra in the result
			// wins over the stored nickname.
			if (data != null && data.getStringExtra("name") != null) {
				txtName.setText(data.getStringExtra("name"));
			}
		}
	}
	
}

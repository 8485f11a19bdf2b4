/*
 * Stand-in for RongCloud IMKit 2.x's io.rong.imkit.fragment.ConversationListFragment: a plain
 * ListView (built in code) of the in-memory conversations whose type the uri names
 * (rong://<pkg>/conversationlist?private=..&system=..), latest first.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {

	private Uri mUri;
	private ArrayAdapter<String> mAdapter;

	public void setUri(Uri uri) {
		mUri = uri;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only a plain list of titles here, whereas RongCloud's fragment shows avatars, latest
		// messages and unread counts and opens the chat on tap.
		ListView listView = new ListView(getActivity());
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(mAdapter);
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdapter.clear();
		for (Conversation c : RongIM.getInstance().getRongIMClient().getConversationList()) {
			if (mUri == null || mUri.getQueryParameter(c.getConversationType().getName()) != null) {
				mAdapter.add(getTitle(c));
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	private String getTitle(Conversation c) {
		UserInfo info = RongIM.getInstance().getUserInfoFromCache(c.getTargetId());
		if (info != null && info.getName() != null) {
			return info.getName();
		}
		return c.getConversationTitle() != null ? c.getConversationTitle() : c.getTargetId();
	}
}

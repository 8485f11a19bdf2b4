/*
 * Hosts a two-tab message screen that swaps child fragments into R.id.frag_msg. The
 * conversation-list tab is built and shown in initData. The teacher tab is created the first time
 * it is selected and reused after that. Button selection state records which tab is showing.
 */
package com.solroza.app.ui.fragment.home;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.ui.fragment.home.msg.FragmentAllTeacher;
import com.solroza.edu.student.R;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

public class FragmentMessage extends BaseFragment {

	ConversationListFragment fragConv;
	FragmentAllTeacher fragAll;

	Button btnHh;
	Button btnLxr;

	@Override
	protected void prepareCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.frag_message);
	}

	private void getMsgFragment() {

		fragConv = new ConversationListFragment();

		Uri uri = Uri.parse("rong://"
				+ getActivity().getApplicationInfo().packageName)
				.buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(
						Conversation.ConversationType.PRIVATE.getName(),
						"false")
				.appendQueryParameter(
						Conversation.ConversationType.SYSTEM.getName(), "true")
				.build();
		fragConv.setUri(uri);
	}

	@Override
	protected void initView() {
		btnHh = (Button) findViewById(R.id.btn_huihua);
		btnLxr = (Button) findViewById(R.id.btn_lxr);
		btnHh.setOnClickListener(this);
		btnLxr.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		btnHh.setSelected(true);
		getMsgFragment();
		instantiateFrament(R.id.frag_msg, fragConv);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_huihua) {
			// The selection check skips re-adding the fragment when its tab is already active.
			if (!btnHh.isSelected()) {
				btnHh.setSelected(true);
				btnLxr.setSelected(false);
				instantiateFrament(R.id.frag_msg, fragConv);
			}
		} else if (id == R.id.btn_lxr) {
			if (!btnLxr.isSelected()) {
				btnHh.setSelected(false);
				btnLxr.setSelected(true);
				// Created once and then reused, so switching back to this tab keeps the same
				// instance.
				if (fragAll == null) {
					fragAll = new FragmentAllTeacher();
				}
				instantiateFrament(R.id.frag_msg, fragAll);
			}
		}
	}

}

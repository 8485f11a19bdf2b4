/*
 * Hosts the teacher search in frag_search. With a "name" extra it goes straight to the results for
 * that URL-encoded name; otherwise it shows the search form, whose requests come back through
 * onSeacherAction and replace the form with a results fragment.
 */
package com.solroza.app.ui.activity.quest;

import android.os.Bundle;

import com.solroza.app.entity.home.SearchRequest;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.fragment.home.seach.FragmentSearchTResult;
import com.solroza.app.ui.fragment.home.seach.FragmentSearchTeacher;
import com.solroza.app.ui.listener.ChooseTeacherActionListener;
import com.solroza.edu.student.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 找老师
 */
public class SearchTeacherActivity extends BaseActivity implements ChooseTeacherActionListener {

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_zhaolaoshi);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData(Bundle savedInstance) {

		initTitle("找老师");
		String tName = getIntent().getStringExtra("name");
		// Only an absent extra shows the form; an empty name still runs a search.
		if (tName != null) {
			searchByName(tName);
		} else {
			instantiateFrament(R.id.frag_search, new FragmentSearchTeacher());
		}

	}

	@Override
	public void onSeacherAction(SearchRequest request) {
		instantiateFrament(R.id.frag_search, new FragmentSearchTResult(request));
	}

	public void searchByName(String name) {
		SearchRequest request = new SearchRequest();
		try {
			// If encoding threw, the request would carry no teacher name.
			request.setTeachername(URLEncoder.encode(name, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		instantiateFrament(R.id.frag_search, new FragmentSearchTResult(request));
	}
}

/*
 * Abstract base that loads the subject list through HomeHttpApi, caches it in mData, and shows it
 * in CourseSelectDialog. The user's choice is passed to the subclass's choose method.
 * showPickClick uses the cache when it is present; otherwise it fetches with a loading dialog and
 * then shows the picker. getSubject prefetches without any UI.
 */
package com.solroza.app.ui.activity.common;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.SubjectEntity;
import com.solroza.app.http.ex.HomeHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.fragment.dialog.CourseSelectDialog;

import java.util.List;

public abstract class PickSubjectActivity extends BaseActivity {

	/**
	 * null means the list is not loaded yet.
	 */
	protected List<SubjectEntity> mData;

	protected boolean noGrade = false;

	public void showPickClick() {
		// Any non-null list, even an empty one, is shown without refetching.
		if (mData != null) {
			showPickSubject();
		} else {
			regetSubject();
		}
	}

	/**
	 * 异步获取 数据
	 */
	public void getSubject() {
		HomeHttpApi homeHttpApi = new HomeHttpApi(mContext);
		// Failures are ignored, which leaves mData null, so the next showPickClick fetches again.
		homeHttpApi.getSubject(new HttpResponeListener<SubjectEntity>() {

			@Override
			public void responeFail(ResponeStatus respone, String errMsg) {
			}

			@Override
			public void responeData(CommonResponse<SubjectEntity> respone) {
				mData = respone.getResList();
			}
		});
	}

	public void regetSubject() {
		showLoadingDialog();
		HomeHttpApi homeHttpApi = new HomeHttpApi(mContext);
		homeHttpApi.getSubject(new HttpResponeListener<SubjectEntity>() {

			@Override
			public void responeFail(ResponeStatus respone, String errMsg) {
				// On failure the picker is not shown and mData is unchanged.
				showLoadDataErr(respone, errMsg);
			}

			@Override
			public void responeData(CommonResponse<SubjectEntity> respone) {
				dismissLoadingDialog();
				mData = respone.getResList();
				showPickSubject();
			}
		});
	}

	public void showPickSubject() {
		// The listener is attached after showDialog and forwards the chosen subject and grade.
		CourseSelectDialog csd = new CourseSelectDialog(mData);
		csd.showDialog(getSupportFragmentManager());
		csd.setOnChooseCourseListener(new CourseSelectDialog.OnChooseCourseListener() {

			@Override
			public void onChoose(SubjectEntity course, String grade) {
				choose(course, grade);
			}
		});
	}

	/**
	 * Receives the subject and grade string picked in the dialog.
	 */
	protected abstract void choose(SubjectEntity course, String grade);
}

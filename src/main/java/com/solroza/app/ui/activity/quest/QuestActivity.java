/*
 * Lets the user write a question, pick a subject and grade, choose a point value from seven toggle
 * views, optionally attach one photo, and submit it. The subject list is fetched quietly on start,
 * and fetched again with a loading dialog if it has not arrived when the subject button is tapped.
 * On submit, any attached photo is uploaded first. The upload callback is posted through mHandler
 * before saveDetailWithPic sends the question, and success closes the screen. The fields fen,
 * grade, subject and pic hold the choices that the submit path reads.
 */
package com.solroza.app.ui.activity.quest;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.course.SubjectEntity;
import com.solroza.app.http.ex.FindHttpApi;
import com.solroza.app.http.ex.HomeHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.common.PickPhotoActivity;
import com.solroza.app.ui.fragment.dialog.CourseSelectDialog;
import com.solroza.app.ui.fragment.dialog.ShowImageDialog;
import com.solroza.app.util.ImageLoaderUtil;
import com.solroza.app.util.ObjectUtil;
import com.solroza.app.util.image.UploadImageThread;
import com.solroza.edu.student.R;
import com.neusoft.app.ui.widget.NeuButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 提问
 */
public class QuestActivity extends PickPhotoActivity {
	private TextView txtTitle;
	int imgLength = 0;
	private NeuButton btnKm;
	private TextView txt10, txt20, txt40, txt60, txt80, txt100,txt120;
	private ImageView imgAdd, imgPicture;
	private EditText edit;
	/**
	 * Point value sent with the question; it starts at 10 to match txt10, which initData selects,
	 * and only the seven toggle cases change it.
	 */
	int fen = 10;
	/**
	 * Grade text set by choose(); it stays empty until a subject is picked and is sent
	 * URL-encoded.
	 */
	String grade = "";
	/**
	 * Local path of the attached photo, empty when none; showImage sets it, the delete listener
	 * clears it, and saveQuest branches on it.
	 */
	private String pic = "";
	/**
	 * Used to post the upload callback so saveDetailWithPic runs on the thread that created this
	 * handler.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_tiwen);
	}

	@Override
	protected void initView() {
		btnKm = (NeuButton) findViewById(R.id.btn_xzkm);
		txtTitle = getTextView(R.id.txt_subject);
		txt10 = getTextView(R.id.img_10);
		txt20 = getTextView(R.id.img_20);
		txt40 = getTextView(R.id.img_40);
		txt60 = getTextView(R.id.img_60);
		txt80 = getTextView(R.id.img_80);
		txt100 = getTextView(R.id.img_100);
		txt120 = getTextView(R.id.img_120);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgPicture = (ImageView) findViewById(R.id.img_quest);
		edit = (EditText) findViewById(R.id.edit_quest);
		imgAdd.setOnClickListener(this);
		txt10.setOnClickListener(this);
		txt20.setOnClickListener(this);
		txt40.setOnClickListener(this);
		txt60.setOnClickListener(this);
		txt80.setOnClickListener(this);
		txt100.setOnClickListener(this);
		txt120.setOnClickListener(this);
		btnKm.setOnClickListener(this);
		imgPicture.setOnClickListener(this);
		findViewById(R.id.btn_finish).setOnClickListener(this);

	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("提问题");
		// This initial selection must agree with the default fen of 10.
		txt10.setSelected(true);
		// Failures are ignored here, which leaves mData null so that showPickClick falls back to
		// regetSubject.
		getSubject();
	}

	/**
	 * Clears all seven toggles so that each click case can then mark exactly one as selected.
	 */
	private void resetF() {
		txt10.setSelected(false);
		txt20.setSelected(false);
		txt40.setSelected(false);
		txt60.setSelected(false);
		txt80.setSelected(false);
		txt100.setSelected(false);
		txt120.setSelected(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_finish:
			saveQuest();
			break;
		case R.id.btn_xzkm:
			showPickClick();
			break;
		case R.id.img_add:
			pickHead();
			break;
		case R.id.img_quest:
			// The dialog previews the current pic; deleting empties pic and swaps the views back
			// so the add button shows again.
			ShowImageDialog imgDialog = new ShowImageDialog(pic);
			imgDialog.setOnImageDelListener(new ShowImageDialog.OnImageDelListener() {

				@Override
				public void onDelImage() {
					pic = "";
					imgAdd.setVisibility(View.VISIBLE);
					imgPicture.setVisibility(View.GONE);
				}
			});
			imgDialog.showDialog(getSupportFragmentManager());
			break;
		// Each point case ignores taps on the selected view; otherwise it clears all, records the
		// value and selects this one, e.g. tapping 40 gives fen 40 with only txt40 selected.
		case R.id.img_10:
			if (!view.isSelected()) {
				resetF();
				fen = 10;
				view.setSelected(true);
			}
			break;
		case R.id.img_20:
			if (!view.isSelected()) {
				resetF();
				fen = 20;
				view.setSelected(true);
			}
			break;
		case R.id.img_40:
			if (!view.isSelected()) {
				resetF();
				fen = 40;
				view.setSelected(true);
			}
			break;
		case R.id.img_60:
			if (!view.isSelected()) {
				resetF();
				fen = 60;
				view.setSelected(true);
			}
			break;
		case R.id.img_80:
			if (!view.isSelected()) {
				resetF();
				fen = 80;
				view.setSelected(true);
			}
			break;
		case R.id.img_100:
			if (!view.isSelected()) {
				resetF();
				fen = 100;
				view.setSelected(true);
			}
			break;
		case R.id.img_120:
			if (!view.isSelected()) {
				resetF();
				fen = 120;
				view.setSelected(true);
			}
			break;
		default:
			break;
		}

	}

	// 选择科目
	public void showPickClick() {
		// mData stays null until a getSubject response has been stored.
		if (mData != null) {
			showPickSubject();
		} else {
			regetSubject();
		}
	}

	/**
	 * 科目
	 */
	protected List<SubjectEntity> mData;

	// 获得课程科目目录
	public void getSubject() {
		new HomeHttpApi(mContext).getSubject(new HttpResponeListener<SubjectEntity>() {

			@Override
			public void responeFail(ResponeStatus status, String tip) {
			}

			@Override
			public void responeData(CommonResponse<SubjectEntity> t) {
				mData = t.getResList();
			}
		});
	}

	// 获得课程科目目录
	public void regetSubject() {
		// The loading dialog is dismissed on success just before the picker opens.
		showLoadingDialog();
		new HomeHttpApi(mContext).getSubject(new HttpResponeListener<SubjectEntity>() {

			@Override
			public void responeFail(ResponeStatus status, String tip) {
				showLoadDataErr(status, tip);
			}

			@Override
			public void responeData(CommonResponse<SubjectEntity> t) {
				dismissLoadingDialog();
				mData = t.getResList();
				showPickSubject();
			}
		});
	}

	/**
	 * 选择科目
	 */
	public void showPickSubject() {
		CourseSelectDialog csd = new CourseSelectDialog(mData);
		csd.showDialog(getSupportFragmentManager());
		// The chosen subject and grade flow into choose().
		csd.setOnChooseCourseListener(new CourseSelectDialog.OnChooseCourseListener() {

			@Override
			public void onChoose(SubjectEntity sbject, String grade) {
				choose(sbject, grade);

			}
		});

	}

	private SubjectEntity subject;

	/**
	 * Hides the subject button, reveals the question body, and titles it grade plus subject name,
	 * e.g. "三年级" and "数学" give "三年级数学"; a null subject leaves just the grade.
	 */
	protected void choose(SubjectEntity sbject, String grade) {
		subject = sbject;
		btnKm.setVisibility(View.GONE);
		findViewById(R.id.lin_body).setVisibility(View.VISIBLE);
		this.grade = grade;
		String t = grade;
		if (sbject != null) {
			t += sbject.getName();
		}

		txtTitle.setText(t);
	}

	@Override
	public void showImage(String photo) {
		// A null or empty path is ignored, so any earlier photo stays attached.
		if (!ObjectUtil.isNullOrEmpty(photo)) {
			pic = photo;
			imgAdd.setVisibility(View.GONE);
			imgPicture.setVisibility(View.VISIBLE);
			ImageLoaderUtil.displayImage("file://" + photo, imgPicture, R.drawable.icon_image_default);
		}
	}

	public void saveQuest() {
		// Blank text only shows a toast and sends nothing.
		if (ObjectUtil.isNullOrEmpty(edit.getText().toString())) {
			showToast("请输入提问内容...");
		} else {
			showLoadingDialog();
			// Without a photo, the question is sent at once with an empty picture URL.
			if (ObjectUtil.isNullOrEmpty(pic)) {
				saveDetailWithPic("");
			} else {
				new UploadImageThread(pic).startUpload(new UploadImageThread.UploadCallback() {

					@Override
					public void callback(final String urls) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								saveDetailWithPic(urls);
							}
						});
					}
				});

			}

		}
	}

	public void saveDetailWithPic(String url) {
		// Sid stays 0 when no subject was chosen.
		int sid = 0;
		if (subject != null) {
			sid = subject.getId();
		}
		// encode a copy so a retry does not encode the grade twice
		String encodedGrade = grade;
		try {
			// UTF-8 is supported on every Java platform; if encoding ever threw, the raw grade
			// would be sent.
			encodedGrade = URLEncoder.encode(grade, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new FindHttpApi(mContext).saveQuestion(sid, edit.getText().toString(), url, fen, encodedGrade,
				new HttpResponeListener<String>() {

					@Override
					public void responeFail(ResponeStatus status, String tip) {
						showLoadDataErr(status, tip);
					}

					@Override
					public void responeData(CommonResponse<String> t) {
						// Success dismisses the loading dialog, confirms with a toast and closes
						// the screen.
						dismissLoadingDialog();
						showToast("提问成功");
						finish();
					}
				});
	}
}

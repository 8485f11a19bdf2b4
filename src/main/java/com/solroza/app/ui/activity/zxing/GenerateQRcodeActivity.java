/*
 * Reads the code type, id, version and nickname from the launching intent, then builds a
 * dash-joined string from the type, id and nickname. It encodes that string as a 350-pixel QR
 * bitmap and shows it with the nickname, the title and the hint text.
 */
package com.solroza.app.ui.activity.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.zxing.encoding.EncodingHandler;
import com.solroza.edu.student.R;

/**
 * 类说明：推荐好友等二维码生成
 * 
 */
public class GenerateQRcodeActivity extends BaseActivity{
	/**
	 * Intent extra keys read in initData.
	 */
	public static final String QRCODE_TYPE = "generate_qrcode";
	public static final String QRCODE_ID = "qrcode_id";
	public static final String QRCODE_VERSIONS = "qrcode_versions";
	public static final String NICKNAME="nick_name";
	
	public static final int FRIENDS_QRCODE = 1;
	public static final int ACTIVITY_QRCODE = 2;
	public static final int CLUB_QRCODE = 3;
	public static final int ROUTELIB_QRCODE = 4;
	public static final int LIVE_QRCODE = 7;
	

	private ImageView headImg;
	private TextView nickName;
	
	private int from ;
	private long userId;
	private int version;
	private String nickNameStr;

	private ImageView qrImg;
	private TextView hint;
	private String qrCodeContent;
	private String titleStr;
	private String hintStr;

	@Override
	protected void preparedCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_generate_qrcode);
	}

	@Override
	protected void initView() {
		headImg = (ImageView) findViewById(R.id.head_img);
		nickName = (TextView) findViewById(R.id.nickname_txt);
		qrImg = (ImageView) findViewById(R.id.qr_img);
		hint = (TextView) findViewById(R.id.hint_txt);

	}

	@Override
	protected void initData(Bundle savedInstance) {
		// Missing extras fall back to 0 for the type, id and version, and to null for the
		// nickname.
		from=getIntent().getIntExtra(QRCODE_TYPE, 0);
		userId=getIntent().getLongExtra(QRCODE_ID, 0);
		version=getIntent().getIntExtra(QRCODE_VERSIONS, 0);
		nickNameStr=getIntent().getStringExtra(NICKNAME);
		// This must run before the encoding below, because it is what fills qrCodeContent.
		getDataByType();
		initTitle(titleStr);

		nickName.setText(nickNameStr);
		
		// 生成二维码
		try {
			// The payload comes from getDataByType, e.g. type 1, id 42 and nickname "Ann" give
			// "1-42-Ann". A missing nickname gives "1-42-null" through string concatenation. If
			// encoding throws, the trace is printed and the image view is left empty.
			Bitmap qrCodeBitmap = EncodingHandler.createQRCode(qrCodeContent,
					350);
			qrImg.setImageBitmap(qrCodeBitmap);
		} catch (Exception e) {

			e.printStackTrace();
		}

		hint.setText(hintStr);
	}

	private void getDataByType(){
		
		// The three parts are joined by "-" in a fixed order: type, then user id, then nickname.
		qrCodeContent=from+"-"+userId+"-"+nickNameStr;
	}
	
	
	

}

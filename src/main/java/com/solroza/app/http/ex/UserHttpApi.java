/*
 * Builds GET request URLs for the student account endpoints and hands each one to the inherited
 * onGetData, together with a Gson Type for CommonResponse of the expected payload and the caller's
 * listener. The TypeToken payload and the listener's generic type name the same class in every
 * method. All methods except getUserInfo identify the student by the inherited userId field.
 * Profile, password, avatar and address writes all go to the same updateUserInfo endpoint, and
 * each call sends only its own fields.
 */
package com.solroza.app.http.ex;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.solroza.app.application.AppContext;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.CollectionEntity;
import com.solroza.app.entity.json.user.CreditEntity;
import com.solroza.app.entity.json.user.JifenEntity;
import com.solroza.app.entity.json.user.MyCreditEntity;
import com.solroza.app.entity.json.user.OrderEntity;
import com.solroza.app.entity.json.user.QuestionDetail;
import com.solroza.app.entity.json.user.QuestionEntity;
import com.solroza.app.entity.json.user.ScoreEntity;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.entity.json.user.WalletEntity;
import com.solroza.app.http.HttpApi;
import com.solroza.app.http.response.HttpResponeListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户相关接口
 */
public class UserHttpApi extends HttpApi {

	public UserHttpApi(Context mContext) {
		super(mContext);
	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfo(String mobile, HttpResponeListener<UserInfo> l) {
		// Looks the user up by mobile instead of userId; the number is appended exactly as passed.
		String url = "https://api.example:8080/powerplant/student/selectUserInfo?&mobile=" + mobile;
		// The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can
		// decode CommonResponse<UserInfo> and not a raw CommonResponse.
		onGetData(url, new TypeToken<CommonResponse<UserInfo>>() {
		}.getType(), l);

	}

	/**
	 * 保存名字信息
	 */
	public void saveUserNameInfo(String nick, String name, String sex, HttpResponeListener<String> l) {
		// Free-text names are percent-encoded as UTF-8, so spaces, ampersands or non-ASCII
		// characters stay inside their own query values; sex is appended as passed.
		try {
			nick = URLEncoder.encode(nick, "utf-8");
			name = URLEncoder.encode(name, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Sends only nickname, name and sex; the other updateUserInfo fields are not part of this
		// call.
		String url = "https://api.example:8080/powerplant/student/updateUserInfo?&id=" + userId + "&nickname=" + nick + "&name=" + name + "&sex=" + sex;
		onGetData(url, new TypeToken<CommonResponse<String>>() {
		}.getType(), l);
	}

	/**
	 * 保存个人信息
	 */
	public void saveUserInfo(String schoolName, String gradeName, String studeninfo, HttpResponeListener<String> l) {
		// All three text fields are encoded before concatenation, so an ampersand in a school name
		// cannot split the query.
		try {
			schoolName = URLEncoder.encode(schoolName, "utf-8");
			gradeName = URLEncoder.encode(gradeName, "utf-8");
			studeninfo = URLEncoder.encode(studeninfo, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = "https://api.example:8080/powerplant/student/updateUserInfo?&id=" + userId + "&schoolname=" + schoolName + "&gradename=" + gradeName + "&studeninfo=" + studeninfo;
		onGetData(url, new TypeToken<CommonResponse<String>>() {
		}.getType(), l);
	}
	
	/**
	 * 保存个人信息
	 */
	public void saveUserInfo(String NewPassword,HttpResponeListener<String> l) {
		// This overload of saveUserInfo sends only the new password as the pass parameter, without
		// URL encoding.
		String url = "https://api.example:8080/powerplant/student/updateUserInfo?&id=" + userId + "&pass=" + NewPassword;
		onGetData(url, new TypeToken<CommonResponse<String>>() {
		}.getType(), l);
	}
	/**
	 * 保存头像
	 */
	public void saveUserHead(String picture, HttpResponeListener<String> l) {
		try {
			// The picture value is encoded whole, so any '/', '?' or '&' it holds is escaped and
			// does not alter this query.
			picture = URLEncoder.encode(picture, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = "https://api.example:8080/powerplant/student/updateUserInfo?" + "id=" + userId + "&picture=" + picture;
		onGetData(url, new TypeToken<CommonResponse<String>>() {
		}.getType(), l);
	}

	/**
	 * 保存地址
	 */
	public void saveAddr(String province, String city, String county, String address, HttpResponeListener<String> l) {
		try {
			// Only the free-form address is encoded; province, city and county are appended as
			// passed.
			address = URLEncoder.encode(address, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = "https://api.example:8080/powerplant/student/updateUserInfo?" + "id=" + userId + "&province=" + province + "&city=" + city + "&county=" + county + "&address=" + address;
		onGetData(url, new TypeToken<CommonResponse<String>>() {

		}.getType(), l);
	}

	/**
	 * 保存分数
	 */
	public void saveScore(int subjectid, String time, String score, String rank, HttpResponeListener<String> l) {
		// The student is sent as studentid and not id; subjectid is an int, while time, score and
		// rank are appended as given.
		String url = "https://api.example:8080/powerplant/student/saveScore?&subjectid=" + subjectid + "&studentid=" + userId + "&time=" + time + "&score=" + score + "&rank=" + rank;
		onGetData(url, new TypeToken<CommonResponse<String>>() {
		}.getType(), l);
	}

	/**
	 * 获取个人分数
	 */
	public void getMyScroe(HttpResponeListener<ScoreEntity> l) {
		String url = "https://api.example:8080/powerplant/student/selectScore?&id=" + userId;
		onGetData(url, new TypeToken<CommonResponse<ScoreEntity>>() {
		}.getType(), l);
	}

	/**
	 * 意见反馈
	 */
	public void saveAdvice(String content, HttpResponeListener<String> l) {
		try {
			content = URLEncoder.encode(content, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The timestamp is taken at call time in the device's default time zone, with minute
		// precision.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String url = "https://api.example:8080/powerplant/student/saveAdvice?&studentid=" + userId + "&content=" + content + "&createtime=" + sdf.format(new Date());
		onGetData(url, new TypeToken<CommonResponse<String>>() {
		}.getType(), l);
	}
	
	/**
	 * 更换手机号码
	 */
	public void updateMobile(String sessionid,String code, String phone,HttpResponeListener<String> l){
		// Sends the currently stored mobile, or an empty string if preferences hold none,
		// alongside the new phone, plus the sessionid and code for verification; apptype is fixed
		// at 1.
		String url = "https://api.example:8080/powerplant/student/updateMobile?" + "id=" +  userId + "&apptype=1&sessionid=" +sessionid 
				+"&code="+ code +"&mobile="+AppContext.getInstance().getPreUtils().getString("mobile", "")+"&phone="+phone;
		onGetData(url, new TypeToken<CommonResponse<String>>() {
		}.getType(), l);
	}
	
	/**
	 * 我的订单
	 */
	public void getMyOrder(int type,HttpResponeListener<OrderEntity> l){
		String url = "https://api.example:8080/powerplant/student/selectOrders?&id=" + userId;
		// A type of 0 or below omits the filter; for example, type 2 adds "&type=2" after the id.
		if(type > 0){
			url +="&type="+type;
		}
		onGetData(url, new TypeToken<CommonResponse<OrderEntity>>() {
		}.getType(), l);
	}
	
	/**
	 * 我的收藏
	 */
	public void getMyCollection(HttpResponeListener<CollectionEntity> l){
		String url = "https://api.example:8080/powerplant/student/selectCollection?&id=" + userId;
		onGetData(url, new TypeToken<CommonResponse<CollectionEntity>>() {
		}.getType(), l);
	}
	
	/**
	 * 个人课程
	 */
	public void getPersonCredit(int type,HttpResponeListener<CreditEntity> l){
		String url = "https://api.example:8080/powerplant/student/selectMyCredit?" + "id=" + userId;
		// Uses the same type-filter rule as getMyOrder.
		if(type > 0){
			url +="&type="+type;
		}
		
		onGetData(url, new TypeToken<CommonResponse<CreditEntity>>() {
		}.getType(), l);
	}
	
	/**
	 * 我的课程
	 */
	public void getMyCredit(int type,HttpResponeListener<MyCreditEntity> l){
		String url = "https://api.example:8080/powerplant/student/selectCredit?" + "id=" + userId;
		// Uses the same type-filter rule, but against the selectCredit endpoint and decoding into
		// MyCreditEntity.
		if(type > 0){
			url +="&type="+type;
		}
		onGetData(url, new TypeToken<CommonResponse<MyCreditEntity>>() {
		}.getType(), l);
	}
	
	/**
	 * 专区问答列表
	 */
	public void getMyQuest(HttpResponeListener<QuestionEntity> l){
		String url = "https://api.example:8080/powerplant/student/selectQuestion?&id=" + userId;
		onGetData(url, new TypeToken<CommonResponse<QuestionEntity>>() {
		}.getType(), l);
	}
	
	/**
	 * 专区问答详情
	 */
	public void getMyQuestDetail(int questId,HttpResponeListener<QuestionDetail> l){
		// Sends both the student id and the question id qid.
		String url = "https://api.example:8080/powerplant/student/selectQuestionDetail?&id=" + userId+"&qid="+questId;
		onGetData(url, new TypeToken<CommonResponse<QuestionDetail>>() {
		}.getType(), l);
	}
	
	/**
	 * 选择答案
	 */
	public void chooseAnwser(String aid,int qid,HttpResponeListener<String> l){
		// The answer id is a String and the question id an int; both are appended as given.
		String url = "https://api.example:8080/powerplant/student/chooseAnwser?id=" + userId+"&qid="+qid+"&aid="+aid;
		onGetData(url, new TypeToken<CommonResponse<String>>() {
		}.getType(), l);
	}
	
	/**
	 * 获取积分信息
	 */
	public void getMyJifen(HttpResponeListener<JifenEntity> l){
		String url = "https://api.example:8080/powerplant/student/selectMyScore?id=" + userId;
		onGetData(url, new TypeToken<CommonResponse<JifenEntity>>() {
		}.getType(), l);
	}
	
	/**
	 * 获取钱包信息
	 */
	public void getMyWallet(HttpResponeListener<WalletEntity> l){
		String url = "https://api.example:8080/powerplant/student/selectStudentPrice?id=" + userId;
		onGetData(url, new TypeToken<CommonResponse<WalletEntity>>() {
		}.getType(), l);
	}
	
}

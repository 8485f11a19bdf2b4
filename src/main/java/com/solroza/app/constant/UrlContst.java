/*
 * Collects server endpoint addresses as compile-time string constants, grouped into nested classes
 * by feature area. Each endpoint is SERVER_URL plus a path, and all but GET_ABOUT_URL end with '?'
 * so a caller can append query parameters straight after it. Constants are read as
 * UrlContst.UrlUser.NAME, with no instance created.
 */
package com.solroza.app.constant;

public class UrlContst {
	/**
	 * Base for every nested-class endpoint; it ends with '/', so each path appended below starts
	 * without one. Changing it moves all of them but not the two share addresses, which repeat the
	 * host as literal text.
	 */
	public static final String SERVER_URL = "https://api.host.example:8080/";
	
	/**
	 * Written out in full rather than built from SERVER_URL, so a host change has to be made here
	 * and on the next line as well.
	 */
	public static final String SHARE_VIEDO_URL="https://api.host.example:8080/powerplant/share.jsp";
	public static final String SHARE_WEB_URL="https://api.host.example:8080/version/appVersion";
	
	/**
	 * Declared as inner rather than static nested classes, yet their static final String fields
	 * are constant expressions, which Java allows, so no outer instance is needed to read them.
	 */
	public class UrlVerify{
		//获取验证码  
		public final static String GETCODE_URL= SERVER_URL+"powerplant/student/getCode?";
		//注册
		public final static String REGISTER_URL = SERVER_URL+"powerplant/student/register?";
		//登录
		public final static String LOGIN_URL = SERVER_URL+"powerplant/student/login?";
		//忘记密码
		public final static String LOSEPASS_URL = SERVER_URL+"powerplant/student/losePass?";
		//修改用户信息
		public final static String UPDATEUSERINFO_URL = SERVER_URL+"powerplant/student/updateUserInfo?";
		//获取版本号
		public final static String LOADVERSION_URL = SERVER_URL+"powerplant/student/loadVersion?";
	}
	
	/**
	 * Home-screen lookups plus collection and order writes, all under the powerplant/student/
	 * prefix.
	 */
	public class UrlHome{
		//请求课程
		public final static String GET_COURSER_URL = SERVER_URL+"powerplant/student/selectCourse?";
		//获取城市
		public final static String GET_CITY_URL = SERVER_URL+"powerplant/student/selectCity?";
		//根据科目获取老师(科目获取名师)
		public final static String GET_TEACHER_URL = SERVER_URL+"powerplant/student/selectTeacher?";
		//请求所有老师
		public final static String GET_ALLTEACHER_URL = SERVER_URL+"powerplant/student/selectAllTeacher?";
		//获取科目
		public final static String GET_SUBJECT_URL= SERVER_URL+"powerplant/student/selectSubject?";
		//保存收藏
		public final static String SAVE_COLLECTION_URL = SERVER_URL+"powerplant/student/saveCollection?";
		//获取评论
		public final static String GET_PRAISE_URL = SERVER_URL+"powerplant/student/selectPraise?";
		//删除收藏
		public final static String DEL_COLLECTION_URL = SERVER_URL+"powerplant/student/deleteCollection?";
		//保存订单
		public final static String SAVE_ORDER_URL = SERVER_URL+"powerplant/student/saveOrder?";
	}
	public class UrlFind{
		
		//上传问题
		public static final String UPLOAD_QUESTION_URL = SERVER_URL+"powerplant/student/saveQuestion?";
		// 签到 
		public static final String SIGN_URL = SERVER_URL+"powerplant/student/saveSign?";
		// 获取当前签到状态
		public static final String GET_SING_STATUS_URL = SERVER_URL+"powerplant/student/selectSign?";

	}
	
	/**
	 * Course endpoints; SELECTORDERSDETAIL_URL is the only one here on the teacher path instead of
	 * the student path.
	 */
	public class UrlCourse{
		//评论课程
		public final static String SAVE_PRAISE_URL = SERVER_URL+ "powerplant/student/savePraise?";
		//获取老师上课时间
		public final static String SELECTTEACHERCLASSTIME_URL=SERVER_URL+"powerplant/student/selectTeacherClassTime?";
		//请求请假
		public final static String QINGJIA_URL=SERVER_URL+"powerplant/student/updateClassTime?";
		//获取推荐老师上课日期
		public final static String GET_CLASS_URL =SERVER_URL+ "powerplant/student/selectClass?";
		public final static String SELECTORDERSDETAIL_URL =SERVER_URL+ "powerplant/teacher/selectOrdersDetail?";
	}
	
	/**
	 * Mixes student and teacher paths: GET_COURSE_URL uses teacher/. GET_ABOUT_URL alone lacks the
	 * trailing '?', so parameters appended to it get no separator unless the caller adds one.
	 */
	public class UrlUser{
		//关于
		public final static String GET_ABOUT_URL = SERVER_URL+"powerplant/student/selectAbout";
		//获取我的积分详情
		public final static String GET_MYCREDIT_URL = SERVER_URL+"powerplant/student/selectMyCredit?";
		//获取学生积分
		public final static String GET_PERSON_CREDIT_URL = SERVER_URL+"powerplant/student/selectCredit?";
		//获取老师课程
		public final static String GET_COURSE_URL = SERVER_URL+"powerplant/teacher/selectTeacherCourse?";
		//如果未购买就增加积分
		public final static String ADD_SCORE_URL = SERVER_URL+"powerplant/student/saveScore?";
		//保存输入手机号
		public final static String UPDATE_MOBILE_URL = SERVER_URL+"powerplant/student/updateMobile?";
		//收藏的课程
		public final static String GET_COLLECTION_URL = SERVER_URL+"powerplant/student/selectCollection?";
		//根据学生id获取个人信息
		public final static String GET_USERINFO_URL = SERVER_URL+"powerplant/student/selectUserInfo?";
		//修改密码
		public final static String UPDATE_PASS_URL = SERVER_URL+"powerplant/student/updatePass?";
		
		/**
		 * Points at selectQuestion on the student path; GET_QUESTIONDETAIL_URL below uses
		 * selectQuestionDetail.
		 */
		public final static String GET_MYQUEST_URL = SERVER_URL+"powerplant/student/selectQuestion?";
		// 存储意见反馈
		public final static String SAVE_ADVICE_URL = SERVER_URL + "powerplant/student/saveAdvice?";
		// 存储老师提出的问题答案
		public final static String CHOOSE_ANSWER_URL = SERVER_URL + "powerplant/student/chooseAnwser?";
		// 获取问题的详情
		public final static String GET_QUESTIONDETAIL_URL = SERVER_URL+ "powerplant/student/selectQuestionDetail?";
		// 获取学生订单列表
		public final static String SELECT_ORDER_URL = SERVER_URL+ "powerplant/student/selectOrders?";
		// 修改订单
		public final static String UPDATEORDER_URL = SERVER_URL+ "powerplant/student/updateOrder?";
		// 获取积分兑换记录
		public final static String SELECTMYSCORE_URL = SERVER_URL+ "powerplant/student/selectMyScore?";
		// 获取积分规则
		public final static String SELECTCHARGE_URL = SERVER_URL+ "powerplant/student/selectCharge?";
		//请求尖子生分数
		public final static String SELECTPRICE_URL=SERVER_URL+"powerplant/student/selectStudentPrice?";
		//尖子生每日打开积分
		public final static String GET_MYSCORE_URL=SERVER_URL+"powerplant/student/selectScore?";
	}
	
}

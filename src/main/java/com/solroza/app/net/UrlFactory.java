/*
 * Builds the request URLs for the video, comment, like and view, upload and teacher endpoints by
 * joining a shared base prefix, an endpoint path and a query string. Each method creates a fresh
 * ParamBuilder and chains one call per parameter. String concatenation then invokes the builder's
 * toString, which ends every builder-made query with a fixed deviceId pair. Most methods read the
 * current user id from the AppContext singleton and send it as studentId. Free-text values are
 * URL-encoded as UTF-8 before being chained; the other values go in as given.
 */
package com.solroza.app.net;

import com.solroza.app.application.AppContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlFactory {
	/**
	 * Base of every URL built here; it is a public non-final static, so any reassignment changes
	 * all URLs built afterwards.
	 */
	public static String PREFIX = "https://server.example:8080";
	
	/**
	 * Type 1 selects the selectvideo endpoint with a type=0 filter, and any other type selects the
	 * list endpoint; orderby 1 sorts by time and any other value sorts by like. For type 1,
	 * orderby 2 and user 7 the query is orderby=like&studentId=7&type=0& followed by the deviceId
	 * pair.
	 */
	public static String getVideoList(int type,int orderby) {
		int userId = AppContext.getInstance().getUserId();
		ParamBuilder builder = new ParamBuilder();
		String queryStr;
		if(type == 1){
			if(orderby==1){
				queryStr = PREFIX + "/powerplant/video/selectvideo?" + builder.orderby("time").studentId(userId+"").type(0);
			}else{
				queryStr = PREFIX + "/powerplant/video/selectvideo?" + builder.orderby("like").studentId(userId+"").type(0);
			}
		}else{
			if(orderby==1){
				// In this branch studentId is chained before orderby, so the parameter order
				// differs from the selectvideo branch.
				queryStr = PREFIX + "/powerplant/video/list/?" + builder.studentId(userId+"").orderby("time");
			}else{
				queryStr = PREFIX + "/powerplant/video/list/?" + builder.studentId(userId+"").orderby("like");
			}
		}
		return queryStr;
	}
	
	public static String getVideoCommentList(int videoId) {
		AppContext.getInstance().getUserId();
		ParamBuilder builder = new ParamBuilder();
		String queryStr = PREFIX + "/powerplant/video/selectreview?" +  builder.videoId(videoId+"");
		return queryStr;
	}
	
	/**
	 * A like sends like=1 and an unlike sends like=-1, both to the same updatevideo endpoint that
	 * updateVideoView uses.
	 */
	public static String updateVideoLike(int videoId,boolean isLike) {
		int studentId = AppContext.getInstance().getUserId();
		ParamBuilder builder = new ParamBuilder();
		String like = "-1";
		if(isLike){
			like = "1";
		}
		String queryStr = PREFIX + "/powerplant/video/updatevideo?" +  builder.videoId(videoId+"").studentId(studentId+"").like(like);
		return queryStr;
	}
	
	/**
	 * Reports one view by sending view=1 to updatevideo, with no like parameter.
	 */
	public static String updateVideoView(int videoId) {
		int studentId = AppContext.getInstance().getUserId();
		ParamBuilder builder = new ParamBuilder();
		String queryStr = PREFIX + "/powerplant/video/updatevideo?" +  builder.videoId(videoId+"").studentId(studentId+"").view("1");
		return queryStr;
	}
	
	public static String addViewComment(int videoId,String content) {
		int studentId = AppContext.getInstance().getUserId();
		ParamBuilder builder = new ParamBuilder();
		String content_code = "";
		// The text is encoded here because ParamBuilder.content appends its value raw; if UTF-8
		// were reported unsupported, the content would go out empty.
		try {
			content_code = URLEncoder.encode(content,"utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String queryStr = PREFIX + "/powerplant/video/addreview?" +  builder.videoId(videoId+"").studentId(studentId+"").content(content_code);
		return queryStr;
	}
	
	/**
	 * Returns the bare upload path with no query string, so this is the only URL here without the
	 * deviceId pair.
	 */
	public static String addUploadFileUrl() {
		AppContext.getInstance().getUserId();
		String queryStr = PREFIX + "/powerplant/video/upload";
		return queryStr;
	}
	
	/**
	 * 获取点评老师
	 */
	public static String getTeacherList() {
		AppContext.getInstance().getUserId();
		ParamBuilder builder = new ParamBuilder();
		// Requests only teachers with teachertype=1.
		String queryStr = PREFIX + "/powerplant/student/selectReviewTeacher?" + builder.teachertype("1");
		return queryStr;
	}
	
	/**
	 * 上传视频
	 */
	public static String addVideo(int teacherId,String url,String description) {
		int userId = AppContext.getInstance().getUserId();
		ParamBuilder builder = new ParamBuilder();
		String url_code = "";
		// The url and the description are encoded in separate try blocks, so a failure on one
		// leaves the other encoded; either falls back to an empty value.
		try {
			url_code = URLEncoder.encode(url,"utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String description_code = "";
		try {
			description_code = URLEncoder.encode(description,"utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String queryStr;
		// teacherId is sent only when it is positive; for zero or a negative id the parameter is
		// left out.
		if(teacherId > 0){
			queryStr = PREFIX + "/powerplant/video/save?" + builder.studentId(userId+"").teacherId(teacherId+"").url(url_code).description(description_code);
		}else{
			queryStr = PREFIX + "/powerplant/video/save?" + builder.studentId(userId+"").url(url_code).description(description_code);
		}
		return queryStr;
	}
	

	/**
	 * Accumulates key=value& pairs in call order in its own buffer; the buffer is never cleared,
	 * so every pair chained so far stays in the output.
	 */
	public static class ParamBuilder{
		StringBuilder sb = new StringBuilder();
		static String INV ="&";
		
		/**
		 * Raw append with no separator or encoding; the named setters use it to add the key, the
		 * value and the trailing separator.
		 */
		public ParamBuilder append(String key) {
			sb.append(key);
			return this;
		}
		
		public ParamBuilder deviceId(String value) {
			return append("deviceId=")
					.append(value).append(INV);
		} 
		public ParamBuilder loginToken(String value) {
			return append("loginToken=")
					.append(value).append(INV);
		} 

		public ParamBuilder sign(String value) {
			return append("sign=")
					.append(value).append(INV);
		}
		
		public ParamBuilder phone(String value) {
			return append("phone=").append(value).append(INV);
		}
		
		public ParamBuilder password(String value) {
			return append("password=").append(value).append(INV);
		}
		
		public ParamBuilder newPassword(String value) {
			// The new password is passed through MD5Util.MD5 and lower-cased before it is sent,
			// while password goes out raw.
			return append("newPassword=").append(MD5Util.MD5(value).toLowerCase()).append(INV);
		}
		
		public ParamBuilder username(String value) {
			return append("username=").append(value).append(INV);
		}
		
		public ParamBuilder email(String value) {
			return append("email=").append(value).append(INV);
		}
		
		public ParamBuilder name(String value) {
			return append("name=").append(value).append(INV);
		}
		
		public ParamBuilder Id(String value) {
			return append("id=").append(value).append(INV);
		}
		
		public ParamBuilder start(String value) {
			return append("start=").append(value).append(INV);
		}
		
		public ParamBuilder end(String value) {
			return append("end=").append(value).append(INV);
		}
		
		public ParamBuilder offset(int value) {
			return append("offset=").append(value+"").append(INV);
		}
		
		public ParamBuilder pageCount(int value) {
			return append("pageCount=").append(value+"").append(INV);
		}
		
		/**
		 * city is the only setter that URL-encodes its own value; on failure it sends an empty
		 * city.
		 */
		public ParamBuilder city(String value) {
			String value_code = "";
			try {
				value_code = URLEncoder.encode(value,"utf8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return append("city=").append(value_code).append(INV);
		}
		
		public ParamBuilder videoId(String value) {
			return append("videoId=").append(value).append(INV);
		}
		
		public ParamBuilder djId(String value) {
			return append("djId=").append(value).append(INV);
		}
		
		public ParamBuilder userToken(String value) {
			return append("userToken=").append(value).append(INV);
		}
		
		/**
		 * Writes the literal true or false, unlike like, which the factory fills with 1 or -1.
		 */
		public ParamBuilder isLike(boolean value) {
			String str;
			if(value){
				str = "true";
			}else{
				str = "false";
			}
			return append("isLike=").append(str).append(INV);
		}
		
		public ParamBuilder orderby(String value) {
			return append("orderby=").append(value).append(INV);
		}
		
		public ParamBuilder type(int value) {
			return append("type=").append(value+"").append(INV);
		}
		
		public ParamBuilder like(String value) {
			return append("like=").append(value).append(INV);
		}
		
		public ParamBuilder view(String value) {
			return append("view=").append(value).append(INV);
		}
		
		public ParamBuilder teacherId(String value) {
			return append("teacherId=").append(value).append(INV);
		}
		
		public ParamBuilder content(String value) {
			return append("content=").append(value).append(INV);
		}
		
		public ParamBuilder teachertype(String value) {
			return append("teachertype=").append(value).append(INV);
		}

		public ParamBuilder description(String value) {
			return append("description=").append(value).append(INV);
		}
		public ParamBuilder studentId(String value) {
			return append("studentId=").append(value).append(INV);
		}
		public ParamBuilder url(String value) {
			return append("url=").append(value).append(INV);
		}
		/**
		 * Closes the query with a fixed deviceId pair, which also follows the separator left by
		 * the last setter; the pair is written into sb itself, so calling toString again yields it
		 * twice.
		 */
		@Override
		public String toString() {
			sb.append("deviceId=").append(123 + "");
			return sb.toString();
		}
	}
}

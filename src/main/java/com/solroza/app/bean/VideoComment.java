/*
 * Holds one video comment with separate name, id and picture fields for a teacher author and a
 * student author, and converts it to a VideoCommentUiBean for display. The teacher id decides
 * which set is used: a positive id selects the teacher fields, and anything else selects the
 * student fields.
 */
package com.solroza.app.bean;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class VideoComment {
	private int id;
	private String content = "";
	private int videoid;
	private long updatetime;
	private String tname = "";
	/**
	 * Defaults to 0, so a comment with no teacher id set is shown as a student's.
	 */
	private int teacherid = 0;
	private String video_des = "";
	private String sname = "";
	private int studentid = 0;
	private String spicture;
	private String tpicture;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getVideoid() {
		return videoid;
	}

	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public int getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(int teacherid) {
		this.teacherid = teacherid;
	}

	public String getVideo_des() {
		return video_des;
	}

	public void setVideo_des(String video_des) {
		this.video_des = video_des;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public int getStudentid() {
		return studentid;
	}

	public void setStudentid(int studentid) {
		this.studentid = studentid;
	}

	public String getSpicture() {
		return spicture;
	}

	public void setSpicture(String spicture) {
		this.spicture = spicture;
	}

	public String getTpicture() {
		return tpicture;
	}

	public void setTpicture(String tpicture) {
		this.tpicture = tpicture;
	}
	
	/**
	 * Builds a new display bean on each call and keeps this object as its tag.
	 */
	public VideoCommentUiBean changeToUiBean(){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		VideoCommentUiBean item = new VideoCommentUiBean();
		item.setTag(this);
		item.setComment(this.content);
		// Example: teacherid 7 gives tname, tpicture and both flags true, while teacherid 0 gives
		// sname, spicture and both flags false.
		if(this.teacherid>0){
			item.setName(this.tname);  
			item.setLike(true);  // 麦霸和点头
			item.setTeacher(true); // 是老师就是麦霸
			item.setHeadPicUrl(this.tpicture);
		}else{
			item.setName(this.sname); 
			item.setLike(false);     // 麦霸和点头都没有
			item.setTeacher(false);
			item.setHeadPicUrl(this.spicture);
		}
		// updatetime is read as milliseconds since the epoch and formatted as year-month-day in
		// the default time zone; 0 or a negative value shows an empty string.
		if(this.updatetime>0){
			Date now = new Date(this.updatetime);
			item.setTimeShow(df.format(now));
		}else{
			item.setTimeShow("");
		}
		return item;
	}
}

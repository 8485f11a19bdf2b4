/*
 * Display-ready fields for one comment on a video: comment text, commenter name, avatar URL,
 * display time, like and teacher flags, plus an untyped tag. It holds only getters and setters,
 * with no logic.
 */
package com.solroza.app.bean;

public class VideoCommentUiBean {
	/**
	 * Untyped slot for whatever object a caller attaches; readers must cast it back.
	 */
	private Object tag;
	private String comment;
	private String name;
	private boolean like;
	private boolean teacher;// 是否老师点评
	private String headPicUrl;
	private String timeShow;

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public boolean isTeacher() {
		return teacher;
	}

	public void setTeacher(boolean teacher) {
		this.teacher = teacher;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public String getTimeShow() {
		return timeShow;
	}

	public void setTimeShow(String timeShow) {
		this.timeShow = timeShow;
	}
}

/*
 * Display-ready fields for one video in a list: texts for name, comment and time, URLs for the
 * video picture and avatar, an audit status string, popularity type, comment, like and view
 * counts, and flags for whether there is a review and whether the viewer liked it, plus an untyped
 * tag. It holds only getters and setters with no logic.
 */
package com.solroza.app.bean;

public class VideoItemUiBean {
	/**
	 * Untyped slot for whatever object a caller attaches; readers must cast it back.
	 */
	private Object tag;
	private String comment;
	private String name;
	private String timeShow;
	private String videoPicUrl;
	private String headPicUrl;
	private String auditstatus;
	private int renQiType;// 人气
	/**
	 * Counts are plain ints with no bounds checks; the setters store whatever they are given.
	 */
	private int commentNum;
	private int likeNum;
	private int viewNum;
	private boolean dianPin;// 是否有点评
	private boolean like;// 是否点过赞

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

	public String getTimeShow() {
		return timeShow;
	}

	public void setTimeShow(String timeShow) {
		this.timeShow = timeShow;
	}

	public String getVideoPicUrl() {
		return videoPicUrl;
	}

	public void setVideoPicUrl(String videoPicUrl) {
		this.videoPicUrl = videoPicUrl;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public String getAuditstatus() {
		return auditstatus;
	}

	public void setAuditstatus(String auditstatus) {
		this.auditstatus = auditstatus;
	}

	public int getRenQiType() {
		return renQiType;
	}

	public void setRenQiType(int renQiType) {
		this.renQiType = renQiType;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public int getViewNum() {
		return viewNum;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

	public boolean isDianPin() {
		return dianPin;
	}

	public void setDianPin(boolean dianPin) {
		this.dianPin = dianPin;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}
}

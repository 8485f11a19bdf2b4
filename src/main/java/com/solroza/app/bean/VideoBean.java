/*
 * Plain data holder for one video entry: identity and URL, the uploader's name and avatar, a
 * description and update time, the viewer's like and review state, the like, review and view
 * counts, and an audit status. Every field has a getter and setter with no logic. The flags are
 * typed differently: islike is an int, while isreview and auditstatus are strings, so each must be
 * compared by its own type.
 */
package com.solroza.app.bean;

public class VideoBean {
	/**
	 * No field is initialized, so an unset int reads 0, the long reads 0 and an unset string reads
	 * null.
	 */
	private int id;
	private String url;
	private int islike;// 大于0 已点赞
	private String description;
	private String stusent;// 学生名称
	private long updatetime;
	private String isreview;// "1" 已点评
	private int review;// 评论数
	private int like;// 点赞数
	private int view;// 观看数
	private String auditstatus;// "3" 审核中
	private String spicture;// 学生头像

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIslike() {
		return islike;
	}

	public void setIslike(int islike) {
		this.islike = islike;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStusent() {
		return stusent;
	}

	public void setStusent(String stusent) {
		this.stusent = stusent;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public String getIsreview() {
		return isreview;
	}

	public void setIsreview(String isreview) {
		this.isreview = isreview;
	}

	public int getReview() {
		return review;
	}

	public void setReview(int review) {
		this.review = review;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public int getView() {
		return view;
	}

	public void setView(int view) {
		this.view = view;
	}

	public String getAuditstatus() {
		return auditstatus;
	}

	public void setAuditstatus(String auditstatus) {
		this.auditstatus = auditstatus;
	}

	public String getSpicture() {
		return spicture;
	}

	public void setSpicture(String spicture) {
		this.spicture = spicture;
	}
}

/*
 * Plain data holder for a teacher, with an integer id, a picture reference, a name and a major,
 * each with a getter and setter and no validation.
 */
package com.solroza.app.bean;

public class TeacherBean {
	private int teacherid;
	private String picture;
	private String name;
	private String major;

	public int getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(int teacherid) {
		this.teacherid = teacherid;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}
}

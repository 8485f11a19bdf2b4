/*
 * Response model that adds a list of TeacherBean entries to BaseModel, stored by reference through
 * its setter.
 */
package com.solroza.app.net;

import com.solroza.app.bean.TeacherBean;

import java.util.ArrayList;

public class TeacherListModel extends BaseModel{

	private ArrayList<TeacherBean> resList;

	public ArrayList<TeacherBean> getResList() {
		return resList;
	}

	public void setResList(ArrayList<TeacherBean> resList) {
		this.resList = resList;
	}
	
}

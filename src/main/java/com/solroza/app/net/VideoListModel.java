/*
 * Response model holding a list of VideoBean entries on top of BaseModel, stored by reference.
 */
package com.solroza.app.net;

import com.solroza.app.bean.VideoBean;

import java.util.ArrayList;

public class VideoListModel extends BaseModel{

	private ArrayList<VideoBean> resList;

	public ArrayList<VideoBean> getResList() {
		return resList;
	}

	public void setResList(ArrayList<VideoBean> resList) {
		this.resList = resList;
	}

}

/*
 * Response model that adds a list of VideoComment entries to BaseModel, stored by reference
 * through its setter.
 */
package com.solroza.app.net;

import com.solroza.app.bean.VideoComment;

import java.util.ArrayList;

public class VideoCommentListModel extends BaseModel{

	private ArrayList<VideoComment> resList;

	public ArrayList<VideoComment> getResList() {
		return resList;
	}

	public void setResList(ArrayList<VideoComment> resList) {
		this.resList = resList;
	}
	
}

/*
 * Callback that receives a built SearchRequest when a teacher search action fires.
 */
package com.solroza.app.ui.listener;

import com.solroza.app.entity.home.SearchRequest;

public interface ChooseTeacherActionListener {

    void onSeacherAction(SearchRequest request);


}

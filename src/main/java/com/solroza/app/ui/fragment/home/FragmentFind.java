/*
 * A screen of four setting rows: daily check-in, invite sharing, Q&A and a scanner. A check-in tap
 * shows a loading dialog and asks the server through checkSign whether the user has already
 * checked in today. A data response means yes, so the row is relabeled and its click listener
 * removed. The NO_DATA_BACK failure is treated as not yet checked in and leads to doQd. On
 * success, doQd stores the first second of today under "sing_time" and opens the check-in
 * activity. initData reads that same key at startup to disable the row when it matches today.
 */
package com.solroza.app.ui.fragment.home;

import android.os.Bundle;
import android.view.View;

import com.solroza.app.application.AppContext;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.SignEntity;
import com.solroza.app.http.ex.FindHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.quest.QuestActivity;
import com.solroza.app.ui.activity.wd.QianDaoActivity;
import com.solroza.app.ui.activity.zxing.MipcaActivityCapture;
import com.solroza.app.ui.fragment.BaseFragment;
import com.solroza.app.ui.view.set.ImageSettingsItem;
import com.solroza.app.ui.view.set.SettingsItem;
import com.solroza.app.util.DateUtil;
import com.solroza.app.util.share.ShareUtil;
import com.solroza.edu.student.R;

public class FragmentFind extends BaseFragment implements SettingsItem.OnSettingClickListener {

    /**
     * Each row sends its clicks to onSetClick, which tells the rows apart by view id.
     */
    private ImageSettingsItem setQD, setInvent, setTw, sys;

    @Override
    protected void prepareCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.frag_find);
    }

    @Override
    protected void initView() {
        setQD = (ImageSettingsItem) findViewById(R.id.v_find_qd);
        setInvent = (ImageSettingsItem) findViewById(R.id.v_find_invent);
        setTw = (ImageSettingsItem) findViewById(R.id.v_find_tw);
        sys = (ImageSettingsItem) findViewById(R.id.v_find_sao);
        sys.setOnSettingClickListener(this);
        setQD.setOnSettingClickListener(this);
        setInvent.setOnSettingClickListener(this);
        setTw.setOnSettingClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //检查签到状态，今天是否已经签到
        if (preUtil.getLong("sing_time", 0L) != 0L) {
            long todayTime = DateUtil.getTodayFirstSecond()
                    - preUtil.getLong("sing_time", 0L);
            if (todayTime == 0) {
                // Removing the listener makes the row ignore further taps.
                setQD.setOnSettingClickListener(null);
                setQD.setName("今日已签到");
            }
        }
    }

    @Override
    public void onSetClick(View v) {
        switch (v.getId()) {
            case R.id.v_find_qd:
                qiandao();// 签到
                break;
            case R.id.v_find_tw:// 问答模块
                this.startActivity(getActivity(), QuestActivity.class);
                break;
            case R.id.v_find_sao:// 扫一扫
                this.startActivity(getActivity(), MipcaActivityCapture.class);
                break;
            case R.id.v_find_invent:
                ShareUtil.showShare(getActivity());
                break;
        }
    }

    public void qiandao() {
        // The loading dialog stays up across both calls on the NO_DATA_BACK path and is dismissed
        // in doQd's success handler.
        showLoadingDialog();
        new FindHttpApi(getActivity()).checkSign(
                new HttpResponeListener<String>() {

                    @Override
                    public void responeFail(ResponeStatus status, String tip) {
                        switch (status) {
                            case NO_NETWORK_STAUS:
                                AppContext.showToast("网络连接异常...");
                                dismissLoadingDialog();
                                break;
                            case NO_DATA_BACK:
                                showToast(tip);
                                // NO_DATA_BACK is read as not checked in today, so the check-in
                                // request is sent next.
                                doQd();// 去签到
                                break;
                            case NO_DATA_DECORD_ERROR:
                                AppContext.showToast("解析数据数据失败...");
                                dismissLoadingDialog();
                                break;
                            case NO_SERVER_RESPONE:
                                AppContext.showToast("服务器未响应...");
                                dismissLoadingDialog();
                                break;
                        }
                    }

                    @Override
                    public void responeData(CommonResponse<String> t) {
                        // Only the row on screen changes here. "sing_time" is written only by
                        // doQd, so on the next initData the row is active again unless a value for
                        // today was saved earlier.
                        showToast("今日已签到");
                        setQD.setOnSettingClickListener(null);
                        setQD.setName("今日已签到");
                        dismissLoadingDialog();
                    }
                });
    }

    public void doQd() {
        new FindHttpApi(getActivity()).sign(new HttpResponeListener<SignEntity>() {

            @Override
            public void responeFail(ResponeStatus status, String tip) {
                // Reporting the error, and any handling of the loading dialog, is left to the base
                // class.
                showLoadDataErr(status);
            }

            @Override
            public void responeData(CommonResponse<SignEntity> t) {
                dismissLoadingDialog();
                showToast("签到成功");
                // The click listener stays attached here, so another tap starts qiandao again.
                setQD.setName("今日已签到");
                // Stores the same value that initData compares against, so the row starts disabled
                // for the rest of today.
                preUtil.put("sing_time", DateUtil.getTodayFirstSecond());
                startActivity(getActivity(), QianDaoActivity.class);
            }
        });
    }

}

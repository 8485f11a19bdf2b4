/*
 * Splash screen that starts ConnectService, waits SWITCH_ACTIVITY_DELAY_TIME ms and then opens the
 * next screen. It opens HomeActivity if "login_agian" is still 0 and a mobile number is stored,
 * and LoginActivity otherwise. It then finishes itself, so back does not return here.
 */
package com.solroza.app.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.activity.verify.LoginActivity;
import com.solroza.app.ui.service.ConnectService;
import com.solroza.app.util.LogUtil;
import com.solroza.app.util.ObjectUtil;
import com.solroza.edu.student.R;

public class WelcomeActivity extends BaseActivity {

    private final int SWITCH_ACTIVITY_DELAY_TIME = 1000;

    @Override
    protected void preparedCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // 启动连接服务
        startService(new Intent(mContext, ConnectService.class));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String m=preUtil.getString("mobile", "");
                LogUtil.e("--->"+m);
                // A non-zero flag, set to 2 by HomeActivity's exit and disabled-account dialogs,
                // forces the login screen even when a mobile number is saved.
                if (preUtil.getInt("login_agian", 0)==0) {
                    if(ObjectUtil.isNullOrEmpty(preUtil.getString("mobile", ""))){
                        startActivity(mContext, LoginActivity.class);
                    }else{
                        startActivity(mContext, HomeActivity.class);
                    }
                }else{
                    startActivity(mContext, LoginActivity.class);
                }
                finish();
            }
        }, SWITCH_ACTIVITY_DELAY_TIME);
    }

}

/*
 * Hosts the main screen: five bottom menu views switch one of five fragments into the same
 * container, and only the tapped menu is marked selected. On start it loads the user profile into
 * caches and the chat layer, connects chat, and pushes every teacher's name and picture to the
 * chat layer. It also asks the Umeng agent for updates and sends the stored mobile and password
 * again to detect a disabled account. A receiver for HOME_LOGIN_AGAIN, registered in initView and
 * unregistered in onDestroy, reacts to a login on another device; isFround, kept by onResume and
 * onPause, decides whether it closes quietly or asks the user. Both dialogs set "login_agian" to
 * 2, which WelcomeActivity reads to send the next launch to the login screen.
 */
package com.solroza.app.ui.activity.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.solroza.app.application.AppContext;
import com.solroza.app.entity.home.TeacherEntity;
import com.solroza.app.entity.json.CommonResponse;
import com.solroza.app.entity.json.user.UserInfo;
import com.solroza.app.http.ex.HomeHttpApi;
import com.solroza.app.http.ex.UserHttpApi;
import com.solroza.app.http.ex.VerifyHttpApi;
import com.solroza.app.http.response.HttpResponeListener;
import com.solroza.app.http.response.ResponeStatus;
import com.solroza.app.ui.activity.ActivityManager;
import com.solroza.app.ui.activity.BaseActivity;
import com.solroza.app.ui.fragment.home.FragmentCourse;
import com.solroza.app.ui.fragment.home.FragmentFind;
import com.solroza.app.ui.fragment.home.FragmentHome;
import com.solroza.app.ui.fragment.home.FragmentMessage;
import com.solroza.app.ui.fragment.home.FragmentMine;
import com.solroza.app.ui.view.HomeMenuView;
import com.solroza.app.util.DataCleanManager;
import com.solroza.app.util.FileUtil;
import com.solroza.app.util.ObjectUtil;
import com.solroza.app.util.chat.ChatUtil;
import com.solroza.edu.student.R;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

/***
 *
 * 主入口页面
 *
 */
public class HomeActivity extends BaseActivity implements HomeMenuView.OnMenuClickLisenter {
    /**
     * Broadcast action handled by mReceiver.
     */
    public static final String HOME_LOGIN_AGAIN = "home_login_again";
    /**
     * True for 2000 ms after the first back press; a second press within that window exits.
     */
    private boolean isExit = false;
    HomeMenuView menuHome;
    HomeMenuView menuFind;
    HomeMenuView menuMsg;
    HomeMenuView menuUser;
    HomeMenuView menuCourse;
    FragmentCourse frgCourse;
    FragmentHome frgHome;
    FragmentFind frgFind;
    FragmentMessage frgMsg;
    FragmentMine frgMine;
    /**
     * In the background it clears all activities, marks the connection down and finishes; in the
     * foreground it shows the offline dialog instead.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (HOME_LOGIN_AGAIN.equals(action)) {
                if (!isFround) {
                    clearAllActivity();
                    AppContext.getInstance().setConenct(false);
                    finish();
                } else {
                    showConnectOffLine();
                }
            }
        }
    };
    private boolean isFround;

    @Override
    protected void preparedCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void initView() {
        menuHome = (HomeMenuView) findViewById(R.id.menu_home);
        menuFind = (HomeMenuView) findViewById(R.id.menu_find);
        menuMsg = (HomeMenuView) findViewById(R.id.menu_msg);
        menuUser = (HomeMenuView) findViewById(R.id.menu_user);
        menuCourse = (HomeMenuView) findViewById(R.id.menu_course);
        // Each fragment is created once here and reused on every tab switch.
        frgMine = new FragmentMine();
        frgHome = new FragmentHome();
        frgCourse = new FragmentCourse();
        frgMsg = new FragmentMessage();
        frgFind = new FragmentFind();
        menuHome.setOnMenuClickLisenter(this);
        menuCourse.setOnMenuClickLisenter(this);
        menuUser.setOnMenuClickLisenter(this);
        menuMsg.setOnMenuClickLisenter(this);
        menuFind.setOnMenuClickLisenter(this);
        // 注册广播
        registerB();
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // The home tab is shown and marked selected first.
        instantiateFrament(R.id.frag_home, frgHome);
        menuHome.setSelected(true);
        // 初始化 个人信息
        initUserInfo();
        // 连接融云
        ChatUtil.connectRong(mContext);
        initAllUserInfo();
        // 初始化版本更新

        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        // Update checks run on any network, and a found update pops up by itself.
        UmengUpdateAgent.update(getApplicationContext());
        // 登陆
        requestLogin();
    }

    private void initUserInfo() {
        UserHttpApi api = new UserHttpApi(mContext);
        // Looks the profile up by the stored mobile number, or an empty string if none is saved.
        api.getUserInfo(preUtil.getString("mobile", ""), new HttpResponeListener<UserInfo>() {

            @Override
            public void responeFail(ResponeStatus status, String tip) {
                showLoadDataErr(status, tip);

            }

            @Override
            public void responeData(CommonResponse<UserInfo> response) {
                UserInfo uinfo = response.getBody();
                // On success the profile is cached as JSON in "userinfo_cache" and its id and
                // nickname go to preferences. The app-wide context holds the profile, and the chat
                // layer gets the user's own name and picture, keyed by mobile.
                FileUtil.saveCacheFile(mContext, "userinfo_cache",
                        new Gson().toJson(uinfo));
                preUtil.put("userId", uinfo.getId());
                preUtil.put("my_nickname", uinfo.getNickname());
                AppContext.getInstance().setUserInfo(uinfo);
                ChatUtil.refreshUserInfo(uinfo.getMobile(), uinfo.getNickname(), uinfo.getPicture());

                // The loading dialog is dismissed only here, on success.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onMenuClick(HomeMenuView view) {
        int id = view.getId();

        // Tapping the menu that is already selected does nothing; otherwise all five are cleared
        // before the tapped one is set, so exactly one stays selected.
        if (!view.isSelected()) {
            menuHome.setSelected(false);
            menuFind.setSelected(false);
            menuMsg.setSelected(false);
            menuUser.setSelected(false);
            menuCourse.setSelected(false);
            view.setSelected(true);
            if (id == R.id.menu_home) {
                instantiateFrament(R.id.frag_home, frgHome);
            } else if (id == R.id.menu_course)
                instantiateFrament(R.id.frag_home, frgCourse);
            else if (id == R.id.menu_find) {
                instantiateFrament(R.id.frag_home, frgFind);
            } else if (id == R.id.menu_msg) {
                instantiateFrament(R.id.frag_home, frgMsg);
            } else if (id == R.id.menu_user) {
                instantiateFrament(R.id.frag_home, frgMine);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!isExit) {

            isExit = true;
            showToast("再按一次美因");
            // Resets the flag after 2000 ms, so a later single press shows the warning again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            clearAllActivity();
            finish();

        }
    }

    /**
     * Offline dialog, built once by showConnectOffLine and reused on later calls.
     */
    AlertDialog erroD;

    public void initAllUserInfo() {
        HomeHttpApi api = new HomeHttpApi(mContext);

        // Failures are ignored. On success, each teacher with a non-empty mobile has their name
        // and picture refreshed in the chat layer, keyed by that mobile.
        api.selectAllTeacher(new HttpResponeListener<TeacherEntity>() {

            @Override
            public void responeFail(ResponeStatus status, String tip) {


            }

            @Override
            public void responeData(CommonResponse<TeacherEntity> response) {

                List<TeacherEntity> slist = response.getResList();
                for (TeacherEntity se : slist) {
                    if (!ObjectUtil.isNullOrEmpty(se.getMobile())) {

                        String phone = se.getMobile();
                        ChatUtil.refreshUserInfo(phone, se.getNickname(), se.getPicture());
                    }
                }
            }

        });
    }

    private void registerB() {
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HOME_LOGIN_AGAIN);
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read by mReceiver to choose between closing quietly and asking the user.
        isFround = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFround = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerB in initView.
        unregisterReceiver(mReceiver);
    }

    public void showConnectOffLine() {
        // The dialog is built only on the first call, so repeated broadcasts show the same dialog
        // instead of stacking new ones.
        if (erroD == null) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle("温馨提示");
            ab.setMessage("您的美因老师账号在其他设备登录，是否重新登录");
            // Not cancelable, so the user must pick one of the two buttons.
            ab.setCancelable(false);
            ab.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Sends the reconnect action and closes the dialog; nothing else changes in
                    // this activity.
                    sendBroadcast(new Intent("connect_status_reconnect"));
                    dialog.dismiss();

                }
            });
            ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ActivityManager.getActivityManager().popAllActivity();
                    AppContext.getInstance().setConenct(false);
                    // Makes WelcomeActivity route the next launch to LoginActivity.
                    preUtil.put("login_agian", 2);

                }
            });

            erroD = ab.create();
            // The system alert window type lets the dialog appear above other windows; on Android
            // this needs the overlay permission.
            erroD.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        erroD.show();

    }

    public void requestLogin() {

        VerifyHttpApi api = new VerifyHttpApi(mContext);
        // Sends the stored credentials again. Success is ignored, and only a NO_DATA_BACK failure
        // is treated as a disabled account.
        api.login(preUtil.getString("mobile", ""), preUtil.getString("passwd", ""), new HttpResponeListener<String>() {

            @Override
            public void responeData(CommonResponse<String> response) {


            }

            @Override
            public void responeFail(ResponeStatus status, String tip) {
                if (status == ResponeStatus.NO_DATA_BACK) {
                    showFobiden();
                }


            }
        });
    }

    public void showFobiden() {
        AlertDialog.Builder ab = new AlertDialog.Builder(HomeActivity.this);
        ab.setTitle("温馨提示");
        ab.setMessage("该账号已被管理员禁用，请联系管理员");
        ab.setCancelable(false);
        ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The mobile number is read before the wipe and written back after it, so besides
                // the login_agian flag it is the only stored value that survives.
                String moblie = preUtil.getString("mobile", "");
                DataCleanManager.cleanApplicationData(mContext);
                preUtil.clear();
                clearAllActivity();
                ChatUtil.logout();
                preUtil.put("mobile", moblie);
                // Same routing flag as in showConnectOffLine.
                preUtil.put("login_agian", 2);


            }
        });

        ab.show();
    }
}

/*
 * Background service that connects the chat client to the Rong IM server when app broadcasts ask
 * for it. On creation it registers a receiver for two actions. The connect action runs
 * connectRong, which connects only when a stored token exists and the shared AppContext connected
 * flag is false. The reconnect action runs reConnectRong, which connects unconditionally. Both
 * success paths set that flag and install extra listeners through RongCloudEvent. A connection
 * status listener clears the flag and broadcasts a login-again request when this device is kicked
 * offline, so a later connect broadcast will connect again.
 */
package com.solroza.app.ui.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.solroza.app.application.AppContext;
import com.solroza.app.util.LogUtil;
import com.solroza.app.util.ObjectUtil;
import com.solroza.app.util.chat.RongCloudEvent;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;

public class ConnectService extends Service {

    /**
     * Broadcast actions this service reacts to; senders must use these exact strings, because they
     * are the only actions in the registered filter.
     */
    public static final String CONNECT_STATUS_CONNECT = "connect_status_connect";
    public static final String CONNECT_STATUS_RECONNECT = "connect_status_reconnect";


    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts are handled only while
     * the service exists. The filter admits only the two actions, so the contains check in the
     * second branch is reached only by the reconnect action.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("-----onReceive-----" + intent.getAction());
            if (CONNECT_STATUS_CONNECT.equals(intent.getAction())) {
                connectRong();
            } else if (CONNECT_STATUS_RECONNECT.contains(intent.getAction())) {
                reConnectRong();
            }
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null makes this a start-only service; clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        register();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("-----------------onStartCommand-----");
        return super.onStartCommand(intent, flags, startId);
    }

    public void connectRong() {
        String token = AppContext.getInstance().getPreUtils().getString("token", "");
        // A missing token reads back as empty and skips connecting, though the status listener
        // below is still attached.
        if (!ObjectUtil.isNullOrEmpty(token)) {
            // The flag is set by the success callbacks and cleared by the status listener below,
            // so repeated connect broadcasts do not open a second connection while connected.
            if (!AppContext.getInstance().isConenct) {
                LogUtil.e("----connectRong->");
                RongIM.connect(token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        Log.e("onTokenIncorrect", "-----------------onTokenIncorrect-----");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode arg0) {
                        Log.e("onError", "-----------------onError-----" + arg0);
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        Log.e("onSuccess", "-----------------onSuccess-----" + arg0);
                        AppContext.getInstance().setConenct(true);
                        RongCloudEvent.getInstance().setOtherListener();

                    }
                });
            }

        }
        // Runs whether or not a connect was started, so each connect broadcast attaches a new
        // status listener when the client exists.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient();
            RongIMClientWrapper.setConnectionStatusListener(new MyConnectionStatusListener());
        }
    }

    public void reConnectRong() {
        // Unlike connectRong, this neither checks the token for emptiness nor consults the
        // connected flag, and it attaches no status listener.
        String token = AppContext.getInstance().getPreUtils().getString("token", "");
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("onTokenIncorrect", "-----------------onTokenIncorrect-----");
            }

            @Override
            public void onError(RongIMClient.ErrorCode arg0) {
                Log.e("onError", "-----------------onError-----" + arg0);
            }

            @Override
            public void onSuccess(String arg0) {
                Log.e("onSuccess", "-----------------onSuccess-----" + arg0);
                AppContext.getInstance().setConenct(true);
                RongCloudEvent.getInstance().setOtherListener();
            }
        });
    }

    public void register() {
        LogUtil.e("-register--->");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECT_STATUS_CONNECT);
        intentFilter.addAction(CONNECT_STATUS_RECONNECT);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }


    private class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            LogUtil.e("-----------------connectionStatus-----" + connectionStatus);

            switch (connectionStatus) {
                case KICKED_OFFLINE_BY_OTHER_CLIENT: //当前用户在其他设备上登录，此设备被踢下线
                    // Marks the need to log in again in preferences and announces it with the
                    // home_login_again broadcast; clearing the flag afterwards lets the next
                    // connect broadcast connect again.
                    AppContext.getInstance().getPreUtils().put("login_agian", 1);
                    sendBroadcast(new Intent("home_login_again"));
                    AppContext.getInstance().setConenct(false);
                    break;

                // All other statuses are only logged.
                default:
                    break;
            }

        }
    }

}

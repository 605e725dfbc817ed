/*
 * Reacts to connectivity-change broadcasts by bringing the IM channel back. If the broadcast does
 * not report lost connectivity and JQIMService's disconnect flag is clear, it asks
 * IColleagueClient to connect the channel, then calls init(...).start() on the client. It then
 * starts JQIMService through the context held by JQIMCacheUtil.
 */
package com.velnevik.icolleague2.imservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.core.IColleagueClient;
import com.velnevik.icolleague2.imservice.core.JQIMNetWork;
import com.velnevik.icolleague2.imservice.core.JQIMService;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;

/**
 * 网络监听广播，当网络变化时候重连
 */
public class JQIMNetChangeReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            try {
                // With no connectivity the method returns at once, so neither a reconnect nor the
                // service start happens.
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    // 网络断开
                    return;
                }
                // 未设置断开标志时才进行重连
                if (!JQIMService.disConnect) {
                    // A link JQIMNetWork reports as connected is reconnected only if the cached
                    // status is neither success nor connecting, so a live or in-progress
                    // connection is not restarted.
                    if(JQIMNetWork.getInstance().isConnected()){
                        if(!StatusCode.CONNECT_SUCCESS.equals(JQIMCacheUtil.getInstance().getConnectStatus())
                                &&!StatusCode.CONNECTTING.equals(JQIMCacheUtil.getInstance().getConnectStatus())){
                            IColleagueClient.getInstance().connectChannel("网络变化重连 ");
                        }
                    }else{
                        IColleagueClient.getInstance().connectChannel("网络变化重连 ");
                    }
                    // Runs after either branch, even when connectChannel was skipped.
                    IColleagueClient.getInstance().init("网络变化重连 ").start();
                }
                // Also reached when the disconnect flag is set.
                JQIMCacheUtil.getInstance().getmContext().startService(new Intent(JQIMCacheUtil.getInstance().getmContext(), JQIMService.class));
            } catch (Exception e) {
                // Any failure from the client calls or startService is only printed, and the
                // broadcast returns normally.
                e.printStackTrace();
            }
        }
    }
}

/*
 * A started service that initializes GooglePayManager with itself as context while a user is
 * logged in. It stops when the user is logged out or when a CloseServiceEvent is posted on the
 * EventBus. It registers with the bus in onCreate and unregisters in onDestroy.
 */
package com.torrora.android.sdk

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrelia.login.GameDataManager
import com.torrora.android.sdk.account.GooglePayManager

class OrderCheckService : Service() {
    companion object {
        fun startService(context: Context) {
            // Each start reruns the login check in onStartCommand, so GooglePayManager.init can
            // run more than once while the service lives.
            val intent = Intent(context.applicationContext, OrderCheckService::class.java)
            context.startService(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("GSOrderCheckService", "onCreate")
        EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("GSOrderCheckService", "onStartCommand ")
        if (GameDataManager.authToken == null || GameDataManager.userData == null) {
            //如果用户已经退出登录，则停止服务
            stopSelf()
        } else {
            GooglePayManager.getInstance().init(this)
        }
        // Restart behaviour is whatever the base Service returns.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returning null means clients cannot bind; the service is only driven through startService.
     */
    override fun onBind(intent: Intent): IBinder? {
        Log.d("GSOrderCheckService", "onBind")
        return null
    }

    /**
     * Delivered on the main thread. Any code that posts a CloseServiceEvent to the default bus
     * stops the service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseServiceEvent(event: CloseServiceEvent) {
        Log.d("GSOrderCheckService", "Stop Service")
        stopSelf()
    }

    override fun onDestroy() {
        Log.d("GSOrderCheckService", "onDestroy")

        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    class CloseServiceEvent
}

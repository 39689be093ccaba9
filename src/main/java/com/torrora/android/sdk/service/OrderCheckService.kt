/*
 * Started service that initialises PayManager with itself as context while a login exists, and
 * otherwise stops at once. It registers on the default EventBus in onCreate and unregisters in
 * onDestroy, so the close-event subscriber receives events only between those two calls.
 */
package com.torrora.android.sdk.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import com.torrelia.login.GameDataManager
import com.torrelia.login.PayManager

public class OrderCheckService : Service() {

    class Placeholder {
    }

    companion object ServiceLauncher {
        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context.getApplicationContext(), OrderCheckService::class.java))
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("GSOrderCheckService", "onCreate")
        EventBus.getDefault().register(this)
    }

    /**
     * Returning null means a bind gets no binder; the service is used only through startService.
     */
    override fun onBind(intent: Intent): IBinder? {
        Log.d("GSOrderCheckService", "onBind")
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("GSOrderCheckService", "onStartCommand ")
        // Both the auth token and the user data must be non-null. If either is null the service
        // stops itself and PayManager is never initialised.
        if (GameDataManager.authToken == null || GameDataManager.userData == null) {
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }
        PayManager.getInstance().init(this)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Posting a CloseServiceEvent on the bus stops the service. It is handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onCloseServiceEvent(event: com.torrora.android.sdk.OrderCheckService.CloseServiceEvent) {
        stopSelf()
    }

    override fun onDestroy() {
        Log.d("GSOrderCheckService", "onDestroy")
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}

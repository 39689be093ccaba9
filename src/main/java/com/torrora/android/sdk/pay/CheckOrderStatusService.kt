/*
 * Polls the backend for one order's payment status per start request and broadcasts the outcome
 * over EventBus. Each onStartCommand packs the intent and start id into a Message for
 * ServiceHandler. ServiceHandler runs on the background HandlerThread created in onCreate, so
 * onCreate must run before any start is handled. The handler reads the order number and posts a
 * retrying Runnable to the same looper, so the blocking network queries from all starts run one
 * after another on that thread.
 */
package com.torrora.android.sdk.pay

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Log
import org.greenrobot.eventbus.EventBus
import com.torrelia.login.ConnectManager
import com.torrelia.login.NamedResult
import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject
import java.util.LinkedHashMap

class CheckOrderStatusService : Service() {
    private lateinit var serviceLooper: Looper
    private lateinit var serviceHandler: ServiceHandler

    private inner class ServiceHandler(looper: Looper) : Handler(looper) {
        val service: CheckOrderStatusService = this@CheckOrderStatusService

        override fun handleMessage(msg: Message) {
            // A sticky restart delivers a null intent
            val intent = msg.obj as? Intent
            if (intent != null) {
                this.service.handleIntent(intent)
            }
            // stopSelf with a start id stops the service only when that id is the newest one
            // delivered, so an earlier message cannot end a later start.
            this.service.stopSelf(msg.arg1)
        }
    }

    private fun handleIntent(intent: Intent) {
        pollOrderStatus(intent.getStringExtra("order_number"))
    }

    private fun pollOrderStatus(orderNumber: String?) {
        // Without an order number nothing is polled, and the message still ends with stopSelf.
        orderNumber ?: return
        val handler = Handler(serviceLooper)
        val task = object : Runnable {
            // Decremented once per run, so the query is made at most three times, 1500 ms apart.
            private var attempts = 3

            override fun run() {
                if (attempts > 0) {
                    attempts--
                    val orderCode = queryOrderStatus(orderNumber)
                    if (orderCode == 200) {
                        Log.d("GSCkOrderStatusService", "Order completed")
                        EventBus.getDefault().post(NamedResult("action.check_pay_success", orderNumber))
                    } else if (orderCode == 202 && attempts > 0){
                        handler.postDelayed(this, 1500L)
                    } else if (orderCode == 201){
                        // 订单不存在
                        Log.d("GSCkOrderStatusService", "Order information not found, $orderNumber")
                    } else {
                        // Reached for any code other than 200 or 201, including -1 from
                        // queryOrderStatus and a 202 on the last try. For example, 202, 202, 202
                        // leaves attempts at 0 on the third run, so the retry branch is skipped
                        // and cancel is posted.
                        EventBus.getDefault().post(NamedResult("action.check_pay_cancel", orderNumber))
                        Log.d("GSCkOrderStatusService", "Order check failed after 3 attempts")
                    }
                }
            }
        }
        handler.post(task)
    }

    private fun queryOrderStatus(orderNumber: String): Int {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["orderNo"] = orderNumber
        val requestParams = SDKHttpUtils.buildParams(params)
        val response = ConnectManager.getInstance().requestWithRetry("/v1/auth/queryOrder", requestParams)
        return try {
            val responseJson = JSONObject(response?.toString() ?: "")
            if (responseJson.has("data")) {
                val jsonData = responseJson.optJSONObject("data")
                if (jsonData != null) {
                    // optInt gives 0 when resultCode is missing or not numeric, and 0 falls to the
                    // cancel branch just like -1.
                    jsonData.optInt("resultCode")
                } else {
                    -1
                }
            } else {
                -1
            }
        } catch (e: Exception) {
            Log.w("GSCkOrderStatusService", "checkOrder $response")
            -1
        }
    }


    override fun onCreate() {
        val thread = HandlerThread("CheckOrderStatus", Process.THREAD_PRIORITY_BACKGROUND)
        thread.start()
        serviceLooper = thread.looper
        serviceHandler = ServiceHandler(serviceLooper)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("GSCkOrderStatusService", "service starting")
        val msg = serviceHandler.obtainMessage()
        msg.arg1 = startId
        msg.obj = intent
        serviceHandler.sendMessage(msg)
        // Sticky means the system may recreate the service and call this with a null intent, which
        // handleMessage skips.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        Log.d("GSCkOrderStatusService", "service done")
    }
}

/*
 * Polls the server after a payment to learn whether an order has completed, and broadcasts the
 * result over EventBus. Each start request is queued to ServiceHandler on a background
 * HandlerThread. The handler reads the order number and posts a polling runnable to the same
 * looper. That runnable calls requestOrderStatus up to three times, 1.5 seconds apart, and posts a
 * success or cancel PayResultEvent.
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
import com.qg.eventbus.EventBus
import com.torrora.android.sdk.http.SDKHttpUtils
import com.sdk.core.HttpManager
import com.sdk.core.PayResultEvent
import org.json.JSONObject

/**
 * Service that checks order status after pay
 */
class CheckOrderStatusService : Service() {
    companion object{
        const val CHECK_ORDER_NO = "order_number"
    }
    private lateinit var serviceLooper:Looper
    private lateinit var serviceHandler:ServiceHandler

    private fun checkOrderFromIntent(intent: Intent){
        val orderNumber = intent.getStringExtra(CHECK_ORDER_NO)
        startOrderPolling(orderNumber)
    }

    private fun startOrderPolling(orderNumber: String?){
        // An intent without an order number starts no polling.
        orderNumber?: return
        val handler = Handler(serviceLooper)
        handler.post(object : Runnable{
            // The counter lives in the runnable, so each order gets its own three attempts, and
            // reposting this same object keeps the count.
            private var attemptsLeft = 3
            override fun run() {
                if(attemptsLeft>0){
                    attemptsLeft--
                    val code = requestOrderStatus(orderNumber)
                    if(code == 200){ // 成功
                        Log.d("GSCkOrderStatusService", "Order completed")
                        EventBus.getDefault().post(PayResultEvent("action.check_pay_success",orderNumber))
                    }else if(code == 202 && attemptsLeft >0){
                        handler.postDelayed(this,1500)
                    }else if(code == 201){ // 不存在
                        Log.d("GSCkOrderStatusService", "Order information not found, $orderNumber")
                        return
                    }else{
                        // Any other code, including -1 from a failed request or parse, posts a
                        // cancel event at once.
                        EventBus.getDefault().post(PayResultEvent("action.check_pay_cancel",orderNumber))
                        Log.d("GSCkOrderStatusService", "Order check failed after 3 attempts")
                    }
                }
            }
        })
    }

    /**
     * Returns data.resultCode from the response, or 0 if that field is absent (optInt). Returns -1
     * when there is no data object or when the response cannot be parsed, for example when a null
     * response turns into an empty string.
     */
    private fun requestOrderStatus(orderNumber:String):Int{
        val params = mutableMapOf<String,String>()
        params["orderNo"] = orderNumber
        val res = HttpManager.getInstance().post("/v1/auth/queryOrder", SDKHttpUtils.buildParams(params))
        try {
            val resStr = res?.toString() ?: ""
            val json = JSONObject(resStr)
            if (json.has("data")){
                val data = json.optJSONObject("data")
                if (data!=null){
                    return data.optInt("resultCode")
                }
            }
            return -1
        }catch (ignored:Exception){
        }
        Log.w("GSCkOrderStatusService", "checkOrder $res")
        return -1
    }


    override fun onCreate() {
        // The HTTP post returns its result directly, so every request runs on this background
        // thread rather than the main thread.
        val thread = HandlerThread("CheckOrderStatus",Process.THREAD_PRIORITY_BACKGROUND)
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
        // START_STICKY lets the system restart the service with a null intent, which
        // ServiceHandler skips.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        Log.d("GSCkOrderStatusService", "service done")
    }

    private inner class ServiceHandler(looper: Looper):Handler(looper){
        override fun handleMessage(msg: Message) {
            val intent = msg.obj as? Intent
            if (intent != null) checkOrderFromIntent(intent)
            // This runs as soon as polling is queued, not when polling ends. stopSelf(startId)
            // stops the service only if no newer start request has arrived.
            this@CheckOrderStatusService.stopSelf(msg.arg1)
        }
    }
}

/*
 * Exists only to ask for the POST_NOTIFICATIONS runtime permission. checkNotificationPermission
 * launches it only on API 33 and above, and only when Firebase Messaging is on the classpath.
 * onCreate requests the permission if it is missing, and the activity finishes once the system
 * dialog returns, whatever the answer. It finishes at once if the permission is already granted or
 * the device is older.
 */
package com.torrora.android.sdk.firebase

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity

/**
 * 只是为了申请通知权限用的
 */
class NotificationRequestActivity: BaseActivity() {

    companion object {
        private const val TAG: String = "GSNotifyRequestAct"

        private const val REQUEST_CODE = 2403

        @JvmStatic
        fun checkNotificationPermission(activity: Activity) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU) on.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                try {
                    // Checks for Firebase Messaging. If the class is absent, the exception lands
                    // in the catch and no activity is started.
                    Class.forName("com.google.firebase.messaging.FirebaseMessagingService")
                    val intent = Intent(activity, NotificationRequestActivity::class.java);
                    activity.startActivity(intent)
                }catch (e: Exception){
                    Log.d(TAG, ""+e.message)
                    // No Firebase Messaging
                }
            }
        }
    }

    /**
     * Callers must guard this with an SDK_INT check, as onCreate does.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun requestNotification(){
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
        Log.d(TAG, "checkPermission $permission");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "requestPermissions");
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
        }else{
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            requestNotification()
        }else{
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Finishes whether the permission was granted or denied, and without checking requestCode,
        // since this activity makes only one request.
        finish()
    }
}

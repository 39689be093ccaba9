/*
 * Shows an EasyFloat overlay icon on the current activity in two forms: a full icon the user can
 * drag and tap, and a half icon parked at a screen edge. createWhole shows the full icon. Three
 * seconds after it is created, shown or dragged, a main-thread handler message swaps it for the
 * half icon. Touching the half icon dismisses it and calls createWhole again. These callbacks
 * share showState, the last dragged position and a weak reference to the activity; close and reset
 * remove every icon, and onPause/onResume stop or restart the hide countdown.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.qg.easyfloat.EasyFloat
import com.qg.easyfloat.enums.SidePattern
import com.qg.easyfloat.utils.DisplayUtils
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SessionManager
import com.torrelia.login.GameDataManager
import com.torrelia.login.UiUtils
import java.lang.ref.WeakReference

internal object FloatManager {
    /**
     * 组件状态变量
     */
    private val handler = object : Handler(Looper.getMainLooper()){
        // Runs on the main looper. On MSG_START_HIDE it first drops any other queued hide
        // messages, then draws the half icon on the remembered activity if that activity is still
        // alive, then dismisses the full icon at once. If the activity has been collected, only
        // the dismissal happens, so no icon remains until createWhole runs again.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_START_HIDE -> {
                    removeMessages(MSG_START_HIDE)
                    activityRef?.get()?.let {
                        createHalf(it)
                    }
                    EasyFloat.dismiss(FLOAT_TAG_WHOLE, true)
                }
            }
        }
    }
    private fun log(msg:String){
        Log.d("FloatManager",msg)
    }
    /**
     * Set to HALF_SHOWING or WHOLE_SHOWING only by EasyFloat callbacks, and set back to NO_SHOWING
     * by hideFloat and close.
     */
    private var showState:ShowingMode = ShowingMode.NO_SHOWING
    /**
     * Invoked, through onIconClick, only for taps on the full icon's image; taps on the half icon
     * never reach it.
     */
    var clickListener:View.OnClickListener? = null
    var extraListener:SdkMarker? = null
    /**
     * Screen pixels where the full icon was last dropped, read back in dragEnd. Both icons use
     * this position; posX above 500 puts the half icon on the right edge.
     */
    private var posX:Int = 0
    private var posY:Int = 0
    private var halfAngle = -45F + 360f
    /**
     * Held weakly so the object does not keep a finished activity alive; createWhole compares its
     * class name to skip re-showing on the same screen.
     */
    private var activityRef:WeakReference<Activity>? = null

    /**
     * 私有的创建悬浮框的方法和回调
     */
    private fun createHalf(activity: Activity){
        log("create half ${posX} ${posY}")
        log("create half ${activity.localClassName}")
        val isRight = posX > 500
        val screenWidth = DisplayUtils.getScreenWidth(activity) - 0
        EasyFloat.with(activity)
            .setSidePattern(SidePattern.RESULT_HORIZONTAL)
            .setImmersionStatusBar(true)
            .setGravity(
                Gravity.START,
                if (isRight) {
                    // The right-side half icon sits half of 55dp from the right edge. For example,
                    // a 1080px screen at density 3 gives 165px, halved to 82, so x = 998. The left
                    // side reuses posX.
                    screenWidth - UiUtils.dpToPx(activity, 35f + 20f) / 2
                } else {
                    posX
                },
                posY
            )
            .setLayout(R.layout.qg_layout_hide_float) {
                setupHalfView(isRight, it)
            }
            .setDragEnable(false)
            .setTag(FLOAT_TAG_HALF)
            .registerCallback {
                createResult { isCreated, msg, view ->
                    log("half create result: $isCreated")
                    if (isCreated) {
                        showState = ShowingMode.HALF_SHOWING
                    }
                }
                show {
                    log("half show")
                    showState = ShowingMode.HALF_SHOWING
                }
                // Dragging is off for the half icon, so any press restores the full icon at the
                // stored position.
                touchEvent { view, motionEvent ->
                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN -> {
                            hideFloat(activity, FLOAT_TAG_HALF)
                        }
                    }
                }
            }
            .show()
    }

    /**
     * Chooses the edge-facing half image and shows the red tip dot only for guest users, at a 7dp
     * start margin on the right or 8dp on the left. The icon's click listener does nothing, so a
     * press is handled only by the touch callback.
     */
    private fun setupHalfView(isRight: Boolean, it: View) {
        val ivIcon: ImageView? = it.findViewById(R.id.iv_icon)
        ivIcon?.setOnClickListener(::noOpClick)

        val ivRedTips: ImageView? = it.findViewById(R.id.iv_bind_red_tips)

        ivIcon?.setImageResource(
            if (isRight) {
                R.drawable.qg_float_main_icon_half_rs
            } else {
                R.drawable.qg_float_main_icon_half_ls
            }
        )
        ivRedTips?.run {
            val userData = GameDataManager.userData
            if (userData?.isGuest == true) {
                this.visibility = View.VISIBLE
                val layoutParams = this.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.marginStart = UiUtils.dpToPx(SessionManager.getAppContext().context,
                        if (isRight) 7f else 8f
                    )
                    this.layoutParams = layoutParams
                }
            } else {
                this.visibility = View.GONE
            }
        }
    }

    private fun onIconClick(view: View){
        log("onClick")
        clickListener?.onClick(view)
    }

    /**
     * showState must be reset before createWhole is called. Otherwise createWhole's same-activity
     * guard would return early and leave no icon.
     */
    private fun hideFloat(activity: Activity, tag:String) {
        EasyFloat.hide(tag)
        EasyFloat.dismiss(tag, true)
        showState = ShowingMode.NO_SHOWING
        createWhole(activity)
    }

    /**
     * Mirrors setupHalfView, but the dot margin is 6dp on the right or 34dp on the left, and taps
     * are routed to clickListener.
     */
    private fun setupWholeView(isRight: Boolean, view: View) {
        view.findViewById<ImageView>(R.id.iv_icon)?.run {
            setOnClickListener(::onIconClick)
        }
        view.findViewById<ImageView>(R.id.iv_bind_red_tips)?.run {
            val userData = GameDataManager.userData
            if (userData?.isGuest == true) {
                this.visibility = View.VISIBLE
                val layoutParams = this.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.marginStart = UiUtils.dpToPx(SessionManager.getAppContext().context,
                        if (isRight) 6f else 34f
                    )
                    this.layoutParams = layoutParams
                }
            } else {
                this.visibility = View.GONE
            }
        }
    }

    private fun noOpClick(view: View) {

    }

    private fun dismissAll(){
        EasyFloat.hide(FLOAT_TAG_WHOLE)
        EasyFloat.dismiss(tag = FLOAT_TAG_WHOLE, immediately = true)
        EasyFloat.dismiss(tag = FLOAT_TAG_HALF, immediately = true)
        EasyFloat.dismiss(tag = FLOAT_TAG_MENUS, immediately = true)
    }

    /**
     * Returns without change when there is no user data, or when an icon is already showing for an
     * activity with the same class name. Otherwise it removes all three tags, remembers this
     * activity and shows the full icon at posX, posY.
     */
    fun createWhole(activity: Activity){
        log("create whole ${posX} ${posY}")
        val userData = GameDataManager.userData
        if (userData == null) {
            log("create whole return")
            return
        }
        val activityName = activity.localClassName
        val shownName = activityRef?.get()?.localClassName
        if (activityName == shownName && showState != ShowingMode.NO_SHOWING) {
            log("create whole return")
            return
        }

        val isRight = posX > 500

        EasyFloat.dismiss(tag = FLOAT_TAG_WHOLE, immediately = true)
        EasyFloat.dismiss(tag = FLOAT_TAG_HALF, immediately = true)
        EasyFloat.dismiss(tag = FLOAT_TAG_MENUS, immediately = true)
        activityRef = WeakReference(activity)
        EasyFloat.with(activity)
            .setSidePattern(SidePattern.RESULT_HORIZONTAL)
            .setImmersionStatusBar(true)
            .setGravity(Gravity.START, posX, posY)
            .setLayout(R.layout.qg_layout_floating_view) {
                setupWholeView(isRight, it)
            }
            .setTag(FLOAT_TAG_WHOLE)
            .registerCallback {
                createResult { isCreated, msg, view ->
                    log("whole create result: $isCreated")
                    if (isCreated){
                        showState = ShowingMode.WHOLE_SHOWING
                        // Starts the 3000 ms countdown to the half icon when the full icon is
                        // first created.
                        handler.sendEmptyMessageDelayed(MSG_START_HIDE, 3000)
                    }
                }
                show {
                    log("whole show")
                    showState = ShowingMode.WHOLE_SHOWING
                    // Pending hides are removed before a new one is queued, so only one countdown
                    // is ever pending.
                    handler.removeMessages(MSG_START_HIDE)
                    handler.sendEmptyMessageDelayed(MSG_START_HIDE, 3000)
                }
                touchEvent { view, motionEvent ->
                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN -> {
                            log("touch ACTION_DOWN")
                            // A press cancels the countdown. After that, only dragEnd, show or
                            // onResume re-arm it.
                            handler.removeMessages(MSG_START_HIDE)
                        }
                    }
                }
                dragEnd {
                    log("dragEnd")
                    val locations = IntArray(2)
                    // Stores the absolute screen location, so the next icon appears where the user
                    // released this one.
                    it.getLocationOnScreen(locations)
                    posX = locations[0]
                    posY = locations[1]
                    handler.removeMessages(MSG_START_HIDE)
                    handler.sendEmptyMessageDelayed(MSG_START_HIDE, 3000)
                }
            }
            .show()
    }

    /**
     * Removes every icon, then moves the position to the left edge at one third of the screen
     * height; for example, a 2400px-high screen gives posY = 800.
     */
    fun reset(){
        log("reset")
        close()
        posX = 0
        val activity = SessionManager.getAppContext().activity
        posY = DisplayUtils.getScreenHeight(activity)/3
    }

    /**
     * The dismissal is posted to the main looper, so close can be called from any thread.
     * showState is reset immediately, before that dismissal runs.
     */
    fun close(){
        log("close")
        handler.removeMessages(MSG_START_HIDE)
        Handler(Looper.getMainLooper()).post{
            dismissAll()
        }
        showState = ShowingMode.NO_SHOWING
    }

    /**
     * Cancels the countdown. When the menu is showing, it is replaced by the full icon through
     * hideFloat.
     */
    fun onPause(activity: Activity){
        log("pause ${showState}")
        handler.removeMessages(MSG_START_HIDE)
        when (showState) {
            ShowingMode.MENU_SHOWING -> {
                hideFloat(activity, FLOAT_TAG_MENUS)
            }
            else -> {}
        }
    }

    /**
     * Restarts the 3-second countdown only when the full icon is the one showing.
     */
    fun onResume(activity: Activity){
        log("resume ${showState}")
        when (showState) {
            ShowingMode.WHOLE_SHOWING -> {
                handler.removeMessages(MSG_START_HIDE)
                handler.sendEmptyMessageDelayed(MSG_START_HIDE, 3000)
            }
            else -> {}
        }
    }

    /**
     * Sets posY to one third of the screen height, unless a positive "FloatOffsetY" value exists;
     * that value is read as dp, so 120 at density 2.5 gives 300px. It changes neither posX nor any
     * visible icon, so the new height applies on the next createWhole.
     */
    fun updateOffsetY(activity: Activity) {
        // 获取设备屏幕大小
        var offsetY = DisplayUtils.getScreenHeight(activity) / 3
        val floatOffsetY =
            AppVersionProvider.getIntValue(activity, "FloatOffsetY")
        if (floatOffsetY > 0) {
            offsetY = UiUtils.dpToPx(activity, floatOffsetY.toFloat())
        }
        posY = offsetY
    }

    /**
     * The tag constants name each overlay in EasyFloat, so every show and dismiss call must use
     * the matching tag.
     */
    const val MSG_START_HIDE = 1
    const val FLOAT_TAG_HALF = "2"
    const val FLOAT_TAG_WHOLE = "1"
    const val FLOAT_TAG_MENUS = "3"
}

/*
 * Keeps one floating game button over the current activity, switching between three floats told
 * apart by tags: a full icon, a half icon docked to the screen edge, and a menu. showWhole builds
 * the full icon, and once it is created or shown a main-looper handler collapses it to the half
 * icon after 3000 ms, unless a press or drag restarts the timer. Pressing the half icon, closing
 * the menu or choosing a menu item all go through hideFloat back to showWhole. The shared state is
 * the single showState, the last dragged position in floatX and floatY, and a weak reference to
 * the activity that last got the full icon. pause and resume adjust the timer and menu, and close
 * and reset remove every float.
 */
package com.torrelia.login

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
import android.widget.LinearLayout
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrelia.login.UiUtils.dpToPx
import java.lang.ref.WeakReference

object FloatManager {
    private const val TAG = "FloatManager"
    /**
     * Only message the handler watches for; every send, removal and handleMessage check uses this
     * one value.
     */
    private const val MESSAGE_AUTO_HIDE = 0x1
    /**
     * Tags naming the full, half and menu floats, so FloatWindow calls can hide or dismiss each
     * one separately.
     */
    private const val TAG_WHOLE = "1"
    private const val TAG_HALF = "2"
    private const val TAG_MENU = "3"

    /**
     * Written by the create and show callbacks of each float and cleared by hideFloat and close;
     * showWhole, pause and resume read it to decide whether to act.
     */
    private var showState : FloatState = FloatState.NO_SHOWING
    private var clickListener: View.OnClickListener? = null
    private var menuListener: MenuActionListener? = null
    /**
     * Screen-pixel position shared by all three floats; set from the full icon's on-screen
     * location at drag end, and by reset and updateFloatY. It starts at 0, so the icon first sits
     * at the left edge.
     */
    private var floatX : Int = 0
    private var floatY : Int = 0

    /**
     * Weak, so this object does not keep a finished activity alive; the auto-hide handler reads it
     * to find where to show the half icon, and showWhole compares its class name.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Bound to the main looper, so the collapse runs on the UI thread whichever thread scheduled
     * it.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MESSAGE_AUTO_HIDE) {
                // Drops any duplicate auto-hide still queued, so the collapse happens once.
                removeMessages(MESSAGE_AUTO_HIDE)
                // The half icon is created before the full one is dismissed; if the activity has
                // been collected, only the dismissal happens.
                activityRef?.get()?.apply {
                    showHalf(this)
                }
                FloatWindow.dismissFloat(TAG_WHOLE, true)
            }
        }
    }

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    fun setMenuListener(listener: MenuActionListener?) {
        menuListener = listener
    }

    private fun log(msg: String) {
        Log.d(TAG, msg)
    }

    private fun showWholeView(activity: Activity, isRight: Boolean, whole: View) {
        whole.findViewById<ImageView>(R.id.iv_icon)?.apply {
            setOnClickListener {
                onIconClick(activity, it)
            }
        }

        // The badge shows only for guest users; a missing user or a non-guest hides it with GONE.
        whole.findViewById<ImageView>(R.id.iv_bind_red_tips)?.apply {
            val userData = GameDataManager.userData
            if (userData?.isGuest == true) {
                this.visibility = View.VISIBLE
                val vgp = this.layoutParams
                if (vgp is ViewGroup.MarginLayoutParams) {
                    // The offset depends on the side the icon docks to: 6 dp from the start on the
                    // right and 34 dp on the left, converted with the SDK context rather than the
                    // activity.
                    val pixel = GameSdk.getInstance().context.let { context ->
                        if (isRight) {
                            dpToPx(context, 6f)
                        } else {
                            dpToPx(context, 34f)
                        }
                    }
                    vgp.marginStart = pixel
                    this.layoutParams = vgp
                }
            } else {
                this.visibility = View.GONE
            }
        }
    }

    private fun onIconClick(activity: Activity, view: View) {
        log("onClick")
        // With the menu enabled, the menu opens and the full icon is dismissed; otherwise the
        // click goes to clickListener, which does nothing when unset.
        if (SdkConfig.getInstance().floatMenuEnabled) {
            showMenu(activity)
            FloatWindow.dismissFloat(TAG_WHOLE, true)
        } else {
            clickListener?.onClick(view)
        }
    }

    private fun showHalf(activity: Activity) {
        log("create half $floatX $floatY")
        log("create half ${activity.localClassName}")
        // The side is chosen by raw pixel x against 500: floatX 700 docks right, while 0 (the
        // start and reset value) docks left.
        val isRight = floatX > 500
        if (isRight) {
            // On the right the half icon sits partly off-screen: with a screen width of 1080 and
            // 55 dp equal to 165 px, x = 1080 - 165 / 2 = 1080 - 82 = 998 under integer division.
            FloatWindow.with(activity)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setImmersionStatusBar(true)
                .setGravity(Gravity.START, ScreenUtils.getScreenWidth(activity) - dpToPx(activity, 55f) / 2, floatY)
                .setLayout(R.layout.qg_layout_hide_float) { hide ->
                    ignoreRightClick(hide)
                }
                .setDragEnable(false)
                .setFloatTag(TAG_HALF)
                .registerCallback {
                    setCreateResult { created, _, _ ->
                        log("half create result: $created")
                        if (created) {
                            showState = FloatState.HALF_SHOWING
                        }
                    }
                    setShow {
                        log("half show")
                        showState = FloatState.HALF_SHOWING
                    }
                    // A press on the half icon dismisses it and brings back the full icon through
                    // hideFloat; its own click handler is emptied, so the press is the only way
                    // back.
                    setTouch { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            hideFloat(activity, TAG_HALF)
                        }
                    }
                }
                .show()
        } else {
            // On the left the half icon takes the stored position unchanged.
            FloatWindow.with(activity)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setImmersionStatusBar(true)
                .setGravity(Gravity.START, floatX, floatY)
                .setLayout(R.layout.qg_layout_hide_float) { hide ->
                    ignoreLeftClick(hide)
                }
                .setDragEnable(false)
                .setFloatTag(TAG_HALF)
                .registerCallback {
                    setCreateResult { created, _, _ ->
                        log("half create result: $created")
                        if (created) {
                            showState = FloatState.HALF_SHOWING
                        }
                    }
                    setShow {
                        log("half show")
                        showState = FloatState.HALF_SHOWING
                    }
                    setTouch { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            hideFloat(activity, TAG_HALF)
                        }
                    }
                }
                .show()
        }
    }

    /**
     * Swallows the half icon's click and sets the right-side artwork; the guest badge gets a 7 dp
     * start margin, against 8 dp on the left side.
     */
    private fun ignoreRightClick(target: View) {
        target.findViewById<ImageView>(R.id.iv_icon)?.apply {
            setOnClickListener {
                ignoreView(it)
            }
            setImageResource(R.drawable.qg_float_main_icon_half_rs)
        }

        target.findViewById<ImageView>(R.id.iv_bind_red_tips)?.apply {
            val userData = GameDataManager.userData
            if (userData?.isGuest == true) {
                this.visibility = View.VISIBLE
                val vgp = this.layoutParams
                if (vgp is ViewGroup.MarginLayoutParams) {
                    val pixel = GameSdk.getInstance().context.let { context ->
                        dpToPx(context, 7f)
                    }
                    vgp.marginStart = pixel
                    this.layoutParams = vgp
                }
            } else {
                this.visibility = View.GONE
            }
        }
    }

    private fun ignoreView(view: View) {
        //侧边栏，屏蔽了点击事件
    }

    /**
     * Mirror of ignoreRightClick, with the left-side artwork and an 8 dp badge margin.
     */
    private fun ignoreLeftClick(target: View) {
        target.findViewById<ImageView>(R.id.iv_icon)?.apply {
            setOnClickListener {
                ignoreView(it)
            }
            setImageResource(R.drawable.qg_float_main_icon_half_ls)
        }

        target.findViewById<ImageView>(R.id.iv_bind_red_tips)?.apply {
            val userData = GameDataManager.userData
            if (userData?.isGuest == true) {
                this.visibility = View.VISIBLE
                val vgp = this.layoutParams
                if (vgp is ViewGroup.MarginLayoutParams) {
                    val pixel = GameSdk.getInstance().context.let { context ->
                        dpToPx(context, 8f)
                    }
                    vgp.marginStart = pixel
                    this.layoutParams = vgp
                }
            } else {
                this.visibility = View.GONE
            }
        }
    }

    /**
     * Hide and dismiss the float of tag, then reset the state before showWhole. With the state
     * left at a showing value, showWhole would return early for the same activity.
     */
    private fun hideFloat(activity: Activity, tag: String) {
        FloatWindow.hideFloatByTag(tag)
        FloatWindow.dismissFloat(tag, true)
        showState = FloatState.NO_SHOWING
        showWhole(activity)
    }

    fun updateFloatY(activity: Activity) {
        // The default is one third of the screen height, e.g. 1920 / 3 = 640 px. A positive
        // FloatOffsetY from the manifest replaces it, so 100 dp at density 3 gives 300 px. Zero or
        // a negative value falls back to the default.
        val height = ScreenUtils.getScreenHeight(activity)/3
        val offsetDp = activity.getYDimensionFromManifest("FloatOffsetY")
        floatY = if (offsetDp > 0) {
            dpToPx(activity, offsetDp.toFloat())
        } else height
    }

    /**
     * Offsets that place the menu: the right-side menu starts 315 dp in from the right edge, and
     * the top margin lifts it above the icon's y.
     */
    private var menuTopMarginDp = 0f
    private var menuEndMarginDp = 315f

    private fun showMenu(activity: Activity) {
        log("create menu $floatX $floatY")
        val isRight = floatX > 500
        // On the right, x = width - 315 dp, so 1080 - 945 = 135 px at density 3. y is lifted by
        // the top margin only when floatY exceeds it; with a 60 px margin, floatY 300 becomes 240
        // while 40 stays 40.
        val xPixel = if (isRight) ScreenUtils.getScreenWidth(activity) - dpToPx(activity, menuEndMarginDp) else floatX
        val yPixel = if (floatY > dpToPx(activity, menuTopMarginDp)) floatY - dpToPx(activity, menuTopMarginDp) else floatY
        FloatWindow.with(activity)
            .setSidePattern(SidePattern.RESULT_HORIZONTAL)
            .setImmersionStatusBar(true)
            .setGravity(Gravity.START, xPixel, yPixel)
            .setLayout(if (isRight) R.layout.qg_layout_menu_float_right else R.layout.qg_layout_menu_float_left) { menu ->
                bindMenuView(activity, menu)
            }
            .setDragEnable(false)
            .setFloatTag(TAG_MENU)
            .registerCallback {
                setCreateResult { created, _, _ ->
                    log("menu create result: $created")
                    if (created) {
                        showState = FloatState.MENU_SHOWING
                    }
                }
                setShow {
                    log("menu show")
                    showState = FloatState.MENU_SHOWING
                }
                //菜单栏不处理触摸事件
                setTouch { _, _ -> }
            }
            .show()
    }

    /**
     * Looks up the close icon and the four item rows; any id absent from the inflated layout is
     * skipped by the safe call.
     */
    private fun bindMenuView(activity: Activity, menu: View) {
        menu.findViewById<ImageView>(R.id.icon)?.apply {
            setOnClickListener {
                onMenuCloseClick(activity, it)
            }
        }
        menu.findViewById<LinearLayout>(R.id.ll_menu1)?.apply {
            setOnClickListener {
                onMenuItemOneClick(activity, this, it)
            }
        }
        menu.findViewById<LinearLayout>(R.id.ll_menu2)?.apply {
            setOnClickListener {
                onMenuItemTwoClick(activity, this, it)
            }
        }
        menu.findViewById<LinearLayout>(R.id.ll_menu3)?.apply {
            setOnClickListener {
                onMenuItemThreeClick(activity, this, it)
            }
        }
        menu.findViewById<LinearLayout>(R.id.ll_menu4)?.apply {
            setOnClickListener {
                onMenuItemFourClick(activity, this, it)
            }
        }
    }

    private fun onMenuCloseClick(activity: Activity, view: View) {
        hideFloat(activity, TAG_MENU)
    }

    /**
     * Each item first returns to the full icon, then reports its row and fixed index, 1 to 4, to
     * menuListener if one is set.
     */
    private fun onMenuItemOneClick(activity: Activity, menuItem: LinearLayout, view: View) {
        hideFloat(activity, TAG_MENU)
        menuListener?.onMenuItemClick(menuItem, 1)
    }

    private fun onMenuItemTwoClick(activity: Activity, menuItem: LinearLayout, view: View) {
        hideFloat(activity, TAG_MENU)
        menuListener?.onMenuItemClick(menuItem, 2)
    }

    private fun onMenuItemThreeClick(activity: Activity, menuItem: LinearLayout, view: View) {
        hideFloat(activity, TAG_MENU)
        menuListener?.onMenuItemClick(menuItem, 3)
    }

    private fun onMenuItemFourClick(activity: Activity, menuItem: LinearLayout, view: View) {
        hideFloat(activity, TAG_MENU)
        menuListener?.onMenuItemClick(menuItem, 4)
    }

    fun showWhole(activity: Activity) {
        log("create whole $floatX $floatY")
        val userData =  GameDataManager.userData
        // Without user data no float is built at all.
        if (null == userData) {
            log("create whole return")
            return
        }
        val localClassName = activity.localClassName
        val preClassName = activityRef?.get()?.localClassName
        // Guards against rebuilding for the same screen. It compares class names, so another
        // instance of the same activity class is also skipped while anything is showing.
        if (localClassName == preClassName && showState != FloatState.NO_SHOWING) {
            log("create whole return")
            return
        }
        val isRight = floatX > 500
        // Clears any full, half or menu float before building the new full icon.
        FloatWindow.dismissFloat(TAG_WHOLE, true)
        FloatWindow.dismissFloat(TAG_HALF, true)
        FloatWindow.dismissFloat(TAG_MENU, true)
        // Stored before show, so the auto-hide handler and the next showWhole see this activity.
        activityRef = WeakReference(activity)
        FloatWindow.with(activity)
            .setSidePattern(SidePattern.RESULT_HORIZONTAL)
            .setImmersionStatusBar(true)
            .setGravity(Gravity.START, floatX, floatY)
            .setLayout(R.layout.qg_layout_floating_view) { whole ->
                showWholeView(activity, isRight, whole)
            }
            .setFloatTag(TAG_WHOLE)
            .registerCallback {
                // The 3000 ms auto-hide starts only once creation succeeds; a failed create leaves
                // showState unchanged.
                setCreateResult { created, _, _ ->
                    log("whole create result: $created")
                    if (created) {
                        showState = FloatState.WHOLE_SHOWING
                        //告诉handler 消息MESSAGE_AUTO_HIDE 等待3s后处理
                        handler.sendEmptyMessageDelayed(MESSAGE_AUTO_HIDE, 3000)
                    }
                }
                // Each show restarts the countdown from 3000 ms instead of queuing a second
                // message.
                setShow {
                    log("whole show")
                    showState = FloatState.WHOLE_SHOWING
                    //告诉handler 消息MESSAGE_AUTO_HIDE 重新等待3s后处理
                    handler.removeMessages(MESSAGE_AUTO_HIDE)
                    handler.sendEmptyMessageDelayed(MESSAGE_AUTO_HIDE, 3000)
                }
                // A press cancels the pending auto-hide so the view does not collapse while being
                // dragged. setDragEnd restarts the timer afterwards.
                setTouch { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        log("touch ACTION_DOWN")
                        //告诉handler 销毁消息MESSAGE_AUTO_HIDE
                        handler.removeMessages(MESSAGE_AUTO_HIDE)
                    }
                }
                // Saves the dropped icon's screen position, so the half icon and menu appear where
                // it was left, then restarts the countdown that the press cancelled.
                setDragEnd { view ->
                    log("dragEnd")
                    val xy = IntArray(2)
                    view.getLocationOnScreen(xy)
                    floatX = xy[0]
                    floatY = xy[1]
                    //告诉handler 消息MESSAGE_AUTO_HIDE 重新等待3s后处理
                    handler.removeMessages(MESSAGE_AUTO_HIDE)
                    handler.sendEmptyMessageDelayed(MESSAGE_AUTO_HIDE, 3000)
                }
            }
            .show()
    }

    /**
     * The full icon is hidden before dismissal; the half icon and menu are only dismissed.
     */
    private fun dismissAll() {
        FloatWindow.hideFloatByTag(TAG_WHOLE)
        FloatWindow.dismissFloat(TAG_WHOLE, true)
        FloatWindow.dismissFloat(TAG_HALF, true)
        FloatWindow.dismissFloat(TAG_MENU, true)
    }

    fun reset() {
        log("reset")
        // close posts its dismissals, so they run after reset returns, while the position fields
        // change immediately.
        close()
        floatX = 0
        val activity = GameSdk.getInstance().activity
        // Uses the SDK's activity rather than a passed-in one, and y returns to one third of the
        // screen height.
        floatY = ScreenUtils.getScreenHeight(activity)/3
    }

    fun close() {
        log("close")
        handler.removeMessages(MESSAGE_AUTO_HIDE)
        // The dismissal is posted to the main looper, so it runs on the UI thread, while showState
        // is cleared at once on the calling thread.
        Handler(Looper.getMainLooper()).post {
            dismissAll()
        }
        showState = FloatState.NO_SHOWING
    }

    fun pause(activity: Activity) {
        log("pause $showState")
        handler.removeMessages(MESSAGE_AUTO_HIDE)
        // An open menu is closed through hideFloat, which also rebuilds the full icon; a full or
        // half icon stays in place with the timer stopped.
        if(showState == FloatState.MENU_SHOWING) {
            hideFloat(activity, TAG_MENU)
        }
    }

    fun resume(activity: Activity) {
        log("resume $showState")
        // Only the full icon has a countdown to restart; a half icon or menu needs none.
        if (showState == FloatState.WHOLE_SHOWING) {
            handler.removeMessages(MESSAGE_AUTO_HIDE)
            handler.sendEmptyMessageDelayed(MESSAGE_AUTO_HIDE, 3000)
        }
    }
}

/*
 * Makes a piece of text a link to one of three agreement pages. A click looks up the URL for the
 * span's type in GameDataManager.agreement and opens it in WebActivity, titled with a matching
 * string. If the agreement data, that URL or the activity is missing, it falls back to
 * AccountApi.showAgreement(). Drawing paints the text in a color resource and removes the
 * underline.
 */
package com.torrelia.login

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.WebActivity
import java.lang.ref.WeakReference

/**
 * 用户协议、隐私政策 ClickableSpan
 */
class AgreementSpan(
    activity: Activity,
    private val agreementType: Int
) : ClickableSpan() {

    /**
     * Held weakly so a span left in a TextView does not keep a finished activity alive; a
     * collected activity leads to the fallback.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    /**
     * Default link color, used unless the three-argument constructor replaces it.
     */
    private var colorRes = R.color.qg_agreement_service_and_policy_color

    constructor(
        activity: Activity,
        agreementType: Int,
        @ColorRes colorRes: Int
    ) : this(activity, agreementType) {
        // Runs after the primary constructor, so it overwrites the default color.
        this.colorRes = colorRes
    }

    /**
     * Each branch returns only when all three values are present. For example, type 2 with a null
     * privacy URL reaches showAgreement() below.
     */
    override fun onClick(widget: View) {
        // 1: 用户协议, 2: 隐私政策, 其他: 第三方协议
        if (1 == agreementType) {
            val agreement = GameDataManager.agreement
            val url = agreement?.agreement
            val activity = activityRef.get()
            if (agreement != null && url != null && activity != null) {
                val title = activity.getString(R.string.qg_agreement_service)
                WebActivity.start(activity, title, url)
                return
            }
        } else if (2 == agreementType) {
            val agreement = GameDataManager.agreement
            val url = agreement?.privacy
            val activity = activityRef.get()
            if (agreement != null && url != null && activity != null) {
                val title = activity.getString(R.string.qg_agreement_policy)
                WebActivity.start(activity, title, url)
                return
            }
        } else {
            val agreement = GameDataManager.agreement
            val url = agreement?.thirdAgreement
            val activity = activityRef.get()
            if (agreement != null && url != null && activity != null) {
                val title = activity.getString(R.string.qg_agreement_third_service)
                WebActivity.start(activity, title, url)
                return
            }
        }
        // Shared fallback for any branch whose agreement data, URL or activity was null.
        AccountApi.showAgreement()
    }

    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)
        // The color is resolved through the SDK context, not the widget. When that context is
        // null, the color from super.updateDrawState stays.
        val context = GameSdk.getInstance().context
        if (context != null) {
            paint.color = ContextCompat.getColor(context, colorRes)
        }
        // Set after super, which would otherwise turn the underline on.
        paint.isUnderlineText = false
    }

    companion object
}

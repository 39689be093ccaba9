/*
 * A clickable text span that opens one of three agreement texts kept in AccountDataManager
 * (service, privacy policy or third-party) in WebActivity. The link type given at construction
 * picks the text, and any type other than 1 or 2 gets the third-party one. A text starting with
 * "http" opens as a link, and any other text is wrapped into a data: URI so WebActivity shows it
 * as an HTML page. When the chosen text is empty, nothing opens and ApiClient.refreshConfig() is
 * called instead. The span draws itself in a fixed resource color without an underline.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SessionManager
import android.net.Uri
import com.torrora.android.sdk.activity.WebActivity
import java.lang.ref.WeakReference

/** The agreement pages open in the SDK's web screen: a link as it is, a text as an HTML page. */
private object HWWebViewActivity {
    fun openUrl(activity: Activity, title: String, url: String) = WebActivity.start(activity, title, url)
    /**
     * Uri.encode escapes the HTML so characters such as '#' or '%' cannot cut off or corrupt the
     * data: URI; for example "<p>" becomes "%3Cp%3E".
     */
    fun openContent(activity: Activity, title: String, content: String) =
        WebActivity.start(activity, title, "data:text/html;charset=utf-8," + Uri.encode(content))
}

internal class AgreementLinkSpan(activity: Activity, private val mLinkType: Int) : ClickableSpan() {

    /**
     * A weak reference keeps a span held by a TextView from keeping the Activity alive; once the
     * Activity is collected, a tap opens nothing.
     */
    private var mActivityRef: WeakReference<Activity> =
        WeakReference(activity)
    /**
     * This is a color resource id, not a color; it is resolved at draw time.
     */
    private var mLinkColor = R.color.qg_agreement_service_and_policy_color

    /**
     * Only these two values are checked; every other mLinkType value falls through to the
     * third-party agreement branch.
     */
    companion object {
        const val AGREEMENT_SERVICE = 1
        const val AGREEMENT_POLICY = 2
    }

    override fun onClick(widget: View) {
        if (AGREEMENT_SERVICE == mLinkType) {
            if (!TextUtils.isEmpty(AccountDataManager.serviceAgreement)) {
                val activity: Activity? = mActivityRef.get()
                if (activity != null) {
                    if (AccountDataManager.serviceAgreement.startsWith("http")) {
                        HWWebViewActivity.openUrl(
                            activity,
                            activity.getString(R.string.qg_agreement_service),
                            AccountDataManager.serviceAgreement
                        )
                    } else {
                        HWWebViewActivity.openContent(
                            activity,
                            activity.getString(R.string.qg_agreement_service),
                            AccountDataManager.serviceAgreement
                        )
                    }
                }
            } else {
                // With no agreement text loaded, the tap opens nothing and only asks ApiClient to
                // refresh the config.
                ApiClient.refreshConfig()
            }
        } else if (AGREEMENT_POLICY == mLinkType) {
            if (!TextUtils.isEmpty(AccountDataManager.privacyPolicy)) {
                val activity: Activity? = mActivityRef.get()
                if (activity != null) {
                    if (AccountDataManager.privacyPolicy.startsWith("http")) {
                        HWWebViewActivity.openUrl(
                            activity,
                            activity.getString(R.string.qg_agreement_policy),
                            AccountDataManager.privacyPolicy
                        )
                    } else {
                        HWWebViewActivity.openContent(
                            activity,
                            activity.getString(R.string.qg_agreement_policy),
                            AccountDataManager.privacyPolicy
                        )
                    }
                }
            } else {
                ApiClient.refreshConfig()
            }
        }else{
            // This is the fallback branch for every link type other than AGREEMENT_SERVICE and
            // AGREEMENT_POLICY.
            if (!TextUtils.isEmpty(AccountDataManager.thirdAgreement)) {
                val activity: Activity? = mActivityRef.get()
                if (activity != null) {
                    if (AccountDataManager.thirdAgreement.startsWith("http")) {
                        HWWebViewActivity.openUrl(
                            activity,
                            activity.getString(R.string.qg_agreement_third_service),
                            AccountDataManager.thirdAgreement
                        )
                    } else {
                        HWWebViewActivity.openContent(
                            activity,
                            activity.getString(R.string.qg_agreement_third_service),
                        AccountDataManager.thirdAgreement
                        )
                    }
                }
            } else {
                ApiClient.refreshConfig()
            }
        }
    }


    override fun updateDrawState(ds: TextPaint) {
        // super sets the link color and turns the underline on, so the overrides below must come
        // after it to take effect; without a context, the default link color stays.
        super.updateDrawState(ds)
// set link color
        val context: Context? = SessionManager.getInstance().context
        if (context != null) {
            ds.color = ContextCompat.getColor(context, mLinkColor)
        }
        // unset underline
        ds.isUnderlineText = false
    }

}

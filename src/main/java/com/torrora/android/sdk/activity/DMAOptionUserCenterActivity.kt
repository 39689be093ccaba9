/*
 * Uses the same layout, prefill and save path as DMAOptionActivity, opened through start(). Back
 * is not overridden, so leaving without pressing continue saves nothing and the stored choices
 * stay as they were. Destroy does not clear DmaConsentManager or initialise Adjust.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrelia.login.AgreementPrefs
import com.torrelia.login.AppsFlyerBridge
import com.core.login.DmaConsentManager

class DMAOptionUserCenterActivity : BaseActivity() {

    private var adCheckBox: CheckBox? = null
    private var userDataCheckBox: CheckBox? = null


    private fun initViews() {

        adCheckBox = findViewById(R.id.cb_option_ad)
        userDataCheckBox = findViewById(R.id.cb_option_user_data)


        // Prefilled from stored prefs, so the screen shows the last saved choice; with nothing
        // saved, both boxes start checked.
        adCheckBox?.isChecked = AgreementPrefs.getBoolean(this,"SDK_DMA_OPTION","ad_personalization",true)
        userDataCheckBox?.isChecked = AgreementPrefs.getBoolean(this,"SDK_DMA_OPTION","user_data",true)

        findViewById<Button>(R.id.btn_continue)?.setOnClickListener {
            val adChecked = adCheckBox?.isChecked ?: false
            val userChecked = userDataCheckBox?.isChecked ?: false
            saveOptions(adChecked, userChecked)
            finish()
        }
    }

    /**
     * Order: DmaConsentManager first, then AppsFlyerBridge, then the prefs flags that the next
     * prefill reads.
     */
    private fun saveOptions(ad: Boolean, user: Boolean) {
        DmaConsentManager.getInstance().saveConsent(ad, user)

        AppsFlyerBridge.getInstance().setConsent(this, ad, user)
        AgreementPrefs.setBoolean(this,"SDK_DMA_OPTION","ad_personalization",ad)
        AgreementPrefs.setBoolean(this,"SDK_DMA_OPTION","user_data",user)
        AgreementPrefs.setBoolean(this,"SDK_DMA_OPTION","had_show",true)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_dma_option)
        initViews()
    }



    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DMAOptionUserCenterActivity::class.java))
        }
    }
}

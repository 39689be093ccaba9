package com.torrora.android.sdk.dma

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.core.login.DmaConsentManager
import com.torrelia.login.AgreementPrefs
import com.torrelia.login.AppsFlyerBridge
import com.torrelia.login.DataItem
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity

/**
 * The user-center DMA screen of the second UI: the options as a list with details, all sharing one
 * switch ([selectedOption]). Continue saves that one choice for both DMA options, as the other
 * user-center screen does (no Adjust start here).
 */
class DMAOptionUI2ConfigActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_dma_option_ui2)
        val ad = AgreementPrefs.getBoolean(this, "SDK_DMA_OPTION", "ad_personalization", true)
        val user = AgreementPrefs.getBoolean(this, "SDK_DMA_OPTION", "user_data", true)
        selectedOption = if (ad && user) 1 else 0
        if (savedInstanceState == null) {
            val items = arrayListOf(
                DataItem(1, getString(R.string.hw_dma_ad_title), getString(R.string.hw_dma_ad_desc),
                    getString(R.string.hw_dma_ad_detail)),
                DataItem(2, getString(R.string.hw_dma_user_data_title), getString(R.string.hw_dma_user_data_desc))
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_dma_options, OptionListFragment.newInstance(items))
                .commit()
        }
        findViewById<Button>(R.id.btn_continue)?.setOnClickListener {
            val agreed = selectedOption == 1
            DmaConsentManager.getInstance().saveConsent(agreed, agreed)
            AppsFlyerBridge.getInstance().setConsent(this, agreed, agreed)
            AgreementPrefs.setBoolean(this, "SDK_DMA_OPTION", "ad_personalization", agreed)
            AgreementPrefs.setBoolean(this, "SDK_DMA_OPTION", "user_data", agreed)
            AgreementPrefs.setBoolean(this, "SDK_DMA_OPTION", "had_show", true)
            finish()
        }
    }

    companion object {
        /** 1 = the options are on, 0 = off; every row of the list shows and sets this one value. */
        @JvmStatic
        var selectedOption = 1

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DMAOptionUI2ConfigActivity::class.java))
        }
    }
}

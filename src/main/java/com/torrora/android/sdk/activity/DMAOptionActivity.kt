/*
 * Shows two consent checkboxes, for ad personalization and for user data, prefilled from the
 * "SDK_DMA_OPTION" prefs, with true when nothing is stored. Continue saves the checked states and
 * back saves both as false. Either way, saveOptions passes the choice to DmaConsentManager and
 * AppsFlyerBridge, then writes the two flags plus had_show to prefs. On destroy, DmaConsentManager
 * is cleared using the SDK context and Adjust is initialised.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrelia.login.AgreementPrefs
import com.torrelia.login.AppsFlyerBridge
import com.core.login.DmaConsentManager
import com.torrelia.login.SdkInitializer

class DMAOptionActivity : BaseActivity() {

    private var adCheckBox: CheckBox? = null
    private var userDataCheckBox: CheckBox? = null


    private fun initViews() {

        adCheckBox = findViewById(R.id.cb_option_ad)
        userDataCheckBox = findViewById(R.id.cb_option_user_data)


        adCheckBox?.isChecked = AgreementPrefs.getBoolean(this,"SDK_DMA_OPTION","ad_personalization",true)
        userDataCheckBox?.isChecked = AgreementPrefs.getBoolean(this,"SDK_DMA_OPTION","user_data",true)

        findViewById<Button>(R.id.btn_continue)?.setOnClickListener {
            // A checkbox missing from the layout counts as no consent.
            val adChecked = adCheckBox?.isChecked ?: false
            val userChecked = userDataCheckBox?.isChecked ?: false
            saveOptions(adChecked, userChecked)
            finish()
        }
    }

    private fun saveOptions(ad: Boolean, user: Boolean) {
        DmaConsentManager.getInstance().saveConsent(ad, user)

        AppsFlyerBridge.getInstance().setConsent(this, ad, user)
        AgreementPrefs.setBoolean(this,"SDK_DMA_OPTION","ad_personalization",ad)
        AgreementPrefs.setBoolean(this,"SDK_DMA_OPTION","user_data",user)
        // had_show is set on every save, whether the choice came from continue or from back.
        AgreementPrefs.setBoolean(this,"SDK_DMA_OPTION","had_show",true)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_dma_option)
        initViews()
    }

    override fun onBackPressed() {
        // Leaving by back records refusal of both options before the activity finishes.
        saveOptions(false,false)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including one that happens without any save.
        DmaConsentManager.getInstance().clear(GameSdk.getInstance().context)
        SdkInitializer.initAdjust(this)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DMAOptionActivity::class.java))
        }
    }
}

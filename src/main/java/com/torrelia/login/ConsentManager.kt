/*
 * Runs the User Messaging Platform consent flow. initialize checks that the UMP classes load and
 * builds request parameters, adding EEA debug geography and a test device when the manifest flag
 * UMP_Test is set. It then requests a consent info update and, on success, shows the consent form
 * if one is available. The consentInformation obtained there is shared with
 * isPrivacyOptionsRequired and canRequestAds. Every public entry returns early when the class
 * check failed.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

object ConsentManager {

    private var consentInformation: ConsentInformation? = null
    /**
     * Set only by initialize, so showPrivacyOptions does nothing and isPrivacyOptionsRequired and
     * canRequestAds return false before initialize runs.
     */
    private var sdkAvailable = false

    @JvmStatic
    fun initialize(activity: Activity) {
        // Check if UMP SDK is available at runtime
        sdkAvailable = try {
            // When the library is absent, this throws ClassNotFoundException, which the catch
            // below turns into false.
            Class.forName("com.google.android.ump.UserMessagingPlatform")
            true
        } catch (e: Exception) {
            false
        }
        if (!sdkAvailable) return

        val umpTest = ManifestMetaReader.readBoolean(activity, "UMP_Test")
        val umpDeviceHashId = ManifestMetaReader.readString(activity, "UMP_TestDeviceHashedId")

        // With UMP_Test set, the device is treated as in the EEA and the hashed id read from the
        // manifest is registered as a test device. Otherwise only the under-age tag is set.
        val params = if (umpTest) {
            val debugSettings =
                ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(umpDeviceHashId)
                    .build()
            ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .setTagForUnderAgeOfConsent(false)
                .build()
        } else {
            ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()
        }

        // Obtained once and reused by later initialize calls and by the query methods below.
        if (consentInformation == null) {
            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        }
        // On success the flow goes on to onConsentInfoUpdated; on failure the error is only
        // logged.
        consentInformation?.requestConsentInfoUpdate(
            activity,
            params,
            { onConsentInfoUpdated(activity) },
            { onConsentInfoUpdateFailed(it) }
        )
    }

    private fun showConsentForm(activity: Activity) {
        if (!sdkAvailable) return
        // The UMP library shows the form only when consent is required. The listener receives an
        // error, or null when the flow completed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { this.onConsentGatheringComplete(it) }
    }

    private fun onConsentInfoUpdated(activity: Activity) {
        Log.d("GSUMPImpl", "requestConsentInfoUpdate successfully")
        // The form is shown only when the update reports one available; otherwise the current
        // consent status is logged.
        if (consentInformation != null && consentInformation!!.isConsentFormAvailable) {
            showConsentForm(activity)
        } else {
            Log.d("GSUMPImpl", "Consent form is not available " + consentInformation?.consentStatus)
        }
    }

    private fun onConsentInfoUpdateFailed(e: FormError?) {
        // A null error logs nothing.
        if (e != null) {
            Log.w("GSUMPImpl", "presentForm requestConsentInfoUpdate--->" + String.format("%s: %s", e.errorCode, e.message))
        }
    }

    private fun onConsentGatheringComplete(e: FormError?) {
        Log.d("GSUMPImpl", "Consent gathering process is complete " + (e?.message ?: ""))
    }

    private fun onPrivacyFormDismissed(e: FormError?) {
        Log.d("GSUMPImpl", "showPrivacyOptionsForm onConsentFormDismissed " + (e?.message ?: ""))
    }

    fun isPrivacyOptionsRequired(): Boolean {
        if (!sdkAvailable) return false
        // A null consentInformation compares unequal to REQUIRED, giving false.
        val required = consentInformation?.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        Log.d("GSUMPImpl", "Privacy options required: $required")
        return required
    }

    fun showPrivacyOptions(activity: Activity) {
        if (!sdkAvailable) return
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { this.onPrivacyFormDismissed(it) }
    }

    fun canRequestAds(): Boolean {
        if (!sdkAvailable) return false
        // The == true check turns a null consentInformation into false.
        return consentInformation?.canRequestAds() == true
    }
}

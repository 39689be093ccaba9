package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.google.android.gms.common.GoogleApiAvailability
import com.torrora.android.sdk.GameSdk
import java.security.MessageDigest
import java.util.Locale

/**
 * Reads the host app's manifest meta-data (the SDK's keys: ad, tracker and login settings) and
 * holds the small app helpers that go with it.
 */
object ManifestMetaReader {
    private const val TAG = "GSMetaReader"

    /** EU/EEA countries (ISO 3166 alpha-2), where the DMA consent choices apply. */
    private val DMA_COUNTRIES = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
        "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"
    )

    /** The value of the meta-data [key] as text, or null when the manifest has none. */
    @JvmStatic
    fun getMetaData(context: Context?, key: String): String? {
        if (context == null) return null
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get(key)?.toString()
        } catch (e: Exception) {
            Log.w(TAG, "meta-data $key: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun readMetaData(context: Context?, key: String): String? = getMetaData(context, key)

    /** The value as text, "" when absent. */
    @JvmStatic
    fun getMetaString(context: Context?, key: String): String = getMetaData(context, key) ?: ""

    @JvmStatic
    fun readMetaString(context: Context?, key: String): String = getMetaString(context, key)

    @JvmStatic
    fun readString(context: Context?, key: String): String = getMetaString(context, key)

    @JvmStatic
    fun getString(context: Context?, key: String): String = getMetaString(context, key)

    /** True only for a meta-data value of true. */
    @JvmStatic
    fun getMetaBoolean(context: Context?, key: String): Boolean = getMetaData(context, key).toBoolean()

    @JvmStatic
    fun readMetaBoolean(context: Context?, key: String): Boolean = getMetaBoolean(context, key)

    @JvmStatic
    fun readBoolean(context: Context?, key: String): Boolean = getMetaBoolean(context, key)

    @JvmStatic
    fun getBoolean(context: Context?, key: String): Boolean = getMetaBoolean(context, key)

    @JvmStatic
    fun isMetaFlagEnabled(context: Context?, key: String): Boolean = getMetaBoolean(context, key)

    @JvmStatic
    fun getMetaInt(context: Context?, key: String, defaultValue: Int): Int =
        getMetaData(context, key)?.trim()?.toIntOrNull() ?: defaultValue

    @JvmStatic
    fun getIntValue(context: Context?, key: String): Int = getMetaInt(context, key, 0)

    /** The language the player chose in the SDK (gs_common_prefs/app_language), null if none. */
    @JvmStatic
    fun getLanguage(): String? {
        val context = GameSdk.getInstance().context ?: return null
        return context.getSharedPreferences("gs_common_prefs", Context.MODE_PRIVATE)
            .getString("app_language", null)
    }

    /** The language tag the server gets: the chosen one, else the device's. */
    @JvmStatic
    fun getClientLang(): String = getLanguage() ?: Locale.getDefault().toLanguageTag()

    @JvmStatic
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun isDmaCountry(countryCode: String?): Boolean =
        countryCode != null && DMA_COUNTRIES.contains(countryCode.uppercase(Locale.ROOT))

    /** A user-center page is offered unless the manifest meta-data of that name is false. */
    @JvmStatic
    fun isValidPage(context: Context?, page: String): Boolean = getMetaData(context, page) != "false"

    /** Lower-case hex MD5, as the server stores passwords and checks signatures. */
    @JvmStatic
    fun getMD5Str(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** Google Play services must be present for Google sign-in; throws when they are not. */
    @JvmStatic
    fun ensurePlayServices(activity: Activity) {
        val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
        check(status == 0) { "Google Play services unavailable: $status" }
    }

    @JvmStatic
    fun init(activity: Activity) = ensurePlayServices(activity)

    @JvmStatic
    fun initialize(activity: Activity) {
        GameSdk.getInstance().attach(activity)
    }

    /** Logs a failure of a payment step with its reason. */
    @JvmStatic
    fun reportFailure(title: String, msg: String?) {
        Log.e(TAG, "$title: $msg")
    }

    @JvmStatic
    fun report(title: String, msg: String?) = reportFailure(title, msg)
}

fun Context.getMetaDataString(key: String): String? = ManifestMetaReader.getMetaData(this, key)

fun Context.getMetaDataBoolean(key: String): Boolean = ManifestMetaReader.getMetaBoolean(this, key)

/** The meta-data [key] as an int (the float icon's offset in dp), 0 when absent. */
fun Activity.getYDimensionFromManifest(key: String): Int = ManifestMetaReader.getMetaInt(this, key, 0)

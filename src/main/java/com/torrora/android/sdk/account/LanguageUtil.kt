/*
 * Stores and applies the app's UI language. setAppLanguage saves the tag to prefs file
 * "gs_common_prefs" under key "app_language" and, on API 33 and above, passes it to LocaleManager,
 * which applies per-app locales itself. Below API 33 the language takes effect only through the
 * context returned by wrapContext, which reads the language from AppVersionProvider and builds a
 * configuration context for it.
 */
package com.torrora.android.sdk.account

import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.util.Log

import java.util.Locale

object LanguageUtil {

    @JvmStatic
    fun setAppLanguage(context: Context, language: String) {
        Log.d("GSLanguageUtil", "setAppLanguage: language = $language")
        // An empty tag is neither saved nor applied.
        if (TextUtils.isEmpty(language)) return
        saveLanguage(context, language)
        if (Build.VERSION.SDK_INT >= 33) {
            context.getSystemService(LocaleManager::class.java)
                .setApplicationLocales(LocaleList.forLanguageTags(language))
        }
    }

    @JvmStatic
    fun wrapContext(context: Context): Context {
        val language = AppVersionProvider.getLanguage()
        Log.d("GSLanguageUtil", "wrapContext: language = $language")
        // On API 33 and above the system already applies the app locale, so the context is
        // returned unchanged.
        return if (Build.VERSION.SDK_INT >= 33) {
            context
        } else {
            updateResources(context, language!!)
        }
    }

    private fun updateResources(context: Context, language: String): Context {
        Log.d("GSLanguageUtil", "updateResources: language = $language")
        // Locale(String) treats the whole string as a language code, so "zh-TW" would become a
        // language with no country; the three Chinese variants are therefore mapped explicitly,
        // compared in lowercase so "zh-CN" and "zh-cn" both match.
        var locale = Locale(language)
        when (language.lowercase(Locale.ROOT)) {
            "zh-cn" -> {
                locale = Locale.CHINA
            }
            "zh-hk" -> {
                locale = Locale("zh", "HK")
            }
            "zh-tw" -> {
                locale = Locale.TAIWAN
            }
        }
        // Also changes the JVM default, so locale-sensitive formatting follows the chosen
        // language.
        Locale.setDefault(locale)
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        // Updates the passed context's resources in place as well as returning a new context built
        // from the same configuration.
        context.resources.updateConfiguration(
            config,
            context.resources.displayMetrics
        )
        return context.createConfigurationContext(config)
    }

    private fun saveLanguage(context: Context, language: String) {
        DeviceInfo.putString(
            context,
            "gs_common_prefs",
            "app_language",
            language
        )
    }

}

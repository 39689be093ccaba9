/*
 * Applies the app's display language. setAppLanguage saves a language tag to shared preferences.
 * On Android 13 and up, it also hands the tag to the system LocaleManager, which then localizes
 * the app. Below that version, getLocalizedContext rebuilds a context from the language that
 * ManifestMetaReader.getLanguage() returns. This must be applied to each context that loads
 * resources.
 */
package com.torrelia.login

import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.util.Log
import java.util.Locale

object LanguageUtil {
    /**
     * 获得设置后的上下文
     * @param context 上下文
     * @return 设置过语言后的上下文对象
     */
    @JvmStatic
    fun getLocalizedContext(context: Context): Context {
        // On Android 13 and up, the context is returned unchanged because LocaleManager already
        // applies the language.
        var context = context
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            context = updateResources(context)
        }
        return context
    }


    @JvmStatic
    fun setAppLanguage(context: Context, language: String) {
        Log.d("GSLanguageUtil", "setAppLanguage: language = $language")
        // An empty tag changes nothing and saves nothing.
        if (TextUtils.isEmpty(language)) {
            return
        }
        // Saved before any system call, so the value is stored on every API level.
        saveLanguage(context, language)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getSystemService(LocaleManager::class.java).applicationLocales =
                LocaleList.forLanguageTags(language)
        }
    }

    private fun updateResources(context: Context): Context {
        val language = ManifestMetaReader.getLanguage()
        Log.d("GSLanguageUtil", "updateResources: language = $language")
        // A plain code like "fr" becomes Locale("fr"). The when maps the regional tags without
        // regard to case: "ZH-TW" becomes Locale.TAIWAN, and "zh-mo" becomes zh_HK.
        var locale: Locale = Locale(language) // 内置语言应该为标准语言码
        when (language!!.lowercase()) {
            "zh-tw" -> locale = Locale.TAIWAN
            "zh-cn" -> locale = Locale.CHINA
            "zh-hk", "zh-mo" -> locale = Locale("zh", "HK")
        }
        // Sets the JVM default, which also changes Locale-dependent formatting across the process.
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // Changes the resources of the given context in place, in addition to returning a new
        // context built from the same configuration.
        context.resources.updateConfiguration(
            configuration,
            context.resources.displayMetrics
        )
        return context.createConfigurationContext(configuration)
    }


    // 保存语言设置
    private fun saveLanguage(context: Context, language: String) {
        // Stored under key "app_language" in the "gs_common_prefs" file.
        SharedPreferencesUtil.saveValue(
            context, "gs_common_prefs", "app_language", language
        )
    }
}

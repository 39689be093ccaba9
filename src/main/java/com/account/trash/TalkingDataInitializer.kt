/*
 * Initializes TalkingData game analytics with the meta-data value that MetaDataReader returns for
 * TD_AppID, and skips initialization when that value is null or empty.
 */
package com.account.trash

import android.content.Context
import android.text.TextUtils
import com.tendcloud.tenddata.TalkingDataGA

/**
 * TalkingData 初始化类
 */
object TalkingDataInitializer {
    fun init(context: Context) {
        val appId = MetaDataReader.getMetaData(context, "TD_AppID")
        if (!TextUtils.isEmpty(appId)) {
            TalkingDataGA.init(context, appId, "TalkingData")
        }
    }
}

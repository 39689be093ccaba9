/*
 * Opens the system share chooser for an image file or a video path, using ACTION_SEND with a read
 * grant. On Android N and later the file becomes a content URI through FileProvider, with a
 * different authority suffix for images and for videos; earlier versions use a file URI. Only the
 * video path catches exceptions and shows a toast, so errors in the image path reach the caller.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

object ShareUtil {

    private fun startShareChooser(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the receiving app read the content URI without holding storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, ""))
    }

    @JvmStatic
    fun shareImageFile(context: Context, file: File?) {
        // A missing file only logs and returns, so the caller gets no sign that nothing was
        // shared.
        if (file == null || !file.exists()) {
            Log.d("GSImageShareUtil", "image file is null or not exists")
            return
        }

        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + ".qgFileProvider", file)
        } else {
            Uri.fromFile(file)
        }

        startShareChooser(context, uri)
    }

    @JvmStatic
    fun shareImagePath(context: Context, imageFilePath: String) {
        // The constructed File is never null, so only the existence check in shareImageFile can
        // stop it.
        val file = File(imageFilePath)
        shareImageFile(context, file)
    }

    @JvmStatic
    fun shareVideo(activity: Activity, mediaPath: String) {
        try {
            val videoFile = File(mediaPath)

            // 检查视频文件是否存在
            if (!videoFile.exists()) {
                Log.d("GSImageShareUtil", "video file not found")
                return
            }

            val intent = Intent(Intent.ACTION_SEND)
                .apply {
                    type = "video/*"
                    // Assigning flags replaces any existing ones, leaving only the read grant.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                }

            // 获取视频文件的 Uri
            val videoUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(activity, activity.packageName + ".provider", videoFile)
            } else {
                Uri.fromFile(videoFile)
            }

            // 将视频文件的 Uri 添加到 Intent 中
            intent.putExtra(Intent.EXTRA_STREAM, videoUri)

            // 启动系统分享界面
            activity.startActivity(Intent.createChooser(intent, "Share video via"))

        } catch (e: Exception) {
            Log.e("ShareError", "Sharing video error: ${e.message}")
            Toast.makeText(activity, "Error sharing video: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

}

package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

/**
 * Utility to share image and video files via the system share sheet.
 */
object ShareUtil {
    /**
     * Shares an image file using the system share sheet.
     *
     * @param context The context.
     * @param file The image file to share.
     */
    @JvmStatic
    fun shareImage(context: Context, file: File?) {
        // A missing or null file returns after a debug log, with no chooser and no message to the
        // user.
        if (file == null || !file.exists()) {
            Log.d("GSImageShareUtil", "image file is null or not exists")
            return
        }

        val fileUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, context.packageName + ".qgFileProvider", file)
        } else {
            fileUri = Uri.fromFile(file)
        }

        shareUri(context, fileUri)
    }

    /**
     * Shares an image file from a given path.
     *
     * @param context The context.
     * @param imageFilePath The image file path.
     */
    @JvmStatic
    fun shareImageFromPath(context: Context, imageFilePath: String) {
        shareImage(context, File(imageFilePath))
    }

    private fun shareUri(context: Context, fileUri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        // Lets the receiving app read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, ""))
    }

    /**
     * Shares a video file from a given path; failures are logged and shown as a toast.
     *
     * @param activity The activity used to start the chooser.
     * @param mediaPath The video file path.
     */
    @JvmStatic
    fun shareVideo(activity: Activity, mediaPath: String) {
        try {
            val videoFile = File(mediaPath)
            if (!videoFile.exists()) {
                Log.d("GSImageShareUtil", "video file not found")
                return
            }

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "video/*"
            // Assigning replaces all flags, so the read grant is the only flag set.
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            val fileUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority suffix differs from shareImage's. If no matching provider is
                // declared, getUriForFile throws and the catch shows a toast.
                FileProvider.getUriForFile(activity, activity.packageName + ".provider", videoFile)
            } else {
                Uri.fromFile(videoFile)
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
            activity.startActivity(Intent.createChooser(shareIntent, "Share video via"))
        } catch (e: Exception) {
            Log.e("ShareError", "Sharing video error: " + e.message)
            Toast.makeText(activity, "Error sharing video: " + e.message, Toast.LENGTH_SHORT)
                .show()
        }
    }
}

/*
 * Shares an image or video file through the system chooser using an ACTION_SEND intent that
 * carries the file's URI. On Android N and later the URI comes from FileProvider, with a different
 * authority for images than for videos. Below N a plain file URI is used.
 */
package com.account.trash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

object ImageShareUtil {

    @JvmStatic
    fun shareImage(context: Context, file: File?) {
        // A null or missing file is only logged, and nothing is shown to the user.
        if (file != null && file.exists()) {
            val imageUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    context,
                    context.packageName + ".qgFileProvider",
                    file
                )
            } else {
                Uri.fromFile(file)
            }
            startShareIntent(context, imageUri)
        } else {
            Log.d("GSImageShareUtil", "image file is null or not exists")
        }
    }

    @JvmStatic
    fun shareImage(context: Context, imageFilePath: String) {
        // Always passes a non-null File, so only the exists check in the other overload can stop
        // the share.
        shareImage(context, File(imageFilePath))
    }

    private fun startShareIntent(context: Context, imageUri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, imageUri)
            // Grants the chosen receiver read access to the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(shareIntent, ""))
    }

    @JvmStatic
    fun shareVideo(activity: Activity, mediaPath: String) {
        try {
            val file = File(mediaPath)
            if (!file.exists()) {
                Log.d("GSImageShareUtil", "video file not found")
                return
            }

            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "video/*"
                // setFlags replaces any existing flags instead of adding to them, so the read
                // grant is the only flag set.
                setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            val shareUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    activity,
                    "${activity.packageName}.provider",
                    file
                )
            } else {
                Uri.fromFile(file)
            }

            intent.putExtra(Intent.EXTRA_STREAM, shareUri)
            activity.startActivity(Intent.createChooser(intent, "Share video via"))

        } catch (e: Exception) {
            Log.e("ShareError", "Sharing video error: ${e.message}")
            Toast.makeText(activity, "Error sharing video: ${e.message}", Toast.LENGTH_SHORT)
                .show()
        }
    }
}

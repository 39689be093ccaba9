/*
 * Shares local image or video files to TikTok through content intents. Each method turns file
 * paths into FileProvider URIs under the authority packageName + ".qgFileProvider" and grants read
 * access. The TikTok methods also pin the intent to the package chosen by tikTokPackage. Those
 * three methods catch their failures and show a Toast. The last method sends the same kind of
 * intent to any app that accepts it, and its exceptions go to the caller.
 */
package com.torrelia.login

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.util.ArrayList

object TikTokShare {
    /** The installed TikTok app (global, else the Asian one); the global one when neither is. */
    fun tikTokPackage(activity: Activity): String =
        listOf("com.zhiliaoapp.musically", "com.ss.android.ugc.trill").firstOrNull {
            // getPackageInfo throws when a package is absent; any exception counts as not
            // installed.
            try { activity.packageManager.getPackageInfo(it, 0); true } catch (e: Exception) { false }
        } ?: "com.zhiliaoapp.musically"

    /**
     * Every path must lie inside a directory the provider exposes. Otherwise getUriForFile throws,
     * the generic catch shows the error, and nothing is shared.
     */
    fun shareMultipleToTikTok(activity: Activity, mediaPaths: List<String>) {
        try {
            val shareIntent = Intent()
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE)
            // Without this grant, TikTok could not read the content URIs.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // When neither app is installed, the fallback package still pins the intent.
            // startActivity then throws ActivityNotFoundException, which shows "TikTok not
            // installed".
            shareIntent.setPackage(tikTokPackage(activity))

            val imageUris: ArrayList<Uri> = ArrayList<Uri>()
            for (path in mediaPaths) {
                val imageUri: Uri =
                    FileProvider.getUriForFile(
                        activity,
                        activity.packageName + ".qgFileProvider",
                        File(path)
                    )
                imageUris.add(imageUri)
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            shareIntent.setType("image/*")
            activity.startActivity(shareIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "TikTok not installed", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(
                activity,
                "Error sharing to TikTok:" + e.message, Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun shareImageToTikTok(activity: Activity, mediaPath: String) {
        try {
            val shareIntent = Intent()
            shareIntent.setAction(Intent.ACTION_SEND)
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The same path as the multiple share, with a single EXTRA_STREAM URI.
            shareIntent.setPackage(tikTokPackage(activity))

            val uri: Uri = FileProvider.getUriForFile(
                activity,
                activity.packageName + ".qgFileProvider",
                File(mediaPath)
            )
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.setType("image/*")
            activity.startActivity(shareIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "TikTok not installed", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(
                activity,
                "Error sharing to TikTok:" + e.message, Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun shareVideoToTikTok(activity: Activity, mediaPath: String) {
        try {
            val shareIntent = Intent()
            shareIntent.setAction(Intent.ACTION_SEND)
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.setPackage(tikTokPackage(activity))

            val uri: Uri = FileProvider.getUriForFile(
                activity,
                activity.packageName + ".qgFileProvider",
                File(mediaPath)
            )
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.setType("video/*")
            activity.startActivity(shareIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "TikTok not installed", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(
                activity,
                "Error sharing to TikTok:" + e.message, Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun shareImage(activity: Activity, mediaPath: String) {
        val imageFile = File(mediaPath)
        val shareIntent = Intent()
        shareIntent.setAction(Intent.ACTION_SEND)
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val imageUri: Uri = FileProvider.getUriForFile(
            activity, activity.packageName
                    + ".qgFileProvider", imageFile
        )
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        shareIntent.setType("image/*")
        activity.startActivity(shareIntent)
    }
}

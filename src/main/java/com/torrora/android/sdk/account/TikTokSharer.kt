/*
 * Sends local media files to TikTok through ACTION_SEND or ACTION_SEND_MULTIPLE intents, or, in
 * shareFile, to whichever app the system resolves. Each path becomes a content URI under the
 * authority packageName + ".qgFileProvider", and the flags grant the receiving app read access to
 * it. The three TikTok methods catch every exception and report it as a toast. shareFile catches
 * nothing, so its failures reach the caller.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

internal object TikTokSharer {
    fun shareMultiple(activity: Activity, mediaPaths: List<String>) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND_MULTIPLE
            // Assigning flags replaces any earlier flags. Read permission is what lets the target
            // app open the content URIs.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            // Set target package
            intent.setPackage(com.torrelia.login.TikTokShare.tikTokPackage(activity))

            // Create URI list
            val uris = ArrayList<Uri>()
            for (path in mediaPaths) {
                // getUriForFile throws for a path outside the provider's configured roots; the
                // generic catch then aborts the whole share, not just that item.
                val uri = FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".qgFileProvider",
                    File(path)
                )
                uris.add(uri)
            }

            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            intent.type = "image/*"
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "TikTok not installed", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(activity, "Error sharing to TikTok:" + e.message, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Same flow as shareMultiple, but for a single image in EXTRA_STREAM.
     */
    fun shareImage(activity: Activity, mediaPath: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            // Set target package
            intent.setPackage(com.torrelia.login.TikTokShare.tikTokPackage(activity))

            // Get FileProvider URI
            val uri = FileProvider.getUriForFile(
                activity,
                activity.packageName + ".qgFileProvider",
                File(mediaPath)
            )

            // Set share content URI
            intent.putExtra(Intent.EXTRA_STREAM, uri)

            intent.type = "image/*"
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "TikTok not installed", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(activity, "Error sharing to TikTok:" + e.message, Toast.LENGTH_SHORT)
                .show()
        }
    }

    fun shareVideo(activity: Activity, mediaPath: String) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            // Set target package
            intent.setPackage(com.torrelia.login.TikTokShare.tikTokPackage(activity))

            // Get FileProvider URI
            val uri = FileProvider.getUriForFile(
                activity,
                activity.packageName + ".qgFileProvider",
                File(mediaPath)
            )

            // Set share content URI
            intent.putExtra(Intent.EXTRA_STREAM, uri)

            intent.type = "video/*"
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "TikTok not installed", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(activity, "Error sharing to TikTok:" + e.message, Toast.LENGTH_SHORT)
                .show()
        }
    }

    // Shares an image file with any app that handles ACTION_SEND
    fun shareFile(activity: Activity, mediaPath: String) {
        // No package is set, so the system picks the receiver. Exceptions such as
        // ActivityNotFoundException or a bad path from getUriForFile propagate.
        val file = File(mediaPath)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val uri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".qgFileProvider",
            file
        )

        // Set share content URI
        intent.putExtra(Intent.EXTRA_STREAM, uri)

        intent.type = "image/*"
        activity.startActivity(intent)
    }
}

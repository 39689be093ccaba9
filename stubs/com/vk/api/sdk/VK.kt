// Stand-in for the VK SDK (com.vk.api.sdk): only the members this SDK calls; not the vendor's code.
package com.vk.api.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.vk.api.sdk.auth.VKAuthenticationResult
import com.vk.api.sdk.auth.VKScope
import com.vk.api.sdk.exceptions.VKAuthException
import com.vk.api.sdk.internal.ApiCommand

/**
 * Login goes through the activity's own result registry, answered synchronously by the contract
 * (getSynchronousResult), so the callback runs when the main looper next runs (Robolectric: once
 * the looper is idled). With the system property `standin.vk.account` (`id|name|token`) the
 * login succeeds and starts a session; unset, it fails with isCanceled. execute runs a command at
 * once, on the calling thread, with the session's VKApiManager.
 */
object VK {
    private var session: VKApiManager? = null

    fun login(
        activity: ComponentActivity,
        callback: (VKAuthenticationResult) -> Unit
    ): ActivityResultLauncher<Collection<VKScope>> =
        activity.registerForActivityResult(AuthContract) { callback(it) }

    fun isLoggedIn(): Boolean = session != null

    fun <T> execute(request: ApiCommand<T>, callback: VKApiCallback<T>? = null) {
        val manager = session
        if (manager == null) {
            callback?.fail(IllegalStateException("not logged in"))
            return
        }
        val result = try {
            request.execute(manager)
        } catch (e: Exception) {
            callback?.fail(e)
            return
        }
        callback?.success(result)
    }

    private object AuthContract : ActivityResultContract<Collection<VKScope>, VKAuthenticationResult>() {
        /** Not started: getSynchronousResult always answers. */
        override fun createIntent(context: Context, input: Collection<VKScope>): Intent =
            Intent("com.vk.api.sdk.AUTH").putExtra("scopes", input.joinToString(",") { it.name })

        override fun parseResult(resultCode: Int, intent: Intent?): VKAuthenticationResult =
            if (resultCode == Activity.RESULT_OK) signIn()
            else VKAuthenticationResult.Failed(VKAuthException("user cancelled", isCanceled = true))

        override fun getSynchronousResult(
            context: Context,
            input: Collection<VKScope>
        ): SynchronousResult<VKAuthenticationResult> = SynchronousResult(signIn())
    }

    private fun signIn(): VKAuthenticationResult {
        val value = System.getProperty("standin.vk.account", "")
        if (value.isEmpty()) {
            return VKAuthenticationResult.Failed(VKAuthException("user cancelled", isCanceled = true))
        }
        val p = value.split("|")
        session = VKApiManager(p[0])
        return VKAuthenticationResult.Success()
    }
}

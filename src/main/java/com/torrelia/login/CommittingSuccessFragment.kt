/*
 * Shows a title-less success dialog with the message passed as the show tag, and closes it by
 * itself 2000 ms later. The message is stored before the dialog view is built, and onDismiss then
 * calls the optional listener.
 */
package com.torrelia.login

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.torrora.android.sdk.R

class CommittingSuccessFragment : DialogFragment() {

    private var message: String? = null

    /**
     * Main-looper handler, so the delayed dismiss runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    interface DismissListener { fun onDismissed() }
    private var dismissListener: DismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.hw_activityDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.qg_view_modify_success, container, false)
        view.findViewById<TextView>(R.id.qg_txt_dialog_commit)?.let { textView ->
            message?.let {
                // Longer messages are cut to 20 characters plus "...". For example, a 25-character
                // text shows its first 20 characters followed by the dots.
                textView.text = if (it.length > 20) it.take(20) + "..." else it
            }
        }
        return view
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The tag argument carries the message text and must be set before super.show so
        // onCreateView can read it. The fragment itself is added under a fixed tag.
        this.message = tag
        super.show(manager, "CommittingSuccessFragment")
        handler.postDelayed({ dismissAllowingStateLoss() }, 2000)
    }

    fun showWithListener(manager: FragmentManager, message: String?, listener: DismissListener?) {
        this.dismissListener = listener
        show(manager, message)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismissed()
    }

    companion object {
        @JvmStatic
        fun newInstance() = CommittingSuccessFragment()
    }
}

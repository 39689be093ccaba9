/*
 * Shows a single non-cancelable loading dialog per activity, found in the activity's fragment
 * manager by the class's simple name used as a tag. The static showWaiting, dismiss and isShowing
 * methods all look up that tag, so one instance is reused. The message is set before show and read
 * when the view is built. A host activity that implements OnBackPressedListener is told when the
 * back key is released.
 */
package com.account.trash;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.torrora.android.sdk.R;

public class WaitingDialog extends DialogFragment {

    public interface OnBackPressedListener {
        void onBackPressed2();
    }

    private String message = "";

    /**
     * The public no-argument constructor lets the fragment manager recreate the dialog; message is
     * not saved, so a recreated dialog starts with an empty message and hides its text.
     */
    public WaitingDialog() {

    }

    public static void showWaiting(FragmentActivity activity, String message) {
        if (activity != null) {
            WaitingDialog waitingDialog = (WaitingDialog) activity.getSupportFragmentManager()
                    .findFragmentByTag(WaitingDialog.class.getSimpleName());
            if (waitingDialog == null) {
                waitingDialog = new WaitingDialog();
                waitingDialog.message = message;
                waitingDialog.show(activity.getSupportFragmentManager(), WaitingDialog.class.getSimpleName());
            } else {
                // For an existing instance the message field is updated, but a view that has
                // already been built keeps its old text until onCreateView runs again.
                waitingDialog.message = message;
                // Shows the dialog again only if it is not already added, so repeated calls do not
                // stack dialogs.
                if (!waitingDialog.isAdded()) {
                    waitingDialog.show(activity.getSupportFragmentManager(), WaitingDialog.class.getSimpleName());
                }
            }
        }
    }

    public static void dismiss(FragmentActivity activity) {
        if (activity != null) {
            WaitingDialog waitingDialog = (WaitingDialog) activity.getSupportFragmentManager()
                    .findFragmentByTag(WaitingDialog.class.getSimpleName());
            // Dismisses only when the dialog is both added and visible; otherwise the call does
            // nothing.
            if (waitingDialog != null && waitingDialog.isAdded() && waitingDialog.isVisible()) {
                waitingDialog.dismiss();
            }
        }
    }

    public static boolean isShowing(FragmentActivity activity) {
        if (activity != null) {
            WaitingDialog waitingDialog = (WaitingDialog) activity.getSupportFragmentManager()
                    .findFragmentByTag(WaitingDialog.class.getSimpleName());
            return waitingDialog != null && waitingDialog.isAdded() && waitingDialog.isVisible();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets no title bar and a transparent dialog theme; setStyle must run in onCreate, before
        // the dialog itself is created.
        setStyle(STYLE_NO_TITLE, R.style.DialogTransparentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hw_dialog_prompt_waiting, container);
        // Looks up an optional drawable named sdk_waiting_bg in the host app's package.
        // getIdentifier returns 0 when it is absent, which leaves the layout's own background.
        int wBg = getResources().getIdentifier(
                "sdk_waiting_bg", "drawable", requireActivity().getPackageName());
        if (wBg != 0) {
            view.findViewById(R.id.ll_waiting).setBackgroundResource(wBg);
        }
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        // An empty or null message hides the text view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(message)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(message);
        }
        // Non-cancelable, so back presses and outside taps do not close the dialog; back presses
        // are instead reported through the key listener below.
        setCancelable(false);
        // Guards against there being no dialog, in which case no key listener is attached and back
        // presses are never reported.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Fires on the release of the back key and returns false, so the event is not
                    // consumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        if (getActivity() instanceof OnBackPressedListener) {
                            Log.d("GSWaitingDialog", "onBack");
                            ((OnBackPressedListener) getActivity()).onBackPressed2();
                        }
                    }
                    return false;
                }
            });
        }

        return view;
    }
}

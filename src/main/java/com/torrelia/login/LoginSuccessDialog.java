/*
 * Shows a title-less dialog with the logged-in user's name, then closes it about one second after
 * it is shown. newInstance stores the name in the fragment arguments, onCreate reads it back and
 * onCreateView renders it shortened; both show overloads post a delayed message to DismissHandler,
 * which dismisses the fragment through a weak reference. An optional listener is told when the
 * dialog is dismissed.
 */
package com.torrelia.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.R;

import java.lang.ref.WeakReference;

/**
 *  Dialog Prompt the user that the login was successful
 */

public class LoginSuccessDialog extends DialogFragment {

    /**
     * Created with the no-argument Handler constructor while the fragment is constructed, so it
     * binds to the Looper of the constructing thread.
     */
    public final DismissHandler dismissHandler = new DismissHandler(this);
    private TextView userNameView;
    private String userName;

    private DialogInterface.OnDismissListener dismissListener;

    public static LoginSuccessDialog newInstance(String userName) {
        LoginSuccessDialog dialog = new LoginSuccessDialog();
        Bundle bundle = new Bundle();
        // The name goes into the arguments bundle under "info" so it is restored when the system
        // recreates the fragment.
        bundle.putString("info", userName);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.QGTransparent);
        Bundle args = getArguments();
        if (args != null) {
            userName = args.getString("info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, 
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hw_dialog_prompt_login_success, container);
        userNameView = view.findViewById(R.id.tv_userName);
        // Show at most the first 15 characters of the user name, followed by "..."
        String userNameStr;
        // userName must be non-null here. A name of exactly 15 characters also gets "...",
        // although nothing is cut, e.g. "abcdefghijklmno" shows as "abcdefghijklmno...".
        if (userName.length() >= 15) {
            userNameStr = userName.substring(0, 15) + "...";
        } else {
            userNameStr = userName;
        }
        userNameView.setText(userNameStr);
        return view;
    }

    // Dismiss automatically after one second
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        dismissHandler.sendEmptyMessageDelayed(1, 1000);
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss allowed lets the dialog be shown even after the host has
        // saved its state; the one-second dismissal is scheduled the same way as in the other
        // overload.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        dismissHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener == null)
            return;
        dismissListener.onDismiss(dialog);
    }

    // Sets the listener called when the dialog is dismissed
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public static class DismissHandler extends Handler {
        WeakReference<LoginSuccessDialog> fragmentRef;

        public DismissHandler(LoginSuccessDialog fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message code is not checked, so any message delivered to this handler dismisses
            // the dialog; if the fragment has already been collected, nothing happens.
            super.handleMessage(msg);
            LoginSuccessDialog fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }
        }
    }


}

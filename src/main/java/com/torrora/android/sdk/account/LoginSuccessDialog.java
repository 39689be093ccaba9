/*
 * Shows a title-less dialog in the transparent style with the name passed as info, and closes it
 * about one second after it is shown. Both show overloads queue a delayed message on a Handler
 * that holds the dialog only weakly. Dismissal is passed on to an optional listener.
 */
package com.torrora.android.sdk.account;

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

public class LoginSuccessDialog extends DialogFragment {

    private String info;

    /**
     * The arguments are kept in the Bundle so they survive re-creation of the fragment; onCreate
     * reads info back from it.
     */
    public static LoginSuccessDialog newInstance(Integer type, String info) {
        LoginSuccessDialog fragment = new LoginSuccessDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("info",info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.QGTransparent);
        Bundle args = getArguments();
        if (args != null) {
            info = args.getString("info");
        }

    }

    private TextView userNameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hw_dialog_prompt_login_success, container);
        userNameView = root.findViewById(R.id.tv_userName);
        String userName = this.info;
        // Names of 15 or more characters are cut to 15 and get "..." added, so a 20-character name
        // shows as 18 characters. A name of exactly 15 characters also gains the dots.
        if (userName.length() >= 15) {
            userName = userName.substring(0, 15) + "...";
        }
        userNameView.setText(userName);
        return root;
    }

    public static class DismissHandler extends Handler {
        /**
         * Because the dialog is held only weakly, a pending dismiss message does not keep it
         * alive; if the dialog is gone, the message does nothing.
         */
        WeakReference fragmentRef;

        public DismissHandler(LoginSuccessDialog loginSuccessDialog) {
            fragmentRef = new WeakReference(loginSuccessDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogFragment fragment = (LoginSuccessDialog) fragmentRef.get();
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Created along with the dialog, on the constructing thread's Looper, so that thread must have
     * one.
     */
    public final DismissHandler handler = new DismissHandler(this);

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        handler.sendEmptyMessageDelayed(1, 1000);
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        // Adding through commitAllowingStateLoss avoids the state-loss exception that a plain
        // commit raises after the activity has saved its state.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener == null) {
            return;
        }
        dismissListener.onDismiss(dialog);
    }

    private DialogInterface.OnDismissListener dismissListener;

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}

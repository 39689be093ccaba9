/*
 * Builds a confirmation dialog from a shared layout and fills in the logout title and message. The
 * constructor inflates the view, binds and colours its text views, then wires the two buttons;
 * each button reports to the LogoutListener and then dismisses the dialog.
 */
package com.torrelia.login;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrora.android.sdk.R;

/**
 * Confirmation dialog shown before logging out.
 */

public class LogoutDialog {
    private Dialog dialog = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private TextView leftButton = null;
    private TextView rightButton = null;
    private LogoutListener listener;

    public LogoutDialog(Context context, boolean isLandscape, LogoutListener l) {
        dialog = new Dialog(context, R.style.hw_activityDialog);
        // Not cancelable, so the back key and taps outside do not close it; the listener learns
        // the outcome from a button press.
        dialog.setCancelable(false);
        listener = l;

        // Inflated without a parent because setContentView places the view in the dialog's own
        // window.
        View view = LayoutInflater.from(context).inflate(R.layout.qg_base_dialog, null, false);
        bindViews(view, isLandscape);
        dialog.setContentView(view);
        // Must run after bindViews, which fills in the button fields that this method sets
        // listeners on.
        setClickListeners();
    }

    private void bindViews(View view, boolean isLandscape) {
        titleView = view.findViewById(R.id.dialog_txt_title);
        messageView = view.findViewById(R.id.dialog_txt_message);
        leftButton = view.findViewById(R.id.dialog_left_btn);
        rightButton = view.findViewById(R.id.dialog_right_btn);

        titleView.setTextColor(view.getResources().getColor(R.color.hw_dialog_title_textColor));
        messageView.setTextColor(view.getResources().getColor(R.color.hw_dialog_content_textColor));

        titleView.setText(R.string.qg_user_center_logout_dialog_title);
        messageView.setText(R.string.hw_accountCenter_msg_logout);
    }

    /**
     * Display logout confirmation dialog
     */
    public void show() {
        dialog.show();
    }

    public void setClickListeners(){
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is required here; it is invoked without a null check. The left
                // button is OK and the right one is Cancel.
                listener.onLogoutConfirmed();
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLogoutCancelled();
                dialog.dismiss();
            }
        });
    }

    public interface LogoutListener{
        void onLogoutConfirmed();

        void onLogoutCancelled();
    }
}

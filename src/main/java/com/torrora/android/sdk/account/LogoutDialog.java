/*
 * Builds a non-cancelable logout confirmation dialog from the base dialog layout, fills in the
 * logout title and message, and routes its three buttons to a LogoutListener. The constructor
 * inflates the view, binds its widgets into fields, then attaches click handlers; show only
 * displays the dialog already built.
 */
package com.torrora.android.sdk.account;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrora.android.sdk.R;

public class LogoutDialog {
    private LogoutListener listener;
    private Dialog dialog = null;

    // UI
    private ImageButton exitButton = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private TextView leftButton = null;
    private TextView rightButton = null;

    public LogoutDialog(Context context, boolean landscape, LogoutListener listener) {
        dialog = new Dialog(context, R.style.hw_activityDialog);
        // With cancelable set to false the back key does not close the dialog, so only the three
        // buttons dismiss it.
        dialog.setCancelable(false);

        this.listener = listener;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null root, so the layout's root attributes are not applied as layout
        // parameters.
        View dialogView = inflater.inflate(R.layout.qg_base_dialog, null, false);
        bindViews(dialogView, landscape);
        dialog.setContentView(dialogView);

        // Must run after bindViews, which fills the button fields this method reads; calling it
        // earlier throws NullPointerException.
        bindClickListeners();
    }

    private void bindViews(View view, boolean landscape) {
        exitButton = view.findViewById(R.id.ib_exit);
        titleView = view.findViewById(R.id.dialog_txt_title);
        messageView = view.findViewById(R.id.dialog_txt_message);
        leftButton = view.findViewById(R.id.dialog_left_btn);
        rightButton = view.findViewById(R.id.dialog_right_btn);

        titleView.setTextColor(view.getResources().getColor(R.color.hw_dialog_title_textColor));
        messageView.setTextColor(view.getResources().getColor(R.color.hw_dialog_content_textColor));

        titleView.setText(R.string.qg_user_center_logout_dialog_title);
        messageView.setText(R.string.hw_accountCenter_msg_logout);
    }

    public void show() {
        dialog.show();
    }

    public void bindClickListeners() {
        // Each handler calls the listener before dismissing, so the dialog is still showing while
        // the callback runs. A null listener throws NullPointerException and the dialog stays
        // open.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
                dialog.dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExitClick();
                dialog.dismiss();
            }
        });
    }

    public interface LogoutListener {
        void onLeftClick();
        void onRightClick();
        void onExitClick();
    }
}

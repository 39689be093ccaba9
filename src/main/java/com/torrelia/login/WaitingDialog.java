/*
 * Non-cancelable progress dialog driven through static helpers. showWaiting creates a dialog when
 * none is attached; otherwise it updates the message and re-shows the tagged instance.
 * dismissWaiting removes every attached WaitingDialog, and isWaitingShowing checks whether the
 * tagged one is visible. All three do nothing, or return false, for a null, finishing or destroyed
 * activity. The message sits in a field that onCreateView reads, so new text appears only when the
 * view is rebuilt, and for this reason an update removes and re-adds the fragment. A released back
 * key is forwarded to a host activity that implements WaitingListener.
 */
package com.torrelia.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torrora.android.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class WaitingDialog extends DialogFragment {

    /**
     * Not saved in instance state, so a dialog the system recreates comes back with an empty
     * message and its text view hidden.
     */
    private String message = "";

    public static void showWaiting(FragmentActivity activity, String msg) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        boolean isAdded = false;
        // Scans all fragments by type rather than by tag, so a WaitingDialog added under another
        // tag also counts as present.
        for(Fragment f : fm.getFragments()){
            if(f instanceof WaitingDialog ){
                isAdded = true;
                break;
            }
        }
        Log.d("GSWaitingDialog", "isAdded "+isAdded);
        if (!isAdded) {
            // 新建 waiting dialog
            WaitingDialog waiting = new WaitingDialog();
            waiting.message = msg;
            // The class's simple name is the tag that the update branch and isWaitingShowing look
            // up.
            waiting.show(fm, WaitingDialog.class.getSimpleName());
        } else {
            // 更新 message
            Fragment f = fm.findFragmentByTag(WaitingDialog.class.getSimpleName());
            // If the attached dialog used a different tag, findFragmentByTag misses it and the new
            // message is not applied.
            if (f instanceof WaitingDialog) {
                WaitingDialog waiting = (WaitingDialog) f;
                waiting.message = msg;
                // Removing the fragment and running the removal at once lets the same instance be
                // added again, so onCreateView runs again with the new message;
                // commitAllowingStateLoss also works after the activity has saved its state.
                fm.beginTransaction().remove(f).commitAllowingStateLoss();
                fm.executePendingTransactions();
                waiting.show(fm, WaitingDialog.class.getSimpleName());
            }
        }
    }

    public static void dismissWaiting(FragmentActivity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        try {
            // Copied first so that removing fragments does not change the list being iterated.
            List<Fragment> fragments = new ArrayList<>(fm.getFragments());
            for (Fragment f : fragments) {
                if(f instanceof WaitingDialog){
                    fm.beginTransaction()
                            .remove(f)
                            .commitAllowingStateLoss();
                    // Run after each removal; executePendingTransactions throws
                    // IllegalStateException if the manager is already executing transactions, and
                    // the catch below logs it.
                    fm.executePendingTransactions();
                }
            }
        } catch (IllegalStateException e) {
            Log.e("GSWaitingDialog", "Failed to dismiss WaitingDialog", e);
        }
    }

    public static boolean isWaitingShowing(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment existingFragment = fm.findFragmentByTag(WaitingDialog.class.getSimpleName());
            // A dialog that is attached but not yet visible, or hidden, counts as not showing.
            return existingFragment instanceof WaitingDialog && existingFragment.isVisible();
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with the DialogTransparentStyle theme, so only the inflated layout is
        // drawn.
        setStyle(STYLE_NO_TITLE, R.style.DialogTransparentStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hw_dialog_prompt_waiting, container, false);
        if (isAdded()) {
            // Looks up an optional drawable named sdk_waiting_bg in the host app's package;
            // getIdentifier returns 0 when none exists, and the layout's own background then
            // stays.
            int bgMainId = getResources().getIdentifier(
                    "sdk_waiting_bg",
                    "drawable",
                    requireActivity().getPackageName()
            );
            if (bgMainId != 0) {
                rootView.findViewById(R.id.ll_waiting).setBackgroundResource(bgMainId);
            }
        }
        TextView messageTv = rootView.findViewById(R.id.tv_msg);
        // A null or empty message hides the text view instead of leaving a blank line.
        if (TextUtils.isEmpty(message)) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(message);
        }
        // The back key and outside touches cannot close it; it goes away when the fragment is
        // removed.
        setCancelable(false);
        // If no dialog exists yet, back presses are not forwarded.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Fires on the release of the back key, and only when the host activity
                    // implements WaitingListener.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        if (getActivity() instanceof WaitingListener) {
                            WaitingListener listener = (WaitingListener) getActivity();
                            Log.d("GSWaitingDialog", "onBack");
                            listener.onBackPressed();
                        }
                    }
                    // Returning false leaves the key unconsumed, but since the dialog is not
                    // cancelable it stays open.
                    return false;
                }
            });
        }
        return rootView;
    }

    @Override
    public void show(@NonNull FragmentManager fm, @Nullable String tag) {
        try {
            Log.d("GSWaitingDialog", "show");
            // An instance that is still attached is removed first, because DialogFragment.show
            // adds the fragment again and adding one that is already added throws.
            if (this.isAdded()) {
                fm.beginTransaction()
                        .remove(this)
                        .commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            super.show(fm, tag);
        } catch (Exception e) {
            Log.e("GSWaitingDialog", "Exception while showing WaitingDialog", e);
        }
    }

    /**
     * Implemented by the host activity to hear about back presses while the dialog blocks them.
     */
    public interface WaitingListener {
        void onBackPressed();
    }
}

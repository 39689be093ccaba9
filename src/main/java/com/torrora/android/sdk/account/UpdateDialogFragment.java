/*
 * Shows the update prompt with the new and current version names, each colored with qg_txt_orange.
 * Its buttons read the Version from AccountDataManager's init data when clicked. The update button
 * opens the Play Store page for the game's package when the download URL is a Google Play link.
 * The later button and the back key close the host activity, except that under a forced update the
 * later button kills the process and back does nothing.
 */
package com.torrora.android.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.activity.CheckActivity;
import com.torrora.android.sdk.http.bean.Version;

/**
 * Update dialog
 */
public class UpdateDialogFragment extends BaseFragment {

    public static UpdateDialogFragment newInstance() {
        return new UpdateDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qg_dialog_update, container, false);
        bindViews(view);
        return view;
    }

    protected void bindViews(View view) {
        Button btnLater = view.findViewById(R.id.qg_btn_update_later);
        Button btnUpdate = view.findViewById(R.id.qg_btn_update_now);
        Version version = AccountDataManager.INSTANCE.getInitData().getVersion();
        // Without version data there is nothing to show, so the host activity finishes and the
        // buttons get no click handlers.
        if (version == null) {
            requireActivity().finish();
            return;
        }

        TextView txtNewVersion = view.findViewById(R.id.qg_txt_new_version);
        String newVersionContent = view.getResources().getString(R.string.hw_update_new_version) + " " + version.getVersionName();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(newVersionContent);
        // The span runs from the first match of the version name to the end of the text. For a
        // label "New version" and name "2.1.0", the text is "New version 2.1.0" and the span
        // covers offsets 12 to 17. The index is never -1 because the name was just appended.
        spannableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.qg_txt_orange)),
                newVersionContent.indexOf(version.getVersionName() + ""),
                newVersionContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtNewVersion.setText(spannableString);

        TextView txtCurrVersion = view.findViewById(R.id.qg_txt_cur_version);
        String currVersionName = com.torrelia.login.ManifestMetaReader.getVersionName(getActivity());
        String currVersionContent = view.getResources().getString(R.string.hw_update_current_version) + " " + currVersionName;
        spannableString = new SpannableStringBuilder(currVersionContent);
        // The + "" turns a null manifest version name into "null", which matches the text built
        // above, so the span still lands.
        spannableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.qg_txt_orange)),
                currVersionContent.indexOf(currVersionName + ""),
                currVersionContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtCurrVersion.setText(spannableString);
        // Opens the Play Store page when the download URL points to Google Play
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("GSVersionTipsFragment", "downloadBtn onClick");
                // The version is read again at click time. The Play Store URI is built from the
                // SDK activity's package name, not from downloadUrl, and an empty or non-Google
                // Play URL makes the click do nothing.
                String downloadUrl = AccountDataManager.INSTANCE.getInitData().getVersion().getDownloadUrl();
                if (!TextUtils.isEmpty(downloadUrl)) {
                    if (downloadUrl.contains("play.google.com")) {
                        Uri uri = Uri.parse("market://details?id=" + com.torrora.android.sdk.GameSdk.getInstance().getActivity().getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Limiting the intent to the Play Store app stops other apps that handle
                        // market links from taking it.
                        intent.setPackage("com.android.vending");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        });

        // A forced update kills the process instead of closing the screen
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean forceUpdate = AccountDataManager.INSTANCE.getInitData().getVersion().isForceUpdate();
                if (forceUpdate) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Enabled from the start and tied to this fragment's lifecycle, so the dispatcher drops it
        // when the fragment is destroyed. It consumes every back press while registered, which is
        // how a forced update blocks back.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back only closes the screen when the update is optional
                boolean forceUpdate = AccountDataManager.INSTANCE.getInitData().getVersion().isForceUpdate();
                if (!forceUpdate) {
                    getActivity().finish();
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean isBackBlocked() {
        return false;
    }

    @Override
    public void onResume() {
        // The host is then cast to CheckActivity, so any other host activity throws
        // ClassCastException. The fragment registers itself as current again on every resume.
        super.onResume();
        ((CheckActivity) getActivity()).setCurrentFragment(this);
    }
}

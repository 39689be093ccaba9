/*
 * Static screen helpers: converting dp to pixels, checking orientation, setting full-screen and
 * immersive system-bar flags, and turning the agreement terms in a string resource into styled
 * spans. applyAgreementLinks is the default entry point and passes one fixed string to
 * applyAgreementSpans.
 */
package com.torrelia.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.torrora.android.sdk.R;

public final class UiUtils {
    public static int dpToPx(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.625
        // gives 26.25 + 0.5 = 26.75, truncated to 26.
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void setupStatusBar(Activity activity) {
        if (activity != null && !activity.isDestroyed()) {
            Window window = activity.getWindow();

            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            WindowManager.LayoutParams attrib = window.getAttributes();

            // setSystemUiVisibility replaces the whole flag set, so when immersive mode is on,
            // hideSystemBars below overwrites this fullscreen-only value with its larger set.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);

            window.setAttributes(attrib);
            if (SdkConfig.getInstance().immersive) {
                hideSystemBars(activity);
            }
        }
    }

    // Hide navigation bar and status bar
    public static void hideSystemBars(Activity activity) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // Immersive sticky lets the bars reappear briefly on a swipe and then hide again, and the
        // layout flags size the content as if the bars were gone, so it does not jump when they
        // show.
        final int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void applyAgreementLinks(Activity activity,
                                           TextView textView) {
        applyAgreementSpans(activity, textView, R.string.sdk_agreement_content2);
    }

    /**
     * Makes the agreement terms in the given string clickable. Terms are marked either
     * with 《》 or enclosed in pairs of '@', which are removed from the shown text.
     */
    public static void applyAgreementSpans(Activity activity,
                                           TextView textView, @StringRes int stringId) {
        try {
            SpannableStringBuilder ssb;

            String serviceTerms = activity.getString(stringId);
            ssb = new SpannableStringBuilder(serviceTerms);

             // In bracket mode the first 《…》 pair, brackets included, gets a span tagged 1 and a
             // second pair gets one tagged 2; e.g. in "Read 《Terms》 and 《Privacy》" the spans cover
             // [5,12) and [17,26).
             if (serviceTerms.contains("《")) {
                int serviceStart = serviceTerms.indexOf("《");
                int serviceEnd = serviceTerms.indexOf("》");
                int policyStart = serviceTerms.indexOf("《", serviceStart + 1);
                int policyEnd = serviceTerms.indexOf("》", serviceEnd + 1);
                if (serviceStart != -1) {
                    ssb.setSpan(new AgreementSpan(activity, 1, R.color.qg_agreement_service_and_policy_color_login),
                            serviceStart, serviceEnd + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    if (policyStart > 0) {
                        ssb.setSpan(new AgreementSpan(activity, 2, R.color.qg_agreement_service_and_policy_color_login),
                                policyStart, policyEnd + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                // At-sign mode reads six '@' positions from the original string but sets spans on
                // the text with every '@' removed, so each position moves left by the number of
                // '@' before it: the first term starts at its '@' index, the second at that index
                // minus 2 and the third at minus 4, with the ends moved by 1, 3 and 5.
                int serviceStart = serviceTerms.indexOf("@");
                int serviceTermIndex1 = serviceTerms.indexOf("@", serviceStart + 1);
                int policy0 = serviceTerms.indexOf("@", serviceTermIndex1 + 1);
                int policy1 = serviceTerms.indexOf("@", policy0 + 1);
                int privacy0 = serviceTerms.indexOf("@", policy1 + 1);
                int privacy1 = serviceTerms.indexOf("@", privacy0 + 1);

                String replaceAtTerms = serviceTerms.replace("@", "");

                ssb = new SpannableStringBuilder(replaceAtTerms);
                // For "@A@ @B@ @C@" the '@' signs sit at 0, 2, 4, 6, 8 and 10, the shown text is
                // "A B C", and the spans are [0,1), [2,3) and [4,5), one letter each.
                if (serviceStart != -1) {
                    ssb.setSpan(new AgreementSpan(activity, 1, R.color.qg_agreement_service_and_policy_color_login),
                            serviceStart, serviceTermIndex1 - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    if (policy0 > 0) {
                        ssb.setSpan(new AgreementSpan(activity, 2, R.color.qg_agreement_service_and_policy_color_login),
                                policy0 - 2, Math.min(policy1 - 3, replaceAtTerms.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                if (privacy0 > 0 && privacy1 > 0) {
                    ssb.setSpan(new AgreementSpan(activity, 3, R.color.qg_agreement_service_and_policy_color_login),
                            privacy0 - 4, Math.min(privacy1 - 5, replaceAtTerms.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            // LinkMovementMethod is needed for clickable spans to receive taps, and the
            // transparent highlight colour hides the tap highlight on the linked text.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));
            textView.setText(ssb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

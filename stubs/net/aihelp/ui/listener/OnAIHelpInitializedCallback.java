// Stand-in for the AIHelp SDK (net.aihelp): only the members this SDK calls; not the vendor's code.
package net.aihelp.ui.listener;

/** Told whether AIHelpSupport.init succeeded. */
public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized(boolean isSuccess, String message);
}

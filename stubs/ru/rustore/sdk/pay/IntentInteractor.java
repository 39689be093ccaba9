// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay;

import android.content.Intent;

public final class IntentInteractor {
    IntentInteractor() {
    }

    /** Nothing returns from a store payment app here, so there is nothing to take from the intent. */
    public void proceedIntent(Intent intent) {
    }
}

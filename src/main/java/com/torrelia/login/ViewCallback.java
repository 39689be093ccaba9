/*
 * Callback that receives a View once it has been bound.
 */
package com.torrelia.login;

import android.view.View;

public interface ViewCallback {

    void onViewBound(View view);

}

// Stand-in for the Naver login SDK (com.nhn.android.naverlogin): only the members this SDK calls; not the vendor's code.
package com.nhn.android.naverlogin;

import android.os.Handler;
import android.os.Looper;

public abstract class OAuthLoginHandler extends Handler {
    public OAuthLoginHandler() {
        super(Looper.getMainLooper());
    }

    public abstract void run(boolean success);
}

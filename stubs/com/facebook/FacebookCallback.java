// Stand-in for the Facebook login SDK (com.facebook): only the members this SDK calls; not the vendor's code.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

// Stand-in for the QooApp open SDK (com.qooapp.opensdk): only the members this SDK calls; not the vendor's code.
package com.qooapp.opensdk.common;

public interface QooAppCallback {
    void onSuccess(String response);

    void onError(String error);
}

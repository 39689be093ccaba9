// Stand-in for the Tapjoy SDK (com.tapjoy): only the members this SDK calls; not the vendor's code.
package com.tapjoy;

public abstract class TJConnectListener {
    public abstract void onConnectSuccess();

    public abstract void onConnectFailure(int code, String message);
}

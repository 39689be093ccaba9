// Stand-in for the TapTap login SDK (com.taptap.sdk, TapSDK v3): only the members this SDK calls; not the vendor's code.
package com.taptap.sdk;

public enum RegionType {
    CN,
    IO
}

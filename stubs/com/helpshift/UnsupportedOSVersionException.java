// Stand-in for the Helpshift SDK (com.helpshift): only the members this SDK calls; not the vendor's code.
package com.helpshift;

/** Thrown by Helpshift.install on an Android version the SDK does not run on. */
public class UnsupportedOSVersionException extends Exception {
    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}

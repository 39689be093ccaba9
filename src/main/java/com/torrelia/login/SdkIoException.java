/*
 * Checked IOException subtype that carries only a message and has a fixed serial version.
 */
package com.torrelia.login;

import java.io.IOException;

public final class SdkIoException extends IOException {
    private static final long serialVersionUID = 1L;

    public SdkIoException(String message) {
        super(message);
    }
}

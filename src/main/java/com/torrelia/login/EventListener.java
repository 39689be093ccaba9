/*
 * Callback contract: an email with an integer type, an email with a code and new password, and a
 * bare completion signal.
 */
package com.torrelia.login;

import org.jetbrains.annotations.NotNull;

/**
 * String arguments are declared non-null.
 */
public interface EventListener {
    void onCodeReceived(@org.jetbrains.annotations.NotNull String email, int type);

    void onEvent(@org.jetbrains.annotations.NotNull String email, @NotNull String code, @NotNull String newPassword);

    void onComplete();
}

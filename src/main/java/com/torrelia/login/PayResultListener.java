package com.torrelia.login;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callbacks of the register page.
 */
public interface PayResultListener {
    /**
     * Asks the host to register the account with the entered values.
     */
    void onRegisterRequested(@NotNull String email, @NotNull String password,@Nullable String code, @Nullable String inviteCode);

    /**
     * Asks the host to send a verification code of the given type to the e-mail address.
     */
    void onCodeReceived(@NotNull String email, int type);

}

package com.torrelia.login;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callbacks to the host; each login field may be null, while both onEmailLogin arguments are declared
 * not-null.
 */
public interface SdkListener {

    void onLoginClosed();

    void onGuestLogin();

    void onOpenRegister();

    void onOpenResetPassword();

    void onEmailLogin(@NotNull String email, @NotNull String password);

    void onLoginSuccess(@Nullable String uid,
                        @Nullable String userName,
                        @Nullable String accessToken,
                        @Nullable String appToken,
                        @Nullable String openType);

    void onLoginError(@Nullable String message);

    void onLoginCancelled();

    void onStatusChanged(int status);


}

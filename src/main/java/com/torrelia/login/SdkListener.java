package com.torrelia.login;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callbacks to the host; each login field may be null, while both onMessage arguments are declared
 * not-null.
 */
public interface SdkListener {

    void onInitSuccess();

    void onInitFailed();

    void onLogout();

    void onExit();

    void onMessage(@NotNull String method, @NotNull String kv);

    void onLoginSuccess(@Nullable String uid,
                        @Nullable String name,
                        @Nullable String email,
                        @Nullable String phoneNumber,
                        @Nullable String token);

    void onSwitchAccount(@Nullable String uid);

    void onTokenExpired();

    void onStatusChanged(int status);


}

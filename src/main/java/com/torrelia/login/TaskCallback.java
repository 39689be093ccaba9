package com.torrelia.login;

import org.jetbrains.annotations.NotNull;

/**
 * The invite-code page's callbacks; a submitted code is always non-null.
 */
public interface TaskCallback {
    void onInviteSkipped();

    void onInviteCodeSubmitted(@NotNull String code);
}

package com.torrelia.login;

import org.jetbrains.annotations.NotNull;

/**
 * Each task ends in exactly one of these; a failure always carries a non-null message.
 */
public interface TaskCallback {
    void onTaskFinished();

    void onTaskFailed(@NotNull String message);
}

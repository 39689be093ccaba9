package com.torrelia.login;

import org.jetbrains.annotations.NotNull;

/**
 * String arguments are declared non-null.
 */
public interface EventListener {
    void onCodeReceived(@org.jetbrains.annotations.NotNull String s, int i);

    void onEvent(@org.jetbrains.annotations.NotNull String s, @NotNull String s1, @NotNull String s2);

    void onComplete();
}

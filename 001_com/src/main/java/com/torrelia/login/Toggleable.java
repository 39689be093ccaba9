package com.torrelia.login;

/**
 * A single on/off query; SubscribingFragment always reports false.
 */
public interface Toggleable {
    boolean isEnabled();
}

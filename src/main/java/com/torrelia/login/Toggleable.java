package com.torrelia.login;

/**
 * A single on/off query; SubscribingFragment always reports false.
 */
public interface Toggleable {

    /**
     * One abstract method, so a lambda can implement it.
     */
    boolean isEnabled();
}

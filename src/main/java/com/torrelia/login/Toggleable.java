package com.torrelia.login;

/**
 * The back-key and exit hook of a login page; SubscribingFragment always reports false.
 */
public interface Toggleable {

    /**
     * One abstract method, so a lambda can implement it.
     */
    boolean handleBackPressed();
}

package com.torrelia.login;

public interface Toggleable {

    /**
     * One abstract method, so a lambda can implement it.
     */
    boolean isEnabled();

}

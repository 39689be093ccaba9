/*
 * Two modes, DEFAULT and STRING; each constant has an empty body.
 */
package com.torrelia.login;

public enum ValueMode {
    DEFAULT {},STRING {}
}

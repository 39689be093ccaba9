/*
 * Picks one reflection-access strategy once, at class initialization: runtimes whose major version
 * is below 9 get AccessibleEnabler, others get Java9AccessibleEnabler, and every caller shares
 * that instance through getInstance.
 */
package com.torrelia.login;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor {
    private static final ReflectionAccessor instance;

    public static ReflectionAccessor getInstance() {
        return instance;
    }

    public abstract void makeAccessible(AccessibleObject accessibleObject);

    static {
        if (JavaVersion.getMajorVersion() < 9) {
            instance = new AccessibleEnabler();
        } else {
            instance = new Java9AccessibleEnabler();
        }
    }
}

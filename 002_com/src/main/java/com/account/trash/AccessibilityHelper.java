/*
 * Holds one process-wide helper that makes reflective members accessible. It picks the legacy
 * implementation when VersionHelper reports an SDK version below 9, and the default one otherwise.
 */
package com.account.trash;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibilityHelper {

    private static final AccessibilityHelper INSTANCE;

    static {
        if (VersionHelper.getSdkVersion() < 9) {
            INSTANCE = new LegacyAccessibilityHelper();
        } else {
            INSTANCE = new DefaultAccessibilityHelper();
        }
    }

    public static AccessibilityHelper getInstance() {
        return INSTANCE;
    }

    public abstract void makeAccessible(AccessibleObject accessibleObject);

}

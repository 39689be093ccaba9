/*
 * Holds a nullable value that subclasses read through getValue. Anyone can drop it with clear,
 * after which getValue returns null.
 */
package com.torrelia.login;

import org.jetbrains.annotations.Nullable;

public abstract class ValueHolder<V> {

    @Nullable
    private V value;

    public ValueHolder(V value) {
        this.value = value;
    }

    @Nullable
    protected final V getValue() {
        return value;
    }

    public final void clear() {
        value = null;
    }
}

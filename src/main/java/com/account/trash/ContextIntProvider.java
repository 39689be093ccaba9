/*
 * Declares a callback that computes an int from a non-null Android Context.
 */
package com.account.trash;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface ContextIntProvider {

    int resolve(@NotNull Context context);

}

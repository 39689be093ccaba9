/*
 * Declares a single-method contract that turns a reflected Type into a T.
 */
package com.torrelia.login;

import java.lang.reflect.Type;

public interface TypeResolver<T> {
    T resolve(Type type);
}

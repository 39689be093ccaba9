/*
 * Supplier-style callback whose provide method returns a value of type T.
 */
package com.torrelia.login;

public interface ValueProvider<T> {

    T provide();

}

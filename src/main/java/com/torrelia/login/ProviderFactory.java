/*
 * Maps a class to the TypeDescriptor used to handle values of that type.
 */
package com.torrelia.login;

public interface ProviderFactory {

    TypeDescriptor providerFor(Class<?> type);

}

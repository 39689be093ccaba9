package com.torrelia.login;

/**
 * Context for serialization that is passed to a custom serializer.
 *
 */
public interface SerializationContext {
}

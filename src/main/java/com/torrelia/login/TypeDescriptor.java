/*
 * Describes a type: its raw class, its supertype descriptor, and SubscriberMethod entries.
 */
package com.torrelia.login;

public interface TypeDescriptor {

	public SubscriberMethod[] getFields();

	public Class<?> getRawType();

	public TypeDescriptor getSupertype();
}

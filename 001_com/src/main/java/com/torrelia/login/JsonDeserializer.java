/*
 * Callback contract that turns a JsonElement into a value of the requested Type.
 */
package com.torrelia.login;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {
  public T deserialize(JsonElement json, Type typeOfT, DeserializationContext context);
}

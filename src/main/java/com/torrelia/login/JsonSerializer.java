package com.torrelia.login;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Turns a T into a JsonElement; typeOfSrc is the declared source type.
 */
public interface JsonSerializer<T> {
  public JsonElement serialize(T src, Type typeOfSrc, SerializationContext context);
}

/*
 * Declares a factory that builds a Gson type adapter for a requested type.
 */
package com.torrelia.login;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public interface GsonAdapterFactory {

  <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);

}

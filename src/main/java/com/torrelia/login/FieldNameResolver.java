package com.torrelia.login;

import java.lang.reflect.Field;

/**
 * Resolves the name to use for a field.
 *
 */
public interface FieldNameResolver {

  /**
   * Called with the reflected field; whatever string it returns is used as that field's name.
   */
  public String resolveName(Field field);
}

package com.account.trash;

import java.lang.reflect.Field;

/**
 * Naming policy that is applied to field names.
 */
public interface FieldNamingStrategy {

  /**
   * Translates the field name into its JSON field name representation.
   *
   * @param f the created field object
   *
   * @return the translated field name.
   */
  public String translateName(Field f);
}

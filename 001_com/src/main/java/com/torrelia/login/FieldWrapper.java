/*
 * Holds one reflected Field, passing it to JsonValues.checkNotNull before storing.
 */
package com.torrelia.login;

import java.lang.reflect.Field;

public final class FieldWrapper {
  private final Field field;

  public FieldWrapper(Field field) {
    JsonValues.checkNotNull(field);
    this.field = field;
  }
}

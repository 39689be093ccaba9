/*
 * Reflection accessor that opens any member by calling setAccessible(true) on it.
 */
package com.torrelia.login;

import java.lang.reflect.AccessibleObject;

final class AccessibleEnabler extends ReflectionAccessor {
  @Override
  public void makeAccessible(AccessibleObject ao) {
    ao.setAccessible(true);
  }
}

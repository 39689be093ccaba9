/*
 * Filter contract that answers, for a field wrapper or for a class, whether it is accepted.
 */
package com.torrelia.login;

public interface ClassFilter {

    boolean accepts(FieldWrapper field);

    boolean accepts(Class<?> clazz);

}

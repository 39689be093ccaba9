/*
 * Runtime-retained field annotation whose two flags, both true by default, say whether the field
 * is included when serializing and when deserializing.
 */
package com.torrelia.login;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {

    boolean serialize() default true;

    boolean deserialize() default true;

}

/*
 * Field annotation kept at runtime whose two flags, both true by default, say whether a field is
 * serialized and deserialized.
 */
package com.solrerio;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldSerialization {
    boolean deserialize() default true;

    boolean serialize() default true;
}

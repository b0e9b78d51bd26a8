package com.solrerio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Fabric's @DependsOn: the kits that a kit needs started before it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DependsOnAnnotation {
    Class<?>[] value();
}

/*
 * Marks a class, a static method or a static field as an entrypoint of the given name; NeoEntrypoints
 * finds these marks in the mod files and yields the marked objects.
 */
package com.obtarix.cit.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
@Repeatable(Entrypoint.Repeated.class)
public @interface Entrypoint {
    String value();

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
    @interface Repeated {
        Entrypoint[] value();
    }
}

/*
 * Marks a service method parameter as a query value stored under name; encoded true URL-encodes it
 * as UTF-8, which needs a String argument.
 */
package com.ralnelin.weconreader.logic.request.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Query {
    String name();
    boolean encoded() default false;
}

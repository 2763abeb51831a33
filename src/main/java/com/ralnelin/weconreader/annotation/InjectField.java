/*
 * Field-only marker annotation kept at runtime, so code using reflection can find the marked
 * fields while the program runs.
 */
package com.ralnelin.weconreader.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD) public @interface InjectField {
}

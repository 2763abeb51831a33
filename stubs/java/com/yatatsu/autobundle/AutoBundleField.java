// Stand-in for AutoBundle 3.x (com.yatatsu.autobundle.AutoBundleField): marks a field that is
// filled from the launching intent's extras by the matching <Target>AutoBundle class.
package com.yatatsu.autobundle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface AutoBundleField {
    boolean required() default true;
}

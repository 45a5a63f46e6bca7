/* Stand-in for the zydroid view-injection annotation: the view id and, optionally, its click method. */
package com.sizhiyuan.zydroid.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ZyInjector {
    int id();

    String click() default "";
}

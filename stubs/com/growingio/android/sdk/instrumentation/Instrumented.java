/*
 * Stand-in for GrowingIO's com.growingio.android.sdk.instrumentation.Instrumented, which is not
 * served: the marker its build plugin puts on instrumented classes and listener methods. It has no effect.
 */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Instrumented {
}

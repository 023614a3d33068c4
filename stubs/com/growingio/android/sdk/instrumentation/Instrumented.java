/*
 * Stand-in for GrowingIO's analytics SDK (com.growingio.android.sdk), which no registry serves.
 * Its build plug-in marks instrumented methods with this annotation; here it carries nothing.
 */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
public @interface Instrumented {
}

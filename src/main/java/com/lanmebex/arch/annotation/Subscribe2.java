/*
 * Marks a view method that EventInvocationHandler should dispatch by thread; kept at runtime for
 * reflection, and MAIN is the default.
 */
package com.lanmebex.arch.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe2 {

    ThreadMode threadMode() default ThreadMode.MAIN;
}

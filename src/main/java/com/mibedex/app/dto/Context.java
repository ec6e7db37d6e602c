/*
 * Annotation kept at run time so reflection can read it, with an isInitial flag that defaults to
 * false.
 */
package com.mibedex.app.dto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Context {
    boolean isInitial() default false;
}

/*
 * Runtime-retained marker annotation with no members, detectable through reflection.
 */
package com.mibedex.app.dto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GlobalDto {

}

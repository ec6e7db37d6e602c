/*
 * Marks a type for SerializedProcessor, which generates a companion class for it; kept in class
 * files.
 */
package com.mibedex.annotation.processor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Data {

}

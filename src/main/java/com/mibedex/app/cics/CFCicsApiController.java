package com.mibedex.app.cics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST controller mapped to "cics" by default.
 * The mapping can be overridden by specifying one or more paths.
 * Usages: <code>@CFCicsApiController</code>
 * <code>@CFCicsApiController(value = {"api_name","cics"})</code>
 * <code>@CFCicsApiController(value = {"api_name/child/path","cics"})</code>
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@RestController
@RequestMapping
public @interface CFCicsApiController {

    /**
     * Alias for {@link RequestMapping#value}.
     */
    @AliasFor(annotation = RequestMapping.class, attribute = "value")
    String[] value() default "cics";
}

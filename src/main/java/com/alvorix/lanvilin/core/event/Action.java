/*
 * Runtime method annotation whose value the event proxy logs as an "Action" parameter.
 */
package com.alvorix.lanvilin.core.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {

    String value();

}

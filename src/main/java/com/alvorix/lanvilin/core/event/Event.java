/*
 * Runtime type annotation required on every event interface; its value becomes the logged event
 * name.
 */
package com.alvorix.lanvilin.core.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Event {

    String value();

}

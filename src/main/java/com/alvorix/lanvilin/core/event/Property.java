/*
 * Marks a proxy method argument to be logged under value(). adapter() names an optional converter
 * class for the argument.
 */
package com.alvorix.lanvilin.core.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface Property {

    String value();

    Class<? extends PropertyAdapter> adapter() default PropertyAdapter.class;
}

// Stand-in for the com.maximchuk.json mapper (no coordinates on Maven Central).
// The SimpleDateFormat pattern a Date field is written and read with.
package com.maximchuk.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonDatePattern {
    String value();
}

// Stand-in for the com.maximchuk.json mapper (no coordinates on Maven Central).
// The JSON key of a JsonDTO field, when it is not the field's own name.
package com.maximchuk.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonParam {
    String name();
}

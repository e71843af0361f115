// Stand-in for the com.maximchuk.json mapper (no coordinates on Maven Central).
// Keeps a field out of the JSON mapping of a JsonDTO.
package com.maximchuk.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonIgnore {
}

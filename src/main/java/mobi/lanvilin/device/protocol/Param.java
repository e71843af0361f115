/*
 * Keeps one adapter per adapting class for a parameter. A later adapter for the same class
 * replaces the earlier one, and a lookup for an unregistered class returns null.
 */
package mobi.lanvilin.device.protocol;

import java.util.HashMap;

public class Param<T> {

    private final HashMap<Class<?>, TypeAdapter<?, T>> adapters;

    public Param(){
        adapters = new HashMap<>(2);
    }

    public Param<T> addAdapter(TypeAdapter<?, T> adapter){
        adapters.put(adapter.getAdaptingClass(), adapter);
        return this;
    }

    @SuppressWarnings("unchecked")
    <T1> TypeAdapter<T1, T> getAdapter(Class<T1> clazz){
        return (TypeAdapter<T1, T>) adapters.get(clazz);
    }



}

// Stand-in for Cloud Firestore (firebase-firestore, not served by Maven Central): maps between
// stored document fields and the app's classes. Stored numbers are Long or Double, as Firestore
// keeps them. An object is read field by field: each non-static, non-transient field takes the
// document field of the same name, and fields the document lacks keep their initial value.
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DocumentMapper {

    private DocumentMapper() {
    }

    static Map<String, Object> toDocument(Object data) {
        Object stored = toStoredValue(data);
        if (!(stored instanceof Map)) {
            throw new IllegalArgumentException("A document must be a map or an object, not " + data);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> document = (Map<String, Object>) stored;
        return document;
    }

    static Object toStoredValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        // Firestore rejects Character values when serializing, but this stub stores them as
        // one-character strings.
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Non-String keys are turned into strings here, where Firestore throws for a map
                // with non-String keys.
                map.put(String.valueOf(entry.getKey()), toStoredValue(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Iterable) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Iterable<?>) value) {
                list.add(toStoredValue(element));
            }
            return list;
        }
        // Firestore throws for arrays and asks for Lists, but this stub stores each array as a
        // list.
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(toStoredValue(Array.get(value, i)));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            // Objects are read through every non-static, non-transient field, private ones
            // included, while Firestore maps public getters, setters and fields.
            for (Field field : fields(value.getClass())) {
                map.put(field.getName(), toStoredValue(field.get(value)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return map;
    }

    static Map<String, Object> fromJson(JSONObject json) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, fromJsonValue(json.opt(key)));
        }
        return map;
    }

    private static Object fromJsonValue(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return fromJson((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.opt(i)));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        @SuppressWarnings("unchecked")
        T result = (T) convert(data, type);
        return result;
    }

    private static Object newInstance(Class<?> type, Map<?, ?> data) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Field field : fields(type)) {
                if (data.containsKey(field.getName())) {
                    field.set(object, convert(data.get(field.getName()), field.getGenericType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of " + type.getName(), e);
        }
    }

    private static Object convert(Object value, Type type) {
        Class<?> raw = rawClass(type);
        if (value == null) {
            if (raw.isPrimitive()) {
                throw new RuntimeException("Null value for a primitive field of type " + raw.getName());
            }
            return null;
        }
        if (raw == Object.class) {
            return value;
        }
        if (raw == String.class) {
            // Non-string values become their text here, where Firestore fails to convert them to
            // String.
            return value instanceof String ? value : String.valueOf(value);
        }
        if (raw == boolean.class || raw == Boolean.class) {
            // The value is returned unchecked, where Firestore throws when it is not a Boolean.
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (raw == long.class || raw == Long.class) {
                return number.longValue();
            }
            if (raw == int.class || raw == Integer.class) {
                // intValue silently truncates a Long outside the int range, where Firestore throws
                // for an out-of-range value.
                return number.intValue();
            }
            if (raw == double.class || raw == Double.class) {
                return number.doubleValue();
            }
            if (raw == float.class || raw == Float.class) {
                return number.floatValue();
            }
            if (raw == short.class || raw == Short.class) {
                return number.shortValue();
            }
        }
        if (raw.isEnum() && value instanceof String) {
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(value)) {
                    return constant;
                }
            }
            throw new RuntimeException("No " + raw.getName() + " named " + value);
        }
        if (List.class.isAssignableFrom(raw) || raw == Iterable.class || raw == java.util.Collection.class) {
            Type elementType = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(convert(element, elementType));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(raw)) {
            Type valueType = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), convert(entry.getValue(), valueType));
            }
            return map;
        }
        if (value instanceof Map) {
            return newInstance(raw, (Map<?, ?>) value);
        }
        if (raw.isInstance(value)) {
            return value;
        }
        throw new RuntimeException("Cannot convert " + value.getClass().getName() + " to " + raw.getName());
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof java.lang.reflect.WildcardType) {
            return rawClass(((java.lang.reflect.WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.getName().contains("$")) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }
}

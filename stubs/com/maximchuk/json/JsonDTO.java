// Stand-in for the com.maximchuk.json mapper (no coordinates on Maven Central): the base of
// objects that map to and from a JSONObject by reflection.
//
// The mapped fields are the non-static, non-transient fields of the class and its superclasses
// below JsonDTO, less those marked @JsonIgnore. A field's key is its @JsonParam name, or its own
// name. Values map as: strings, numbers and booleans as themselves; enums by name; Dates by their
// @JsonDatePattern / @JsonDateParam pattern (in UTC), or as epoch milliseconds without one; nested
// JsonDTOs as objects; collections and arrays as arrays (byte[] as Base64); JSONObject and
// JSONArray as they are. A null field is left out of toJSON(). settingFromJson sets only the
// fields whose key the JSON has; a JSON null clears an object field and leaves a primitive.
package com.maximchuk.json;

import android.util.Base64;

import com.maximchuk.json.annotation.JsonDateParam;
import com.maximchuk.json.annotation.JsonDatePattern;
import com.maximchuk.json.annotation.JsonIgnore;
import com.maximchuk.json.annotation.JsonParam;
import com.maximchuk.json.exception.JsonException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public abstract class JsonDTO {

    protected JsonDTO() {
    }

    public JSONObject toJSON() throws JsonException {
        JSONObject json = new JSONObject();
        try {
            for (Field field : mappedFields(getClass())) {
                Object value = toJsonValue(field.get(this), datePattern(field));
                if (value != null) {
                    json.put(key(field), value);
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new JsonException(e);
        }
        return json;
    }

    public void settingFromJson(JSONObject json) throws JsonException {
        if (json == null) {
            throw new JsonException("json is null");
        }
        for (Field field : mappedFields(getClass())) {
            String key = key(field);
            if (!json.has(key)) {
                continue;
            }
            Object value = json.opt(key);
            try {
                if (value == null || value == JSONObject.NULL) {
                    if (!field.getType().isPrimitive()) {
                        field.set(this, null);
                    }
                } else {
                    field.set(this, fromJsonValue(value, field.getGenericType(), datePattern(field)));
                }
            } catch (IllegalAccessException | RuntimeException e) {
                throw new JsonException("Cannot set " + getClass().getSimpleName() + "." + field.getName()
                        + " from \"" + key + "\": " + value, e);
            }
        }
    }

    /** diffJson(other, false). */
    public JSONObject diffJson(JSONObject other) throws JsonException {
        return diffJson(other, false);
    }

    /**
     * The mapped keys whose value in this object's JSON differs from the value in other, with this
     * object's values. A key whose value here is null is reported as JSON null, or left out when
     * skipNulls is true.
     */
    public JSONObject diffJson(JSONObject other, boolean skipNulls) throws JsonException {
        JSONObject mine = toJSON();
        JSONObject result = new JSONObject();
        try {
            for (Field field : mappedFields(getClass())) {
                String key = key(field);
                Object value = mine.opt(key);
                Object otherValue = other != null ? other.opt(key) : null;
                if (otherValue == JSONObject.NULL) {
                    otherValue = null;
                }
                if (!jsonEquals(value, otherValue)) {
                    if (value != null) {
                        result.put(key, value);
                    } else if (!skipNulls) {
                        result.put(key, JSONObject.NULL);
                    }
                }
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
        return result;
    }

    /** diffJson against the JSON of another object. */
    public JSONObject diffJson(JsonDTO other, boolean skipNulls) throws JsonException {
        return diffJson(other != null ? other.toJSON() : null, skipNulls);
    }

    private static List<Field> mappedFields(Class<?> type) {
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != JsonDTO.class && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        List<Field> result = new ArrayList<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.getName().contains("$") || field.isAnnotationPresent(JsonIgnore.class)) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    private static String key(Field field) {
        JsonParam param = field.getAnnotation(JsonParam.class);
        return param != null ? param.name() : field.getName();
    }

    private static String datePattern(Field field) {
        JsonDatePattern pattern = field.getAnnotation(JsonDatePattern.class);
        if (pattern != null) {
            return pattern.value();
        }
        JsonDateParam param = field.getAnnotation(JsonDateParam.class);
        return param != null ? param.pattern() : null;
    }

    private static SimpleDateFormat dateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static Object toJsonValue(Object value, String datePattern) throws JsonException, JSONException {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean || value instanceof Number
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Date) {
            return datePattern != null ? dateFormat(datePattern).format((Date) value) : ((Date) value).getTime();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof JsonDTO) {
            return ((JsonDTO) value).toJSON();
        }
        if (value instanceof byte[]) {
            return Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toJsonOrNull(entry.getValue(), datePattern));
            }
            return object;
        }
        if (value instanceof Collection || value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            if (value instanceof Collection) {
                for (Object element : (Collection<?>) value) {
                    array.put(toJsonOrNull(element, datePattern));
                }
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    array.put(toJsonOrNull(Array.get(value, i), datePattern));
                }
            }
            return array;
        }
        return value.toString();
    }

    private static Object toJsonOrNull(Object value, String datePattern) throws JsonException, JSONException {
        Object json = toJsonValue(value, datePattern);
        return json != null ? json : JSONObject.NULL;
    }

    private static Object fromJsonValue(Object value, Type type, String datePattern) throws JsonException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class || raw.isInstance(value) && !(value instanceof Collection)) {
            return value;
        }
        if (raw == String.class || raw == CharSequence.class) {
            return value.toString();
        }
        if (raw == int.class || raw == Integer.class) {
            return number(value).intValue();
        }
        if (raw == long.class || raw == Long.class) {
            return number(value).longValue();
        }
        if (raw == double.class || raw == Double.class) {
            return number(value).doubleValue();
        }
        if (raw == float.class || raw == Float.class) {
            return number(value).floatValue();
        }
        if (raw == short.class || raw == Short.class) {
            return number(value).shortValue();
        }
        if (raw == byte.class || raw == Byte.class) {
            return number(value).byteValue();
        }
        if (raw == boolean.class || raw == Boolean.class) {
            if (value instanceof Number) {
                return ((Number) value).doubleValue() != 0;
            }
            String text = value.toString().trim();
            return text.equalsIgnoreCase("true") || text.equals("1");
        }
        if (raw == char.class || raw == Character.class) {
            String text = value.toString();
            return text.isEmpty() ? null : text.charAt(0);
        }
        if (raw == Date.class) {
            if (value instanceof Number) {
                return new Date(((Number) value).longValue());
            }
            String text = value.toString().trim();
            if (datePattern == null && text.matches("-?\\d+")) {
                return new Date(Long.parseLong(text));
            }
            try {
                return dateFormat(datePattern != null ? datePattern : "yyyy-MM-dd'T'HH:mm:ss").parse(text);
            } catch (ParseException e) {
                throw new JsonException("Unparseable date: " + text, e);
            }
        }
        if (raw.isEnum()) {
            Object[] constants = raw.getEnumConstants();
            if (value instanceof Number) {
                return constants[((Number) value).intValue()];
            }
            for (Object constant : constants) {
                if (((Enum<?>) constant).name().equalsIgnoreCase(value.toString())) {
                    return constant;
                }
            }
            throw new JsonException("No " + raw.getSimpleName() + " named " + value);
        }
        if (raw == byte[].class) {
            return Base64.decode(value.toString(), Base64.DEFAULT);
        }
        if (JsonDTO.class.isAssignableFrom(raw)) {
            JSONObject object = value instanceof JSONObject ? (JSONObject) value : parseObject(value.toString());
            JsonDTO dto = (JsonDTO) newInstance(raw);
            dto.settingFromJson(object);
            return dto;
        }
        if (raw == JSONObject.class) {
            return parseObject(value.toString());
        }
        if (raw == JSONArray.class) {
            try {
                return new JSONArray(value.toString());
            } catch (JSONException e) {
                throw new JsonException(e);
            }
        }
        if (Collection.class.isAssignableFrom(raw) || raw.isArray()) {
            JSONArray array;
            try {
                array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
            } catch (JSONException e) {
                throw new JsonException(e);
            }
            Type elementType = elementType(type);
            Collection<Object> collection = Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>() : new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                collection.add(fromJsonValue(array.opt(i), elementType, datePattern));
            }
            if (raw.isArray()) {
                Object result = Array.newInstance(raw.getComponentType(), collection.size());
                int i = 0;
                for (Object element : collection) {
                    Array.set(result, i++, element);
                }
                return result;
            }
            return collection;
        }
        if (Map.class.isAssignableFrom(raw) && value instanceof JSONObject) {
            Type valueType = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJsonValue(object.opt(key), valueType, datePattern));
            }
            return map;
        }
        throw new JsonException("Cannot read " + raw.getName() + " from " + value);
    }

    private static Number number(Object value) throws JsonException {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        String text = value.toString().trim();
        try {
            if (text.matches("-?\\d+")) {
                return Long.parseLong(text);
            }
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new JsonException("Not a number: " + text, e);
        }
    }

    private static JSONObject parseObject(String text) throws JsonException {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    private static Object newInstance(Class<?> type) throws JsonException {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JsonException("Cannot create " + type.getName(), e);
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    private static Type elementType(Type type) {
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        if (type instanceof GenericArrayType) {
            return ((GenericArrayType) type).getGenericComponentType();
        }
        if (type instanceof Class && ((Class<?>) type).isArray()) {
            return ((Class<?>) type).getComponentType();
        }
        return Object.class;
    }

    private static boolean jsonEquals(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof JSONObject || a instanceof JSONArray || b instanceof JSONObject || b instanceof JSONArray) {
            return a.toString().equals(b.toString());
        }
        if (a instanceof Boolean || b instanceof Boolean) {
            return a.toString().equals(b.toString());
        }
        return a.equals(b) || a.toString().equals(b.toString());
    }
}

/*
 * Maps between JSON objects and plain beans by reflection. fields collects the instance fields of
 * a class and its superclasses. parseJsonToObject finds each field's key with findKey, converts
 * the raw value with convert and stores it through setValue, skipping absent keys and values that
 * do not convert. parseJsonToObjects does the same for each object in an array, and beanToJson
 * goes the other way through getters or the fields themselves.
 */
package com.renrirex.commerceonline.core.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON ↔ bean by field name (fields of the class and its superclasses): JSON key = prefix +
 * field name (else the same name in another case); set through the setter when there is one.
 */
public class JsonParser {

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        // Subclass fields come first, then those of each superclass, stopping before Object.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * Tries the exact key first, then the first key equal to it ignoring case, so the field
     * userName matches the JSON key "USERNAME". null means nothing matched, and the caller then
     * leaves the field untouched.
     */
    private static String findKey(JSONObject json, String key) {
        if (json.has(key)) {
            return key;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            if (k.equalsIgnoreCase(key)) {
                return k;
            }
        }
        return null;
    }

    private static Object convert(Class<?> type, Object value) {
        if (value == null || value == JSONObject.NULL) {
            return type.isPrimitive() ? null : null;
        }
        // Numbers given as strings are trimmed and parsed, so " 42 " becomes 42 for an int field.
        // JSON numbers are narrowed directly, so 3.9 becomes 3.
        String s = String.valueOf(value);
        try {
            if (type == String.class) {
                return s;
            } else if (type == int.class || type == Integer.class) {
                return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(s.trim());
            } else if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(s.trim());
            } else if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(s.trim());
            } else if (type == float.class || type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(s.trim());
            } else if (type == boolean.class || type == Boolean.class) {
                // A JSON boolean is taken as is. Otherwise only the text "true" in any case, or
                // "1", gives true, and "yes" gives false.
                return value instanceof Boolean ? value : ("true".equalsIgnoreCase(s) || "1".equals(s));
            } else if (type.isInstance(value)) {
                return value;
            }
        } catch (NumberFormatException e) {
            // Unparsable text such as "abc" for an int field gives null, so that field is skipped.
            return null;
        }
        return null;
    }

    private static void setValue(Object bean, Field field, Object value) throws Exception {
        String name = field.getName();
        // Builds the bean-style name, so the field price becomes setPrice. getMethod finds only a
        // public setter taking exactly the field's type; otherwise the field is written directly.
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            Method m = bean.getClass().getMethod(setter, field.getType());
            m.invoke(bean, value);
            return;
        } catch (NoSuchMethodException e) {
            // no setter: set the field
        }
        field.setAccessible(true);
        field.set(bean, value);
    }

    /** A new object of the class filled from the JSON object (null when it cannot be made). */
    @SuppressWarnings("rawtypes")
    public static Object parseJsonToObject(Class clazz, JSONObject json, String prefix) {
        if (json == null) {
            return null;
        }
        Object bean;
        try {
            // Needs an accessible no-argument constructor. Without one, the error is printed and
            // null returned.
            bean = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // With the prefix "user_", the field id is looked up as "user_id".
        String pre = prefix == null ? "" : prefix;
        for (Field field : fields(clazz)) {
            String key = findKey(json, pre + field.getName());
            if (key == null) {
                continue;
            }
            Object value = convert(field.getType(), json.opt(key));
            // A null conversion (missing value, JSON null or unconvertible text) keeps whatever
            // value the constructor gave the field.
            if (value == null) {
                continue;
            }
            try {
                setValue(bean, field, value);
            } catch (Exception e) {
                // A failing setter loses only that one field; the remaining fields are still
                // filled.
                e.printStackTrace();
            }
        }
        return bean;
    }

    public static <T> List<T> parseJsonToObjects(Class<T> clazz, JSONArray array) {
        return parseJsonToObjects(clazz, array, "");
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseJsonToObjects(Class<T> clazz, JSONArray array, String prefix) {
        List<T> list = new ArrayList<T>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Array entries that are not objects, and beans that cannot be made, are dropped, so
            // the list can be shorter than the array.
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                T bean = (T) parseJsonToObject(clazz, json, prefix);
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /** The bean's non-null fields as a JSON object. */
    public static JSONObject beanToJson(Object bean) {
        JSONObject json = new JSONObject();
        if (bean == null) {
            return json;
        }
        for (Field field : fields(bean.getClass())) {
            String name = field.getName();
            Object value = null;
            try {
                // Tries a public getter first. If it is missing or throws, the field is read
                // directly, and a value that still cannot be read counts as null.
                String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                Method m = bean.getClass().getMethod(getter);
                value = m.invoke(bean);
            } catch (Exception e) {
                try {
                    field.setAccessible(true);
                    value = field.get(bean);
                } catch (Exception ignored) {
                    value = null;
                }
            }
            // Null values get no key at all rather than a JSON null.
            if (value != null) {
                try {
                    json.put(name, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }
}

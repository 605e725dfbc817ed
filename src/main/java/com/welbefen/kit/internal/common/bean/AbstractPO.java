/*
 * Base class for data objects that fills a new instance from a parsed JSON object or a HashMap by
 * reflection. mapToBean creates the target class with its no-argument constructor and walks its
 * public one-argument methods whose names start with set. For each one it derives a key from the
 * name and, when the source has that key, hands the value to setValue, which converts it according
 * to the parameter's simple type name. collectionConvert applies mapToBean to each JSON object in
 * a list and recurses into nested arrays. Conversion errors are printed and skipped per setter, so
 * one bad field leaves the others set.
 */
package com.welbefen.kit.internal.common.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.CommonUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPO implements Serializable {

    protected static final long serialVersionUID = 1L;

    /**
     * Converts value to the setter's parameter type and invokes methods[i] on o. Null or
     * empty-string values are skipped, leaving the field at its default. Numbers and booleans go
     * through their text form: an Integer 42 for a long setter becomes "42" and then 42L, and a
     * boolean setter gets true only for text equal to true, ignoring case.
     */
    private static void setValue(String paramType, Object value, int i, Method[] methods, Object o) {
        if (value == null || value.equals(""))
            return;
        try {

            if (paramType.equals("String")) {
                if (value instanceof Integer) {
                    methods[i].invoke(o, String.valueOf(((Integer) value).intValue()));
                } else {
                    methods[i].invoke(o, new Object[] { value });
                }
            } else if (paramType.equals("int") || paramType.equals("Integer")) {
                methods[i].invoke(o, new Integer("" + value));
            } else if (paramType.equals("long") || paramType.equals("Long")) {
                methods[i].invoke(o, new Long("" + value));
            } else if (paramType.equals("boolean") || paramType.equals("Boolean")) {
                methods[i].invoke(o, Boolean.valueOf("" + value));
            } else if (paramType.equals("Date")) {
                Date date = null;
                if (value.getClass().getName().equals("java.util.Date")) {
                    date = (Date) value;
                } else {
                    // A colon after the first character selects the date-and-time pattern; text
                    // without one is parsed with the date-only pattern.
                    int index = ((String) value).indexOf(":");
                    String format = "yyyy-M-d";
                    if (index > 0) {
                        format = "yyyy-M-d HH:mm";
                    }
                    date = CommonUtils.parseDate("" + value, format);
                }
                // If parsing returns null, the setter is not called and the field keeps its value.
                if (date != null) {
                    methods[i].invoke(o, new Object[] { date });
                }

            } else if (paramType.equals("byte[]")) {
                // The byte array is built from the value's text using the platform default
                // charset.
                methods[i].invoke(o, new Object[] { new String("" + value).getBytes() });
            } else {
                // Any other type, such as a nested bean or an enum, receives the raw value; a type
                // mismatch throws and is caught below.
                methods[i].invoke(o, new Object[] { value });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JSON objects become instances of clazz and nested arrays become nested lists. Other
     * elements, such as plain strings or numbers, are dropped. Input that is not a list gives an
     * empty list.
     */
    public List<?> collectionConvert(Object object, Class<?> clazz) {
        List<Object> result = new ArrayList<Object>();
        if (object instanceof List<?>) {
            List<?> obj = (List<?>) object;
            Iterator<?> it = obj.iterator();
            while (it.hasNext()) {
                Object element = it.next();
                if (element instanceof JSONObject) {
                    result.add(mapToBean(element, clazz));
                } else if (element instanceof JSONArray) {
                    result.add(collectionConvert(element, clazz));
                }
            }

        } else if (object instanceof JSONArray) {
            JSONArray obj = (JSONArray) object;
            Iterator<?> it = obj.iterator();
            while (it.hasNext()) {
                Object element = it.next();
                if (element instanceof JSONObject) {
                    result.add(mapToBean(element, clazz));
                } else if (element instanceof JSONArray) {
                    result.add(collectionConvert(element, clazz));
                }
            }

        }

        return result;
    }

    /**
     * Map或JSONObject转对象
     */
    public Object mapToBean(Object source) {
        return mapToBean(source, this.getClass());
    }

    /**
     * Map或JSONObject转对象
     */
    public Object mapToBean(Object source, Class<?> clazz) {
        Object o = null;
        if (source != null) {
            try {
                // Requires an accessible no-argument constructor; if instantiation fails, o stays
                // null and null is returned.
                o = clazz.newInstance();
            } catch (InstantiationException e) {
                o = null;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                o = null;
                e.printStackTrace();
            }
            Method[] methods = clazz.getMethods();
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                String methodName = method.getName();
                if (methodName.startsWith("set")) {
                    Class<?>[] paramTypes = method.getParameterTypes();
                    if (paramTypes.length == 1) {
                        String paramType = paramTypes[0].getSimpleName();
                        try {
                            // The key is the setter name without set, with its first letter
                            // lowered: setAccess_token gives access_token and setNormalUrl gives
                            // normalUrl.
                            String key = methodName.substring(3);
                            key = key.substring(0, 1).toLowerCase() + key.substring(1);
                            // Only HashMap instances and their subclasses, and JSONObject, are
                            // read; other source types fill nothing.
                            if (source instanceof HashMap) {
                                if (((HashMap<String, Object>) source).containsKey(key)) {
                                    Object value = ((HashMap<String, Object>) source).get(key);
                                    setValue(paramType, value, i, methods, o);
                                }
                            } else if (source instanceof JSONObject) {
                                if (((JSONObject) source).containsKey(key)) {
                                    Object value = ((JSONObject) source).get(key);
                                    setValue(paramType, value, i, methods, o);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return o;
    }
}

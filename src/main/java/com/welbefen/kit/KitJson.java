/*
 * Builds the kit's contact beans from fastjson objects by calling each public one-argument setter
 * whose name starts with "set" with the matching JSON value, converted to that setter's parameter
 * type. contacts walks a server reply into one list, contactsParser wraps that walk as a
 * RequestTask.ResultParser so a request can hand back the list directly, and toJson serialises in
 * the other direction.
 */
package com.welbefen.kit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** Fills beans from the server's JSON through their setters (for beans without a no-arg constructor). */
public final class KitJson {

    private KitJson() {
    }

    /**
     * For a setter such as setUserName the key "userName" is tried first, and "UserName" only when
     * the object has no "userName" key; a missing or null value leaves that field as it was, and a
     * null json returns the target untouched.
     */
    public static <T> T fill(T target, JSONObject json) {
        if (json == null) {
            return target;
        }
        for (Method m : target.getClass().getMethods()) {
            // A method named only "set" has nothing after the prefix to use as a key, so it is
            // skipped.
            if (!m.getName().startsWith("set") || m.getParameterTypes().length != 1 || m.getName().length() < 4) {
                continue;
            }
            String key = m.getName().substring(3);
            String lower = key.substring(0, 1).toLowerCase() + key.substring(1);
            Object value = json.containsKey(lower) ? json.get(lower) : json.get(key);
            if (value == null) {
                continue;
            }
            // getMethods also lists inherited public setters; a value fastjson cannot cast, or a
            // setter that throws, is passed over and the remaining setters still run.
            try {
                Type type = m.getGenericParameterTypes()[0];
                Object converted = TypeUtils.cast(value, type, ParserConfig.getGlobalInstance());
                m.invoke(target, converted);
            } catch (Exception e) {
                // a value of another type is left out
            }
        }
        return target;
    }

    public static ContactPeople people(JSONObject json) {
        return fill(new ContactPeople(IContact.ContactType.PEOPLE), json);
    }

    public static ContactDepartment department(JSONObject json) {
        return fill(new ContactDepartment(IContact.ContactType.DEPARTMENT), json);
    }

    /** {"departments": [...], "users": [...]} (or a plain array of users) as departments then people. */
    public static List<IContact> contacts(Object json) {
        // Departments always come before people in the result, whatever the key order in the
        // reply; any other input, null included, gives an empty list.
        List<IContact> result = new ArrayList<IContact>();
        JSONArray users = null;
        if (json instanceof JSONObject) {
            JSONArray depts = ((JSONObject) json).getJSONArray("departments");
            if (depts != null) {
                for (int i = 0; i < depts.size(); i++) {
                    result.add(department(depts.getJSONObject(i)));
                }
            }
            users = ((JSONObject) json).getJSONArray("users");
        } else if (json instanceof JSONArray) {
            users = (JSONArray) json;
        }
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                result.add(people(users.getJSONObject(i)));
            }
        }
        return result;
    }

    public static RequestTask.ResultParser contactsParser() {
        return new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                return contacts(json);
            }
        };
    }

    public static String toJson(Object o) {
        return JSON.toJSONString(o);
    }
}

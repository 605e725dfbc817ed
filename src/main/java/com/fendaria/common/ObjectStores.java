package com.fendaria.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store of named objects shared between screens and requests. A key that was never
 * put reads as null; putting null under a key keeps the key with a null value.
 */
public class ObjectStores {

	private static ObjectStores inst;

	private final Map<String, Object> objects = Collections.synchronizedMap(new HashMap<String, Object>());

	private ObjectStores() {
	}

	public static synchronized ObjectStores getInst() {
		if (inst == null) {
			inst = new ObjectStores();
		}
		return inst;
	}

	public void putObject(String key, Object value) {
		objects.put(key, value);
	}

	public Object getObject(String key) {
		return objects.get(key);
	}
}

/*
 * Converts a parsed org.json tree into standard Java collections. toMap walks an object's keys and
 * toList walks an array by index, and both send every member through toValue. toValue recurses
 * back into toMap or toList for nested containers, so the whole tree is converted in one call.
 */
package com.draviren.easylib.modules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON into plain Java collections: objects become HashMaps and arrays become lists, at
 * every depth. A JSON null becomes null.
 */
public class JsonHelper {

	public static HashMap<String, Object> toMap(JSONObject object) throws JSONException
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(object.get(key)));
		}
		return map;
	}

	private static List<Object> toList(JSONArray array) throws JSONException
	{
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++)
			list.add(toValue(array.get(i)));
		return list;
	}

	private static Object toValue(Object value) throws JSONException
	{
		if (value instanceof JSONObject)
			return toMap((JSONObject) value);
		if (value instanceof JSONArray)
			return toList((JSONArray) value);
		// JSONObject.NULL is a sentinel object rather than Java null, so it is matched by identity
		// and replaced. Strings, numbers and booleans pass through unchanged.
		return value == JSONObject.NULL ? null : value;
	}
}

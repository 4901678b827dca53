package com.draviren.easylib.modules;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns JSON into plain Java collections: objects into HashMaps, arrays into ArrayLists, at every
 * depth; a JSON null becomes null.
 */
public class JsonHelper
{
    public static Map<String, Object> toMap(JSONObject object) throws JSONException
    {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) throws JSONException
    {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++)
            list.add(fromJson(array.get(i)));
        return list;
    }

    private static Object fromJson(Object json) throws JSONException
    {
        if (json instanceof JSONObject)
            return toMap((JSONObject) json);
        if (json instanceof JSONArray)
            return toList((JSONArray) json);
        return json == JSONObject.NULL ? null : json;
    }
}

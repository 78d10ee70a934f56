// Replaces the outside toolkit com.mob.tools here: maps to JSON and back through org.json.
package com.mob.tools.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class HashonHelper {

	public static String fromHashMap(HashMap<String, ?> map)
	{
		return new JSONObject(map).toString();
	}

	public static HashMap<String, Object> fromJson(String json) throws JSONException
	{
		return (HashMap<String, Object>) unwrap(new JSONObject(json));
	}

	/** Objects become HashMaps, arrays ArrayLists and JSON null null. */
	private static Object unwrap(Object value) throws JSONException
	{
		if (value instanceof JSONObject)
		{
			JSONObject obj = (JSONObject) value;
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				map.put(key, unwrap(obj.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray)
		{
			JSONArray arr = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < arr.length(); i++)
			{
				list.add(unwrap(arr.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}
}

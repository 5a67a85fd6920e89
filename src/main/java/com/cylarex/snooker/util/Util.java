/*
 * Map lookups that return a default when the key is absent or mapped to null.
 */
package com.cylarex.snooker.util;

import java.util.Map;

public class Util {
	
	public static Object getOrDefault(Map map, Object key, Object defaultObject){
		Object object = map.get(key);
		return (object != null ? object : defaultObject);
	}
	
	public static Integer getOrDefault(Map<?, Integer> map, Object key, Integer defaultInteger){
		Integer object = map.get(key);
		return (object != null ? object : defaultInteger);
	}
}

/*
 * Tests whether a value is null or empty across strings, collections, maps and arrays.
 */
package com.solroza.app.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtil {

	/**
	 * null、空白字符串、空集合/Map/数组 返回 true
	 */
	public static boolean isNullOrEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			// Trimming first makes a string of spaces count as empty.
			return obj.toString().trim().length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			// Array.getLength handles primitive arrays too, e.g. new int[0]. Any other type is
			// never empty.
			return Array.getLength(obj) == 0;
		}
		return false;
	}
}

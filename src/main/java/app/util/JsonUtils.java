/*
 * Thin Gson wrappers. fromJson2 maps JSON to one object, and fromJsonArray parses into an array
 * type and wraps it as a fixed-size List. fromJsonArray returns null when Gson yields null, for
 * example on empty input.
 */
package app.util;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class JsonUtils {
	
	public static <T> T fromJson2(String json, Class<T> clazz) {
		Gson gson = new Gson();
		return gson.fromJson(json, clazz);
	}
	public static <T> List<T> fromJsonArray(String json, Class<T[]> clazz) {
		Gson gson = new Gson();
		T[] g = gson.fromJson(json, clazz);
		List<T> lst = null;
		if (g != null) {
			lst = Arrays.asList(g);
		}
		return lst;
	}
}

// Stand-in for the outside library com.sys.common.util (json.JsonUtils): bean <-> JSON text via json-lib.
package com.sys.common.util.json;

import java.util.Collection;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Property names follow the bean getters (json-lib), e.g. getSQLType() gives "SQLType"; a null
 * String property is written as "" and a null list as [] (json-lib's defaults).
 */
public class JsonUtils {

	private JsonUtils() {}

	/** The JSON object of a bean's properties. */
	public static String object2Json(Object bean) {
		return JSONObject.fromObject(bean).toString();
	}

	/** The JSON array of a collection's elements (beans become objects). */
	public static String collection2Json(Collection<?> collection) {
		return JSONArray.fromObject(collection).toString();
	}

	/**
	 * A new bean of clazz filled from a JSON object text (json-lib JSONObject.toBean); a JSONArray
	 * or JSONObject typed property receives the JSON value itself.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T json2Object(String json, Class<T> clazz) {
		return (T) JSONObject.toBean(JSONObject.fromObject(json), clazz);
	}
}

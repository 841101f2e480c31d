package com.evvonex.cems.service.block.utils;

import java.util.Map;

import net.sf.json.JSONObject;

/**
 * Bean <-> JSON text (json-lib; property names from the getters).
 */
public class JsonUtils {

	public static String getJsonStr(Object bean) {
		return JSONObject.fromObject(bean).toString();
	}

	/**
	 * A bean of clazz from a JSON object; classMap names the element class of list properties
	 * (property name -> class), null when there are none.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T jsonToBean(String json, Class<T> clazz, Map<String, Class<?>> classMap) {
		return (T) JSONObject.toBean(JSONObject.fromObject(json), clazz, classMap);
	}
}

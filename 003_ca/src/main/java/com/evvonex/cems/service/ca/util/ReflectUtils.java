package com.evvonex.cems.service.ca.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang3.ClassUtils;

/**
 * Converts beans to and from the field maps of the Redis hash caches. A property is a non-static
 * field that has a public getter (get/is + name); it is written through the public one-argument
 * setter set + name, whatever that setter returns, so the fluent setters of the Thrift cache
 * structs count too. Failures are thrown as IllegalStateException.
 */
public class ReflectUtils {

	/**
	 * The non-null properties of bean, by name, with their values as they are. Null values are
	 * left out, because a Redis hash cannot hold them.
	 */
	public static Map<String, Object> beanToMap(Object bean) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Field field : properties(bean.getClass())) {
			Object value = get(bean, field);
			if (value != null) {
				map.put(field.getName(), value);
			}
		}
		return map;
	}

	/**
	 * As beanToMap, with every value turned into its String form (an int 0 becomes "0").
	 */
	public static Map<String, String> setObject2Map(Object bean) {
		Map<String, String> map = new LinkedHashMap<>();
		beanToMap(bean).forEach((name, value) -> map.put(name, String.valueOf(value)));
		return map;
	}

	/**
	 * A new clazz whose properties are set from the map entries of the same name. Values are
	 * converted to the property type (e.g. "1" to int); entries without a matching property and
	 * null values are skipped, so those properties keep their defaults.
	 */
	public static <T> T mapToBean(Map<String, Object> map, Class<T> clazz) {
		T bean;
		try {
			bean = clazz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("无法创建" + clazz.getName(), e);
		}
		// One read of all entries: the map may be a Redisson view, where each get is a round trip.
		Map<String, Object> values = new HashMap<>(map);
		for (Field field : properties(clazz)) {
			set(bean, field, values.get(field.getName()));
		}
		return bean;
	}

	/**
	 * Copies every non-null property of source onto the target property of the same name,
	 * converting the value to the target's type where needed.
	 */
	public static <T, S> void copyObjectProperties(T target, S source, Class<T> targetClass, Class<S> sourceClass) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (Field field : properties(sourceClass)) {
			values.put(field.getName(), get(source, field));
		}
		for (Field field : properties(targetClass)) {
			set(target, field, values.get(field.getName()));
		}
	}

	private static List<Field> properties(Class<?> clazz) {
		List<Field> fields = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
						&& !names.contains(field.getName()) && getter(clazz, field) != null) {
					names.add(field.getName());
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Method getter(Class<?> clazz, Field field) {
		String name = field.getName();
		String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (String candidate : new String[] {"get" + cap, "is" + cap, "get" + name}) {
			try {
				return clazz.getMethod(candidate);
			} catch (NoSuchMethodException e) {
				// try the next name form
			}
		}
		return null;
	}

	private static Object get(Object bean, Field field) {
		try {
			return getter(bean.getClass(), field).invoke(bean);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("读取属性" + field.getName() + "失败", e);
		}
	}

	private static void set(Object bean, Field field, Object value) {
		if (value == null) {
			return;
		}
		String name = field.getName();
		String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (Method method : bean.getClass().getMethods()) {
			if ((method.getName().equals(setter) || method.getName().equals("set" + name))
					&& method.getParameterCount() == 1) {
				Class<?> type = method.getParameterTypes()[0];
				Object converted = type.isInstance(value) ? value : ConvertUtils.convert(value, type);
				if (!ClassUtils.primitiveToWrapper(type).isInstance(converted)) {
					continue;
				}
				try {
					method.invoke(bean, converted);
					return;
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("设置属性" + name + "失败", e);
				}
			}
		}
	}
}

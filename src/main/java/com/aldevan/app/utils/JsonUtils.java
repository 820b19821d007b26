/*
 * Creates an object of a class named at runtime and fills each of its declared fields from the
 * JSON value stored under the same name. The JSON getter used for each field is chosen by that
 * field's type.
 */
package com.aldevan.app.utils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class JsonUtils {
	/**
	 * 将json对象 设置到对应的bean中
	 * @param jsonObj   JSONObject对象
	 * @param beanWholeName   对应bean的全路径类名
	 * @return bean对象，出错时可能为null或只设置了部分字段
	 */
	public static Object putJsonObjectToBean(JSONObject jsonObj, String beanWholeName) {
		Object t = null;
		try {
			Class<?> cls = Class.forName(beanWholeName);
			// This needs a no-argument constructor that the caller can reach.
			t = cls.newInstance();
			Field[] fs = cls.getDeclaredFields();
			for (Field f : fs) {
				f.setAccessible(true);
				String type = f.getType().toString();
				if (type.endsWith("boolean") || type.endsWith("Boolean")) {
					f.set(t, jsonObj.getBoolean(f.getName()));
				} else if (type.endsWith("int") || type.endsWith("Integer")) {
					f.set(t, jsonObj.getInt(f.getName()));
				} else if (type.endsWith("double") || type.endsWith("Double")) {
					f.set(t, jsonObj.getDouble(f.getName()));
				} else {
					// Any other type, String included, gets the JSON value's toString form.
					f.set(t, jsonObj.get(f.getName()).toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
}

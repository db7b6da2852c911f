/*
 * Reflectively copies map entries into a model's non-static, non-final fields, walking from the
 * model's class up through its superclasses. Entries with no matching field name are ignored. Each
 * value is converted to the field's type. If that fails, a primitive field keeps its value and a
 * reference field is set to null.
 */
package com.evdavel.android.parse.auto;

import com.evdavel.android.exception.NotHashMapException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * HashMap(JSONData2HashMap 的结果) to Model：按字段名把键值填入 model 的同名字段
 */
public class Object2Model {

	public Object object2Model(Object model, Object mapData) throws NotHashMapException {
		// This check runs before the null-model check, so a non-map always throws, even with a
		// null model.
		if (!(mapData instanceof HashMap)) {
			throw new NotHashMapException("mapData is not a HashMap");
		}
		if (model == null) {
			return null;
		}
		HashMap<?, ?> map = (HashMap<?, ?>) mapData;
		Class<?> cls = model.getClass();
		// Each class level is read, so a field name declared in both a subclass and its superclass
		// fills both fields.
		while (cls != null && cls != Object.class) {
			for (Field field : cls.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
					continue;
				}
				if (!map.containsKey(field.getName())) {
					continue;
				}
				Object value = convert(map.get(field.getName()), field.getType());
				// field.set cannot store null in a primitive, so such a field keeps its current
				// value instead.
				if (value == null && field.getType().isPrimitive()) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(model, value);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			cls = cls.getSuperclass();
		}
		return model;
	}

	private Object convert(Object value, Class<?> type) {
		if (value == null) {
			return null;
		}
		if (type.isInstance(value)) {
			return value;
		}
		String s = String.valueOf(value);
		try {
			if (type == String.class) {
				return s;
			} else if (type == int.class || type == Integer.class) {
				// Parsing through double lets values like "3.7" fill an int or long, cut toward
				// zero: "3.7" becomes 3 and "-2.9" becomes -2.
				return (int) Double.parseDouble(s);
			} else if (type == long.class || type == Long.class) {
				return (long) Double.parseDouble(s);
			} else if (type == double.class || type == Double.class) {
				return Double.parseDouble(s);
			} else if (type == float.class || type == Float.class) {
				return Float.parseFloat(s);
			} else if (type == boolean.class || type == Boolean.class) {
				// parseBoolean never throws; anything other than "true" in any case, such as "1"
				// or "yes", becomes false.
				return Boolean.parseBoolean(s);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		// Any other field type the value is not an instance of gets null.
		return null;
	}
}

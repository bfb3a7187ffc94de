/*
 * Reads a field, writes a field or calls a method that a given class declares, found by name
 * through reflection, with access checks turned off so private members work. Each helper catches
 * any exception and logs its stack trace as a warning. The getter and invoker then return null, so
 * a failed lookup looks the same as a null result.
 */
package com.sollatec.myposman.ticker.customer.Ticker.FloatingGroupExpandableListView;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {

	private static final String TAG = ReflectionUtils.class.getName();

	public static Object getFieldValue(Class<?> cls, String name, Object obj) {

		Field field;
		Object value = null;

		try {

			// getDeclaredField searches only cls itself and not its superclasses, so cls must be
			// the declaring class, not just obj's runtime class.
			field = cls.getDeclaredField(name);
			field.setAccessible(true);
			value = field.get(obj);

		} catch (Exception e) {

			Log.w(TAG, Log.getStackTraceString(e));

		}

		return value;

	}

	public static void setFieldValue(Class<?> cls, String name, Object obj, Object newValue) {

		Field field;

		try {

			field = cls.getDeclaredField(name);
			field.setAccessible(true);
			field.set(obj, newValue);

		} catch (Exception e) {

			Log.w(TAG, Log.getStackTraceString(e));

		}

	}

	public static Object invokeMethod(Class<?> cls, String methodName,
									  Class<?>[] parameterTypes, Object obj, Object... parameterValues) {

		Method method;
		Object value = null;

		try {

			method = cls.getDeclaredMethod(methodName, parameterTypes);
			method.setAccessible(true);
			value = method.invoke(obj, parameterValues);

		} catch (Exception e) {

			Log.w(TAG, Log.getStackTraceString(e));

		}

		return value;

	}

}

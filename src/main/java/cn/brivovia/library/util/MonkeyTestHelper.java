/*
 * Starts or stops a monkey test run by calling the static no-argument startTest or stopTest method
 * of MonkeyService through reflection, but only when the enabled flag is set. Any reflection
 * failure is rethrown wrapped in a RuntimeException.
 */
package cn.brivovia.library.util;

import java.lang.reflect.Method;

public final class MonkeyTestHelper {
	private static final boolean enabled = "monkey".equals("release");

	public static void startMonkeyTest() {
		if (enabled) {
			invokeMonkeyMethod("startTest");
		}
	}

	public static void stopMonkeyTest() {
		if (enabled) {
			invokeMonkeyMethod("stopTest");
		}
	}

	private static void invokeMonkeyMethod(String method) {
		try {
			Class<?> cls = Class.forName("cn.brivovia.library.component.monkey.MonkeyService");
			Method stopMtd = cls.getDeclaredMethod(method);
			stopMtd.invoke(cls);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

/*
 * Compares two int values with ==, for field-by-field equals code.
 */
package com.mivorio.dev552033.app595969;

public final class EqualsUtil {
	private EqualsUtil() {
	}

	public static boolean equal(int first, int second) {
		return first == second;
	}
}

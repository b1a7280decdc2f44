package com.mivorio.dev552033.app595969;

import java.lang.reflect.Array;

/**
 * Builds hash codes field by field from a seed. Arrays are hashed by their elements, so that
 * objects whose equals compares arrays with Arrays.equals keep equal hash codes.
 */
public final class HashCodeUtil {
	private static final int ODD_PRIME = 37;

	private HashCodeUtil() {
	}

	public static int hash(int seed, int value) {
		// Overflow wraps around. Example: seed 17 and value 5 give 37 * 17 + 5 = 634.
		return ODD_PRIME * seed + value;
	}

	public static int hash(int seed, Object object) {
		int result = seed;
		if (object == null) {
			// A null still shifts the result, so null fields count by position.
			result = hash(result, 0);
		} else if (!object.getClass().isArray()) {
			result = hash(result, object.hashCode());
		} else {
			int length = Array.getLength(object);
			for (int i = 0; i < length; ++i) {
				// Elements go through this same overload, so nested arrays are hashed by content
				// too. An empty array leaves the seed unchanged.
				result = hash(result, Array.get(object, i));
			}
		}
		return result;
	}
}

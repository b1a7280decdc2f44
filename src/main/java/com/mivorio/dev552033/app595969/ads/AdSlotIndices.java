/*
 * Holds ad slot index constants; CONTENT is slot zero.
 */
package com.mivorio.dev552033.app595969.ads;

public final class AdSlotIndices {
	public static final int CONTENT = 0;

	private AdSlotIndices() {
	}
}

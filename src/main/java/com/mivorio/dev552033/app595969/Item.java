package com.mivorio.dev552033.app595969;

/**
 * A named entry held by an IndexedStorage.
 */
public class Item {
	private final String name;

	public Item(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// This name is what ItemArray.toString prints for each entry.
		return name;
	}
}

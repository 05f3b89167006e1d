/*
 * Holds the texts a WheelView shows and tells it how many characters wide it must be.
 */
package com.zalmetia.stadium.control.teetime;

/**
 * The items of a WheelView: an array of texts and the length of the longest, which sets the
 * wheel's width.
 */
public class WheelAdapter {

	private final String[] items;

	private final int maximumLength;

	/**
	 * @param items the texts shown by the wheel
	 */
	public WheelAdapter(String[] items) {
		// -1 means no fixed width, so getMaximumLength measures the items instead.
		this(items, -1);
	}

	/**
	 * @param items the texts shown by the wheel
	 * @param maximumLength the width in characters to measure the wheel by; -1 takes the longest
	 *            item
	 */
	public WheelAdapter(String[] items, int maximumLength) {
		this.items = items;
		this.maximumLength = maximumLength;
	}

	public int getItemsCount() {
		return items.length;
	}

	/** The text at index, or null outside the items. */
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		return null;
	}

	public int getMaximumLength() {
		// A width of 0 or more is returned as given. For example, items "9:00" and "10:30" with -1
		// give 5. Null items are skipped, and an empty array gives 0.
		if (maximumLength >= 0) {
			return maximumLength;
		}
		int longest = 0;
		for (String item : items) {
			if (item != null && item.length() > longest) {
				longest = item.length();
			}
		}
		return longest;
	}
}

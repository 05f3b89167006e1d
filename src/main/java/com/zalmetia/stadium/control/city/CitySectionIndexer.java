/*
 * Maps list positions to section indexes and back from parallel arrays of section names and sizes,
 * turning the sizes into start offsets once at construction.
 */
package com.zalmetia.stadium.control.city;

import android.widget.SectionIndexer;

import java.util.Arrays;

public class CitySectionIndexer implements SectionIndexer {
	private String[] sections;
	/**
	 * 各段落的起始位置
	 */
	private int[] sectionStarts;
	private int count;

	public CitySectionIndexer(String[] sections, int[] counts) {
		if (sections == null || counts == null)
			throw new NullPointerException();
		if (sections.length != counts.length)
			throw new IllegalArgumentException(
					"The sections and counts arrays must have the same length");
		// Keeps the caller's array and rewrites its entries in place, trimming names and turning
		// nulls into empty strings.
		this.sections = sections;
		sectionStarts = new int[counts.length];
		int start = 0;
		for (int i = 0; i < counts.length; i++) {
			if(this.sections[i] == null)
				this.sections[i] = "";
			else
				this.sections[i] = this.sections[i].trim();
			// Starts are running totals of the sizes: counts 2, 1, 3 give starts 0, 2, 3 and a
			// total count of 6.
			sectionStarts[i] = start;
			start += counts[i];
		}
		this.count = start;
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getSections()
	 */
	public Object[] getSections() {
		return sections;
	}

	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getPositionForSection(int)
	 */
	public int getPositionForSection(int section) {
		if (section < 0 || section >= sections.length) {
			return -1;
		}

		return sectionStarts[section];
	}
	
	/* (non-Javadoc)
	 * @see android.widget.SectionIndexer#getSectionForPosition(int)
	 */
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= count) {
			return -1;
		}

		// A miss returns -(insertion point) - 1, so -index - 2 is the section whose start precedes
		// position. With starts 0, 2, 3, position 5 gives -4 and section 2.
		int index = Arrays.binarySearch(sectionStarts, position);
		return index >= 0 ? index : -index - 2;
	}
}

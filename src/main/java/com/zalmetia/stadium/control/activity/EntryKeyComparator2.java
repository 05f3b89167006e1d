/*
 * Comparator that orders map entries by their String keys in natural lexicographic order, so for
 * example a key "09:00" sorts before "10:00".
 */
package com.zalmetia.stadium.control.activity;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator2 implements Comparator {
    final CreatOrdersGetVenuePYLWActivity activity;

    EntryKeyComparator2(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public int compare(Object first, Object second) {
        // The raw arguments are cast to Map.Entry, so only entries with String keys can be
        // compared.
        return compareEntryKeys((Map.Entry) first, (Map.Entry) second);
    }

    public int compareEntryKeys(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
        return entry1.getKey().compareTo(entry2.getKey());
    }
}

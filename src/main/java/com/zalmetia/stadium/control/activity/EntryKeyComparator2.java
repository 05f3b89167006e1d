package com.zalmetia.stadium.control.activity;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by key in plain string order, so "10" sorts before "9". Keys must be non-null
 * strings.
 */
class EntryKeyComparator2 implements Comparator {
    final CreatOrdersGetVenuePYLWActivity activity;

    EntryKeyComparator2(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareEntryKeys((Map.Entry) obj, (Map.Entry) obj2);
    }

    public int compareEntryKeys(Map.Entry<String, String> entry, Map.Entry<String, String> entry2) {
        return ((String) entry.getKey()).toString().compareTo((String) entry2.getKey());
    }
}

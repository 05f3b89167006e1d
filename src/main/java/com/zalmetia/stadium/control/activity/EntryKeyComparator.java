/*
 * Orders map entries by their String keys in natural lexicographic order, so "a1" comes before
 * "b0". The raw compare casts both arguments to Map.Entry<String, String> and delegates to
 * compareEntries.
 */
package com.zalmetia.stadium.control.activity;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator {
    final UserOrderDetailsActivity activity;

    EntryKeyComparator(UserOrderDetailsActivity userOrderDetailsActivity) {

        this.activity = userOrderDetailsActivity;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareEntries(
                (Map.Entry<String, String>) first,
                (Map.Entry<String, String>) second);
    }

    public int compareEntries(Map.Entry<String, String> entry1,
                              Map.Entry<String, String> entry2) {
        String key1 = entry1.getKey();
        String key2 = entry2.getKey();
        return key1.compareTo(key2);
    }
}

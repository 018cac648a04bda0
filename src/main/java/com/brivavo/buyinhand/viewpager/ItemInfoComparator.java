/*
 * Sorts ViewPagerCompat.ItemInfo entries by ascending page position.
 */
package com.brivavo.buyinhand.viewpager;

import java.util.Comparator;

/**
 * 排序：根据view位置position升序
 */
class ItemInfoComparator implements Comparator<ViewPagerCompat.ItemInfo> {

    @Override
    public int compare(ViewPagerCompat.ItemInfo lhs, ViewPagerCompat.ItemInfo rhs) {
        return compareByPosition(lhs, rhs);
    }

    /**
     * 根据view位置升序
     */
    public int compareByPosition(ViewPagerCompat.ItemInfo lhs, ViewPagerCompat.ItemInfo rhs) {
        // Negative when lhs comes first. For example, positions 2 and 5 give -3.
        return lhs.position - rhs.position;
    }
}

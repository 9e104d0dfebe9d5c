/*
 * Event payload that pairs a loaded list with a count value; it keeps the list by reference.
 */
package com.obvinor.tv.util;

import java.util.List;

public class ListResult<T> {
    private long count;
    private List<T> items;

    public ListResult(List<T> list) {
        items = list;
    }

    public List<T> getItems() {
        return items;
    }

    public long getCount() {
        return count;
    }

    /**
     * Returns this so the count can be set in the same expression that builds the result.
     */
    public ListResult<T> setCount(long count) {
        this.count = count;
        return this;
    }
}

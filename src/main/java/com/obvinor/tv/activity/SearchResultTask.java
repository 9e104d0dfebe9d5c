/*
 * Runnable whose run() invokes SearchResultActivity.updateEmptyView on the activity given to
 * create(), whenever the holder runs it.
 */
package com.obvinor.tv.activity;

final class SearchResultTask implements Runnable {
    private final SearchResultActivity owner;

    private SearchResultTask(SearchResultActivity owner) {
        this.owner = owner;
    }

    public static Runnable create(SearchResultActivity owner) {
        return new SearchResultTask(owner);
    }

    @Override
    public void run() {
        SearchResultActivity.updateEmptyView(owner);
    }
}

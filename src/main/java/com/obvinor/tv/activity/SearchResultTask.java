package com.obvinor.tv.activity;

/**
 * Runnable wrapper for the owner's deferred step.
 */
final class SearchResultTask implements Runnable {
    private final SearchResultActivity$1 owner;

    private SearchResultTask(SearchResultActivity$1 owner) {
        this.owner = owner;
    }

    public static Runnable create(SearchResultActivity$1 owner) {
        return new SearchResultTask(owner);
    }

    @Override
    public void run() {
        SearchResultActivity$1.access$2800(owner);
    }
}

/*
 * Realm record of one suggested search term with a long time value, exposed through plain getters
 * and setters for Realm.
 */
package com.obvinor.tv.realm.search;

import io.realm.RealmObject;

public class SearchSuggestLocal extends RealmObject {

    private String word;

    private long time;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

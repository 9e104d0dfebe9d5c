/*
 * Shared, stateless FileFilter that passes each File to FileUtils.acceptSecond and returns its
 * answer.
 */
package com.obvinor.tv.util;

import java.io.File;
import java.io.FileFilter;

final class SecondFileFilter implements FileFilter {
    /**
     * Built eagerly as a single instance; the private constructor prevents any other.
     */
    private static final SecondFileFilter instance = new SecondFileFilter();

    private SecondFileFilter() {
    }

    public static FileFilter getInstance() {
        return instance;
    }

    @Override
    public boolean accept(File file) {
        return FileUtils.acceptSecond(file);
    }
}

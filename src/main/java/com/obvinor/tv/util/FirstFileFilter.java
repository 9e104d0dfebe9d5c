/*
 * Shared, stateless FileFilter that passes each File to FileUtils.acceptFirst and returns its
 * answer.
 */
package com.obvinor.tv.util;

import java.io.File;
import java.io.FileFilter;

final class FirstFileFilter implements FileFilter {
    /**
     * Built eagerly as a single instance; the private constructor keeps it the only one.
     */
    private static final FirstFileFilter instance = new FirstFileFilter();

    private FirstFileFilter() {
    }

    public static FileFilter getInstance() {
        return instance;
    }

    @Override
    public boolean accept(File file) {
        return FileUtils.acceptFirst(file);
    }
}

package com.obvinor.tv.util;

import unnamed.nx;

public class ServiceLocator {
    /**
     * One instance per process, created when the class loads.
     */
    private static final nx instance = new nx();

    public static nx getInstance() {
        return instance;
    }
}

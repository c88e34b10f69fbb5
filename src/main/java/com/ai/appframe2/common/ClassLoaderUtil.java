package com.ai.appframe2.common;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Loads the classes that the configuration names.
 */
public class ClassLoaderUtil {
    /** A class by the context class loader of the current thread, or else by the loader of appframe2. */
    public static Class loadClass(String name) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            try {
                return Class.forName(name, true, loader);
            } catch (ClassNotFoundException ex) {
                // try the loader of appframe2
            }
        }
        return Class.forName(name);
    }

    /** Orders exception classes so that each subclass comes before its superclasses, as catch blocks need. */
    public static void sortExceptions(Class[] exceptions) {
        // a class's depth in the hierarchy: deeper classes first
        Arrays.sort(exceptions, new Comparator() {
            public int compare(Object o1, Object o2) {
                return depth((Class) o2) - depth((Class) o1);
            }
        });
    }

    private static int depth(Class cls) {
        int depth = 0;
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            depth++;
        }
        return depth;
    }
}

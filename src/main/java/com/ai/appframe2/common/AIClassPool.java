package com.ai.appframe2.common;

import javassist.ClassPool;
import javassist.LoaderClassPath;

/**
 * The javassist class pool in which appframe2 generates classes: it sees the classpath of the application.
 */
public class AIClassPool extends ClassPool {
    public AIClassPool() {
        super(true);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            appendClassPath(new LoaderClassPath(loader));
        }
        appendClassPath(new LoaderClassPath(AIClassPool.class.getClassLoader()));
    }

    /** Forgets a class made before, so that it can be made again. */
    public javassist.CtClass removeCached(String name) {
        return super.removeCached(name);
    }
}

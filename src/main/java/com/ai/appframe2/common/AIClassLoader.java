package com.ai.appframe2.common;

/**
 * The class loader of the classes that the configuration names (queue tasks and the like).
 */
public class AIClassLoader extends ClassLoader {
    private static final AIClassLoader INSTANCE = new AIClassLoader();

    private AIClassLoader() {
        super(AIClassLoader.class.getClassLoader());
    }

    public static AIClassLoader getInstance() {
        return INSTANCE;
    }

    public Class loadClass(String name) throws ClassNotFoundException {
        return ClassLoaderUtil.loadClass(name);
    }
}

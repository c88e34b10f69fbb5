package com.ai.appframe2.express;

import java.util.ArrayList;
import java.util.List;

/**
 * The imports of an expression: a class name is looked up as written, then in each imported package
 * (java.lang by default).
 */
public class OperationImport {
    private static final String DEFAULT_PACKAGE = "java.lang";

    protected List m_packages = new ArrayList();

    public OperationImport() {
        resetPackages();
    }

    /** The class of that name, or null when there is none (never throws). */
    public Class getClass(String name) {
        Class c = loadClass(name);
        for (int i = 0; c == null && i < m_packages.size(); i++) {
            c = loadClass(m_packages.get(i) + "." + name);
        }
        return c;
    }

    private static Class loadClass(String name) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = OperationImport.class.getClassLoader();
        }
        try {
            return Class.forName(name, true, loader);
        } catch (ClassNotFoundException ex) {
            return null;
        } catch (LinkageError ex) {
            return null;
        }
    }

    public void addPackage(String aPackageName) {
        if (!m_packages.contains(aPackageName)) {
            m_packages.add(aPackageName);
        }
    }

    public void removePackage(String aPackageName) {
        m_packages.remove(aPackageName);
    }

    /** Back to the default import, java.lang only. */
    public void resetPackages() {
        m_packages.clear();
        m_packages.add(DEFAULT_PACKAGE);
    }
}

package com.ai.appframe2.complex.util;

import com.ai.appframe2.common.ClassLoaderUtil;

/**
 * Naming conventions of the service layer.
 */
public class MiscHelper {
    /**
     * The implementation class of a service interface by the naming convention:
     * a.b.interfaces.IXxx is implemented by a.b.impl.XxxImpl.
     * @param interClass the service interface
     * @return the implementation class
     * @throws ClassNotFoundException when the interface does not follow the convention or the class is absent
     */
    public static Class getImplClassByInterClassName(Class interClass) throws ClassNotFoundException {
        return ClassLoaderUtil.loadClass(getImplClassName(interClass.getName()));
    }

    /** a.b.interfaces.IXxx gives a.b.impl.XxxImpl. */
    private static String getImplClassName(String interClassName) throws ClassNotFoundException {
        int point = interClassName.lastIndexOf('.');
        String packageName = point < 0 ? "" : interClassName.substring(0, point);
        String shortName = interClassName.substring(point + 1);
        if (!(packageName.equals("interfaces") || packageName.endsWith(".interfaces"))
                || shortName.length() < 2 || shortName.charAt(0) != 'I') {
            throw new ClassNotFoundException(interClassName + " is not named as <package>.interfaces.I<Name>");
        }
        packageName = packageName.substring(0, packageName.length() - "interfaces".length()) + "impl";
        return packageName + "." + shortName.substring(1) + "Impl";
    }
}

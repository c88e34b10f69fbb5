/*
 * Base for dynamic MBeans that answers JMX requests by reflection on its own public methods. An
 * attribute X is read through getX or isX taking no parameters, and written through setX taking
 * one. An operation goes to a public method of the same name and parameter count. The description
 * is built once, lazily, by the subclass under getMBeanInfo's lock. An exception thrown inside a
 * called method surfaces as MBeanException, and a reflection failure as ReflectionException.
 */
package com.ai.appframe2.jmx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.ReflectionException;

/**
 * 动态MBean的基类：子类在buildDynamicMBeanInfo中描述属性和操作，
 * 属性通过getX/isX/setX，操作通过同名、同参数个数的公共方法反射调用
 */
public abstract class AIMBeanBase implements DynamicMBean {
    /**
     * Stays null until the first getMBeanInfo call has the subclass fill it.
     */
    protected MBeanInfo dMBeanInfo = null;

    public AIMBeanBase() {
    }

    /**
     * 构造MBean的描述信息，赋给dMBeanInfo
     */
    protected abstract void buildDynamicMBeanInfo();

    public synchronized MBeanInfo getMBeanInfo() {
        // The method is synchronized, so concurrent first calls build the description once. If the
        // subclass leaves the field null, it is rebuilt on every call and null is returned.
        if (dMBeanInfo == null) {
            buildDynamicMBeanInfo();
        }
        return dMBeanInfo;
    }

    public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException, ReflectionException {
        // capital upper-cases only the first letter, so "heapSize" looks up getHeapSize, then
        // isHeapSize. When both exist, the get form wins.
        Method m = findMethod("get" + capital(attribute), 0);
        if (m == null) {
            m = findMethod("is" + capital(attribute), 0);
        }
        if (m == null) {
            throw new AttributeNotFoundException(attribute);
        }
        return call(m, new Object[0]);
    }

    public void setAttribute(Attribute attribute) throws AttributeNotFoundException, MBeanException, ReflectionException {
        // Only the parameter count is checked. A value of the wrong type fails inside invoke, and
        // call reports that as a ReflectionException.
        Method m = findMethod("set" + capital(attribute.getName()), 1);
        if (m == null) {
            throw new AttributeNotFoundException(attribute.getName());
        }
        call(m, new Object[] { attribute.getValue() });
    }

    public AttributeList getAttributes(String[] attributes) {
        AttributeList list = new AttributeList();
        for (int i = 0; i < attributes.length; i++) {
            try {
                // Any failure drops that attribute, so the list can be shorter than the request
                // and does not show which names failed.
                list.add(new Attribute(attributes[i], getAttribute(attributes[i])));
            }
            catch (Exception ex) {
                // attributes that can't be read are left out
            }
        }
        return list;
    }

    public AttributeList setAttributes(AttributeList attributes) {
        AttributeList list = new AttributeList();
        for (int i = 0; i < attributes.size(); i++) {
            Attribute a = (Attribute) attributes.get(i);
            try {
                setAttribute(a);
                // Each returned entry holds the value read back after setting, not the value
                // given. A set that succeeds but cannot be read back, for example when there is no
                // getter, is left out.
                list.add(new Attribute(a.getName(), getAttribute(a.getName())));
            }
            catch (Exception ex) {
                // attributes that can't be set are left out
            }
        }
        return list;
    }

    /**
     * 按名称和参数个数调用操作（描述中的参数类型不一定与Java类型一致）
     */
    public Object invoke(String actionName, Object[] params, String[] signature) throws MBeanException, ReflectionException {
        // A null parameter array is treated as a call with no arguments.
        if (params == null) {
            params = new Object[0];
        }
        Method[] methods = getClass().getMethods();
        IllegalArgumentException last = null;
        for (int i = 0; i < methods.length; i++) {
            // The signature is ignored and matching is by name and count only. Among overloads
            // with the same count, the order of getMethods decides. One whose parameter types
            // reject the arguments throws IllegalArgumentException, and the next candidate is
            // tried.
            if (methods[i].getName().equals(actionName) && methods[i].getParameterTypes().length == params.length) {
                try {
                    return methods[i].invoke(this, params);
                }
                catch (IllegalArgumentException ex) {
                    last = ex; // try another method of the same name
                }
                catch (IllegalAccessException ex) {
                    throw new ReflectionException(ex);
                }
                catch (InvocationTargetException ex) {
                    throw wrap(ex);
                }
            }
        }
        // With no candidate, the message is the action name. When candidates all rejected the
        // arguments, it is the last rejection's message.
        throw new ReflectionException(new NoSuchMethodException(actionName), last == null ? actionName : last.getMessage());
    }

    private Method findMethod(String name, int paramCount) {
        // getMethods also lists inherited public methods, and the first one matching name and
        // count is returned.
        Method[] methods = getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == paramCount) {
                return methods[i];
            }
        }
        return null;
    }

    private Object call(Method m, Object[] args) throws MBeanException, ReflectionException {
        try {
            return m.invoke(this, args);
        }
        catch (InvocationTargetException ex) {
            throw wrap(ex);
        }
        catch (Exception ex) {
            // Other reflection failures, such as inaccessible methods or wrong argument types,
            // become ReflectionException.
            throw new ReflectionException(ex);
        }
    }

    private static MBeanException wrap(InvocationTargetException ex) {
        Throwable t = ex.getTargetException();
        // A thrown Error or other non-Exception is wrapped in a RuntimeException, because
        // MBeanException only takes an Exception.
        return new MBeanException(t instanceof Exception ? (Exception) t : new RuntimeException(t));
    }

    private static String capital(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}

package com.ai.appframe2.express;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ".name(...)": calls a public method. Operand 0 is the object, or the ConditionClass for a static method;
 * the other operands are the arguments. The method is chosen by name and by the types of the arguments:
 * the most specific one that takes them, as in Java.
 */
class OperatorMethod extends Operator {
    /** The number types, each taken by the ones after it. */
    private static final List NUMBERS = Arrays.asList(new Class[] { Byte.class, Short.class, Integer.class,
        Long.class, Float.class, Double.class });

    String methodName;

    public OperatorMethod(String aName, String aMethodName) {
        name = aName;
        methodName = aMethodName;
    }

    public ConditionData execute(Operation parent, ConditionData[] list) throws Exception {
        Object obj = list[0].getObject(parent);
        boolean isStatic = list[0] instanceof ConditionClass;
        if (obj == null) {
            String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.express.Operator.null_attr");
            throw new ExpressException(msg + methodName);
        }
        Class c = isStatic ? (Class) obj : obj.getClass();
        Object[] args = new Object[list.length - 1];
        Class[] types = new Class[args.length];
        getArguments(parent, list, args, types);

        List methods = new ArrayList();
        Method[] all = c.getMethods();
        for (int i = 0; i < all.length; i++) {
            if (all[i].getName().equals(methodName) && (!isStatic || Modifier.isStatic(all[i].getModifiers()))) {
                methods.add(all[i]);
            }
        }
        Class[][] params = new Class[methods.size()][];
        for (int i = 0; i < params.length; i++) {
            params[i] = ((Method) methods.get(i)).getParameterTypes();
        }
        int index = choose(params, types);
        if (index < 0) {
            String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.express.OperatorMethod.no_method",
                    new String[] { c.getName(), methodName, typeNames(types) });
            throw new ExpressException(msg);
        }
        Method m = (Method) methods.get(index);
        Method pm = findPublic(c, m);
        if (pm != null) {
            m = pm;
        }
        try {
            Object result = m.invoke(isStatic ? null : obj, convert(args, params[index]));
            return new ConditionData(result, m.getReturnType());
        } catch (InvocationTargetException ex) {
            throw unwrap(ex);
        }
    }

    /** The values and types of the operands 1..n. */
    static void getArguments(Operation parent, ConditionData[] list, Object[] args, Class[] types) throws Exception {
        for (int i = 1; i < list.length; i++) {
            args[i - 1] = list[i].getObject(parent);
            types[i - 1] = list[i].getDataType(parent);
        }
    }

    /**
     * The index of the parameter list that takes arguments of these types (null = unknown type, a null
     * value), the most specific one; a number is taken by a wider number type (int by long, ...). -1 if none.
     */
    static int choose(Class[][] params, Class[] types) {
        int best = -1;
        for (int i = 0; i < params.length; i++) {
            if (params[i].length == types.length && isAssignable(params[i], types)
                    && (best < 0 || isAssignable(params[best], params[i]))) {
                best = i;
            }
        }
        return best;
    }

    /** Whether values of the types can be given to the parameters. */
    private static boolean isAssignable(Class[] params, Class[] types) {
        for (int i = 0; i < params.length; i++) {
            if (types[i] == null) {
                if (params[i].isPrimitive()) {
                    return false;
                }
                continue;
            }
            Class p = ExpressDataType.getObjectDataType(params[i]);
            Class t = ExpressDataType.getObjectDataType(types[i]);
            int pIndex = NUMBERS.indexOf(p);
            int tIndex = NUMBERS.indexOf(t);
            if (!p.isAssignableFrom(t) && !(tIndex >= 0 && tIndex <= pIndex)) {
                return false;
            }
        }
        return true;
    }

    /** The arguments converted to the parameter types. */
    static Object[] convert(Object[] args, Class[] params) throws ExpressException {
        Object[] result = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            result[i] = ExpressDataType.transfer(args[i], params[i]);
        }
        return result;
    }

    static String typeNames(Class[] types) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < types.length; i++) {
            sb.append(i > 0 ? "," : "").append(types[i] == null ? "null" : types[i].getName());
        }
        return sb.toString();
    }

    static Exception unwrap(InvocationTargetException ex) {
        Throwable t = ex.getTargetException();
        if (t instanceof Error) {
            throw (Error) t;
        }
        return t instanceof Exception ? (Exception) t : ex;
    }

    /**
     * The same method declared by a public class or interface of c, so that it can be called when the
     * class of the object is not public (an inner or anonymous implementation); null if there is none.
     */
    private static Method findPublic(Class c, Method m) {
        if (c == null || Modifier.isPublic(m.getDeclaringClass().getModifiers())) {
            return null;
        }
        if (Modifier.isPublic(c.getModifiers())) {
            try {
                Method r = c.getMethod(m.getName(), m.getParameterTypes());
                if (Modifier.isPublic(r.getDeclaringClass().getModifiers())) {
                    return r;
                }
            } catch (NoSuchMethodException ex) {
                // not in this class
            }
        }
        Class[] list = c.getInterfaces();
        for (int i = 0; i < list.length; i++) {
            Method r = findPublic(list[i], m);
            if (r != null) {
                return r;
            }
        }
        return findPublic(c.getSuperclass(), m);
    }
}

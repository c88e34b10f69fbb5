/*
 * Builds an object for a "new" expression. It reads the class from operand 0, gathers the argument
 * values and types through OperatorMethod.getArguments, and lets OperatorMethod.choose pick the
 * best public constructor. It then converts the arguments to that constructor's parameter types
 * and invokes it. An exception thrown inside the constructor is rethrown through
 * OperatorMethod.unwrap.
 */
package com.ai.appframe2.express;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * "new Cls(...)": creates an object. Operand 0 is the ConditionClass, the other operands are the
 * arguments; the public constructor is chosen as OperatorMethod chooses a method.
 */
class OperatorNew extends Operator {

    public OperatorNew(String aName) {
        name = aName;
    }

    public ConditionData execute(Operation parent, ConditionData[] list) throws Exception {
        // Operand 0 must yield a Class object, as a ConditionClass operand does.
        Class c = (Class) list[0].getObject(parent);
        Object[] args = new Object[list.length - 1];
        Class[] types = new Class[args.length];
        OperatorMethod.getArguments(parent, list, args, types);

        // Only public constructors are candidates. With no arguments, only a public no-argument
        // constructor can match.
        Constructor[] constructors = c.getConstructors();
        Class[][] params = new Class[constructors.length][];
        for (int i = 0; i < params.length; i++) {
            params[i] = constructors[i].getParameterTypes();
        }
        int index = OperatorMethod.choose(params, types);
        if (index < 0) {
            String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.express.OperatorNew.no_constructor",
                    new String[] { c.getName(), OperatorMethod.typeNames(types) });
            throw new ExpressException(msg);
        }
        try {
            Object obj = constructors[index].newInstance(OperatorMethod.convert(args, params[index]));
            // The result is typed as the named class c, not as whatever the constructor's runtime
            // class would report.
            return new ConditionData(obj, c);
        } catch (InvocationTargetException ex) {
            throw OperatorMethod.unwrap(ex);
        }
    }
}

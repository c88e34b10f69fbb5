/*
 * Subtracts one number from another for expressions. A null operand or a non-Number operand is
 * refused with a localized message. Otherwise ExpressDataType.getNumberClass picks the type in
 * which the arithmetic is done.
 */
package com.ai.appframe2.express;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.math.BigDecimal;

/**
 * "-": the difference of two numbers.
 */
public class Subtract {
    public static Object execute(Object o1, Object o2) throws ExpressException {
        if (o1 == null || o2 == null) {
            throw new ExpressException(AppframeLocaleFactory.getResource("com.ai.appframe2.express.Operator.null_oper") + "-");
        }
        if (!(o1 instanceof Number) || !(o2 instanceof Number)) {
            throw new ExpressException(AppframeLocaleFactory.getResource("com.ai.appframe2.express.Operator.no_opers",
                    new String[] { o1.getClass().getName(), o2.getClass().getName(), "-" }));
        }
        Number n1 = (Number) o1;
        Number n2 = (Number) o2;
        Class c = ExpressDataType.getNumberClass(n1, n2);
        if (c == BigDecimal.class) {
            // Each number goes through its toString text, so Double 0.1 enters as exactly 0.1
            // rather than its binary value.
            return new BigDecimal(n1.toString()).subtract(new BigDecimal(n2.toString()));
        } else if (c == Double.class) {
            return Double.valueOf(n1.doubleValue() - n2.doubleValue());
        } else if (c == Long.class) {
            // Long subtraction wraps on overflow, as Java's long arithmetic does.
            return Long.valueOf(n1.longValue() - n2.longValue());
        }
        // Any other class falls to int subtraction. The operands are cut through intValue, so 7.9
        // becomes 7, and the result wraps on overflow.
        return Integer.valueOf(n1.intValue() - n2.intValue());
    }
}

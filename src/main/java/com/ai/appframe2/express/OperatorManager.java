package com.ai.appframe2.express;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The operators of the expression engine: which words and signs are operators, their precedence (for
 * Operation.getCResult, which turns an expression into reverse Polish order), how many operands each
 * takes, and the Operator that executes each OperatorItem.
 * <p>
 * From low to high: "," ; "=" (assignment) ; or || ; and &amp;&amp; ; == != &lt;&gt; &lt; &lt;= &gt; &gt;= ;
 * + - ; cast ; field, method, new. "=" and cast group from the right, the others from the left.
 */
public class OperatorManager {
    /** Operators the parser makes itself; they are not written in an expression. */
    private static final List PARSER_OPERATORS = Arrays.asList(new String[] { "cast", "field", "method", "new" });
    private static final List RIGHT_TO_LEFT = Arrays.asList(new String[] { "=", "cast" });
    private static final List ADD_REDUCE = Arrays.asList(new String[] { "+", "-" });
    private static final List AND_OR = Arrays.asList(new String[] { "and", "&&", "or", "||" });
    private static final List EQUALS_LESS_MORE = Arrays.asList(new String[] { "==", "!=", "<>", "<", "<=", ">", ">=" });

    private static OperatorManager s_defaultOperatorManager = new OperatorManager();

    /** Operator name -> Integer precedence. */
    protected Map m_priority = new HashMap();
    /** Operator name -> Integer number of operands; -1: the number the parser counted (method, new). */
    protected Map m_dataMember = new HashMap();

    public OperatorManager() {
        addOperator(";", 0, 0);
        addOperator("(", 0, 0);
        addOperator(")", 0, 0);
        addOperator(",", 1, 0);
        addOperator("=", 2, 2);
        addOperator("or", 3, 2);
        addOperator("||", 3, 2);
        addOperator("and", 4, 2);
        addOperator("&&", 4, 2);
        for (int i = 0; i < EQUALS_LESS_MORE.size(); i++) {
            addOperator((String) EQUALS_LESS_MORE.get(i), 5, 2);
        }
        addOperator("+", 6, 2);
        addOperator("-", 6, 2);
        addOperator("cast", 7, 2);
        addOperator(".", 8, 1);
        addOperator("field", 8, 1);
        addOperator("method", 8, -1);
        addOperator("new", 8, -1);
    }

    public static OperatorManager getDefaultOperatorManager() {
        return s_defaultOperatorManager;
    }

    protected void addOperator(String name, int priority, int dataMember) {
        m_priority.put(name, Integer.valueOf(priority));
        m_dataMember.put(name, Integer.valueOf(dataMember));
    }

    /** Whether the word or sign, as written in an expression, is an operator. */
    public boolean isOperator(String name) {
        return m_priority.containsKey(name) && !PARSER_OPERATORS.contains(name);
    }

    /**
     * What getCResult does when the operator opIn comes and opTop is on the operator stack:
     * 0 push opIn; 1 pop opTop to the output (then compare again); 2 "(" meets ")"; 3 ";" meets ";", the end.
     */
    public int compareOp(String opTop, String opIn) throws ExpressException {
        if (opIn.equals("(")) {
            return 0;
        }
        if (opTop.equals("(") || opTop.equals(";")) {
            if (opTop.equals("(") && opIn.equals(")")) {
                return 2;
            }
            if (opTop.equals(";") && opIn.equals(";")) {
                return 3;
            }
            if (opIn.equals(")") || opIn.equals(";")) {
                String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.express.OperatorManager.not_match",
                        new String[] { opIn });
                throw new ExpressException(msg);
            }
            return 0;
        }
        if (opIn.equals(")") || opIn.equals(";")) {
            return 1;
        }
        int top = getPriority(opTop);
        int in = getPriority(opIn);
        if (top > in || top == in && !RIGHT_TO_LEFT.contains(opIn)) {
            return 1;
        }
        return 0;
    }

    private int getPriority(String name) throws ExpressException {
        Integer priority = (Integer) m_priority.get(name);
        if (priority == null) {
            throw unknown(name);
        }
        return priority.intValue();
    }

    private static ExpressException unknown(String name) {
        String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.express.OperatorManager.unknown_operator",
                new String[] { name });
        return new ExpressException(msg);
    }

    /** The Operator that executes the item. */
    public Operator newInstance(OperatorItem item) throws ExpressException {
        String name = item.name;
        if (item instanceof OperatorItemMethod) {
            return new OperatorMethod(name, ((OperatorItemMethod) item).methodName);
        } else if (item instanceof OperatorItemField) {
            return new OperatorField(name, ((OperatorItemField) item).fieldName);
        } else if (item instanceof OperatorItemNew) {
            return new OperatorNew(name);
        } else if (ADD_REDUCE.contains(name)) {
            return new OperatorAddReduce(name);
        } else if (AND_OR.contains(name)) {
            return new OperatorAndOr(name);
        } else if (EQUALS_LESS_MORE.contains(name)) {
            return new OperatorEqualsLessMore(name);
        } else if (name.equals("=")) {
            return new OperatorEvaluate(name);
        } else if (name.equals("cast")) {
            return new OperatorCast(name);
        }
        throw unknown(name);
    }

    /** The number of operands of the operator; less than 0: the number counted for the item. */
    public int getDataMember(String opName) {
        Integer number = (Integer) m_dataMember.get(opName);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Compares two values: numbers by value (whatever their classes), other values by equals and
     * Comparable.
     */
    public static int compareData(Object o1, Object o2) throws ExpressException {
        if (o1 instanceof Number && o2 instanceof Number) {
            Number n1 = (Number) o1;
            Number n2 = (Number) o2;
            Class c = ExpressDataType.getNumberClass(n1, n2);
            if (c == Integer.class || c == Long.class) {
                return n1.longValue() < n2.longValue() ? -1 : (n1.longValue() == n2.longValue() ? 0 : 1);
            } else if (c == Double.class) {
                return Double.compare(n1.doubleValue(), n2.doubleValue());
            }
            return new java.math.BigDecimal(n1.toString()).compareTo(new java.math.BigDecimal(n2.toString()));
        }
        if (o1.equals(o2)) {
            return 0;
        }
        if (o1 instanceof Comparable) {
            try {
                return ((Comparable) o1).compareTo(o2);
            } catch (ClassCastException ex) {
                // not comparable with each other: reported below
            }
        }
        String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.express.Operator.no_opers",
                new String[] { o1.getClass().getName(), o2.getClass().getName(), "compare" });
        throw new ExpressException(msg);
    }
}

/*
 * Computes logical and/or over two Boolean operands, accepting "and" or "&&" and "or" or "||".
 * Both operands are unwrapped before combining, so there is no short-circuit: the right side's
 * getObject runs even when the left already decides the result.
 */
package com.ai.appframe2.express;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

class OperatorAndOr extends Operator
{

	public OperatorAndOr(String name)
	{
		this.name = name;
	}

	public ConditionData execute(Operation parent,ConditionData[] list) throws Exception
	{
		return execute(parent,list[0], list[1]);
	}

	public ConditionData execute(Operation parent,ConditionData op1, ConditionData op2) throws Exception
	{
		ConditionData result = null;
		boolean r = false;
		Object o1 = op1.getObject(parent);
		Object o2 = op2.getObject(parent);
		// A non-Boolean operand, or an operator name other than the four accepted, throws a
		// localized message that names both operand classes and the operator.
		if ((o1 instanceof Boolean) && (o2 instanceof Boolean)) {			
			if (name.equals("and") || name.equals("&&")){
				r = ((Boolean)o1).booleanValue() && ((Boolean)o2).booleanValue();
			}
			else if (name.equals("or") || name.equals("||")){
				r = ((Boolean)o1).booleanValue() || ((Boolean)o2).booleanValue();
			}
			else{
				String msg = AppframeLocaleFactory.getResource(
					"com.ai.appframe2.express.Operator.no_opers",
					new String[] { o1.getClass().getName(),o2.getClass().getName(), name });
				throw new Exception(getClass().getName()+".execute() "+msg);			
			}
			// The result is always typed as primitive boolean.
			result = new ConditionData(new Boolean(r),boolean.class);
		}
		else
		{
			String msg = AppframeLocaleFactory.getResource(
				"com.ai.appframe2.express.Operator.no_opers",
				new String[] { o1.getClass().getName(),o2.getClass().getName(), name });
			throw new Exception(getClass().getName()+".execute() "+msg);			
		}
		return result;
	}
}

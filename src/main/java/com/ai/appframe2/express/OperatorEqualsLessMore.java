/*
 * Compares two operands for ==, =, !=, <>, <, <=, > and >=. Nulls are handled first: two nulls are
 * equal and one null is unequal, but only for "==", "!=" and "<>"; any other operator with a null
 * operand, including "=", throws a localized message.
 */
package com.ai.appframe2.express;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

class OperatorEqualsLessMore extends Operator
{

	public OperatorEqualsLessMore(String name)
	{
		this.name = name;
	}

	public ConditionData execute(Operation parent,ConditionData[] list) throws Exception
	{
		return execute(parent,list[0], list[1]);
	}

	public ConditionData execute(Operation parent,ConditionData op1, ConditionData op2) throws Exception
	{
		Object obj1 = op1.getObject(parent);
		Object obj2 = op2.getObject(parent);
		
		if(obj1==null && obj2==null){
			if (name.equals("=="))
			{
				return new ConditionData(Boolean.TRUE, boolean.class);
			}
			if (name.equals("!=") || name.equals("<>"))
			{
				return new ConditionData(Boolean.FALSE, boolean.class);
			}
			
			String msg = AppframeLocaleFactory.getResource(
					"com.ai.appframe2.express.Operator.null_oper_all");
			throw new Exception(msg + name);
		}		
		else if(obj1==null || obj2==null)
		{
			if (name.equals("=="))
			{
				return new ConditionData(Boolean.FALSE, boolean.class);
			}
			if (name.equals("!=") || name.equals("<>"))
			{
				return new ConditionData(Boolean.TRUE, boolean.class);
			}
			String msg = AppframeLocaleFactory.getResource(
					"com.ai.appframe2.express.Operator.null_oper");
			throw new Exception(msg + name);
		}		
		
		// The sign from compareData picks the branch.
		int i = OperatorManager.compareData(obj1, obj2);
		
		Boolean result = null;

		// For example, 5 against 3 gives a positive value, so ">", ">=", "!=" and "<>" are true
		// and every other operator is false.
		if (i > 0)
		{
			if (name.equals(">") || name.equals(">=") || name.equals("!=") || name.equals("<>"))
			{
				result = new Boolean(true);
			}
			else
			{
				result = new Boolean(false);
			}
		}
		else if (i == 0)
		{
			// Equality makes "=", "==", ">=" and "<=" true.
			if (name.equals("=") || name.equals("==") || name.equals(">=") || name.equals("<="))
			{
				result = new Boolean(true);
			}
			else
			{
				result = new Boolean(false);
			}
		}
		else if (i < 0)
		{
			if (name.equals("<") || name.equals("<=") || name.equals("!=") || name.equals("<>"))
			{
				result = new Boolean(true);
			}
			else
			{
				result = new Boolean(false);
			}
		}
		
		ConditionData resultdata = new ConditionData(result,boolean.class);
		return resultdata;
	}
}

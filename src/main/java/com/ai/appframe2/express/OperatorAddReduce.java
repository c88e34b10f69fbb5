/*
 * Evaluates binary "+" or "-" by unwrapping both operands, handing them to Add or Subtract, and
 * tagging the result with its simple data type.
 */
package com.ai.appframe2.express;

class OperatorAddReduce extends Operator
{

	public OperatorAddReduce(String name)
	{
		this.name = name;
	}

	public ConditionData execute(Operation parent,ConditionData[] list) throws Exception
	{
		// list[0] is the left operand and list[1] the right, as ordered by executeByCResult.
		return execute(parent,list[0], list[1]);
	}

	public ConditionData execute(Operation parent,ConditionData op1, ConditionData op2) throws Exception
	{
		Object obj = null;
		if ("+".equals(getName()))
		{
			obj = Add.execute(op1.getObject(parent), op2.getObject(parent));
		}
		else if ("-".equals(getName()))
		{
			obj = Subtract.execute(op1.getObject(parent), op2.getObject(parent));
		}
		return new ConditionData(obj,ExpressDataType.getSimpleDataType(obj.getClass()));
	}

}

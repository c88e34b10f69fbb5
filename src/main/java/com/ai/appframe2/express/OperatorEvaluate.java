/*
 * Assignment: when the left operand is an attribute or parameter item, the right operand's value
 * is written through it; any other left operand is left unchanged.
 */
package com.ai.appframe2.express;

class OperatorEvaluate extends Operator
{

	public OperatorEvaluate(String name)
	{
		this.name = name;
	}

	public ConditionData execute(Operation parent,ConditionData[] list) throws Exception
	{
		return execute(parent,list[0], list[1]);
	}

	public ConditionData execute(Operation parent,ConditionData op1, ConditionData op2) throws Exception
	{
		// 如果op1为参数或属性，则可赋值
		// 如果op1为常量，则不做处理
		// 不管什么情况 op2的内容均为可运行内容，不可赋值的内容交由前面处理
		if (op1 instanceof ConditionAttr)
		{
			((ConditionAttr) op1).setObject(parent,op2.getObject(parent));
		}
		else if (op1 instanceof ConditionParameter)
		{
			((ConditionParameter) op1).setObject(parent,op2.getObject(parent));
		}
		// The right operand is returned as is, so the assignment expression yields the assigned
		// value.
		return op2;
	}
}

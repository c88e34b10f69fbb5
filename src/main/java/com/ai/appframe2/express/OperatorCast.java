/*
 * Runs the "cast" operator that getOpObjectList emits for "(Class)value": list[0] holds the class,
 * and list[1] is converted to it through ExpressDataType.transfer.
 */
package com.ai.appframe2.express;

class OperatorCast extends Operator
{

	public OperatorCast(String aName)
	{
		name=aName;
	}

	public ConditionData execute(Operation parent,ConditionData[] list) throws Exception
	{
		Class tmpClass=(Class) list[0].getObject(parent);
		Object obj=ExpressDataType.transfer(list[1].getObject(parent),tmpClass);
		ConditionData result=new ConditionData(obj,tmpClass);
		return result;
	}

}

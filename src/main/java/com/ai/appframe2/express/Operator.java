/*
 * Base for the operators run by executeByCResult: each receives the evaluating Operation and its
 * operands, leftmost first, and returns a result item.
 */
package com.ai.appframe2.express;

public abstract class Operator
{
	protected String name;
	public abstract ConditionData execute(Operation parent,ConditionData[] list) throws Exception;
	public void setName(String aName){
		name=aName;
	}
	public String getName(){
		return name;
	}
}

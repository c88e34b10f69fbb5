/*
 * Method-call item for ".name(", whose operand count, including the target, is filled in by
 * getCResult.
 */
package com.ai.appframe2.express;

class OperatorItemMethod extends OperatorItem{
	protected String methodName;
	public OperatorItemMethod(String aName,String aMethodName){
		super(aName);
		methodName=aMethodName;
	}
	public String toString(){
		return "Operator: "+name+":"+methodName+" Number: "+opDataNumber;
	}
}

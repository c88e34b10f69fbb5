/*
 * Operator token in the item list; opDataNumber starts at 0, and getCResult sets it for operators
 * whose operand count comes from parentheses.
 */
package com.ai.appframe2.express;

class OperatorItem{
	protected String name;
	protected int opDataNumber;
	public OperatorItem(String aName){
		name=aName;
		opDataNumber=0;
	}
	public String toString(){
		return "Operator: "+name+" Number: "+opDataNumber;
	}
}

/*
 * Field-access item created for ".name" when no "(" follows, carrying the field name.
 */
package com.ai.appframe2.express;

class OperatorItemField extends OperatorItem{
	protected String fieldName;
	public OperatorItemField(String aName,String aFieldName){
		super(aName);
		fieldName=aFieldName;
	}
	public String toString(){
		return "Operator: "+name+":"+fieldName+" Number: "+opDataNumber;
	}
}

/*
 * Reads a public field through reflection. A class operand gives the static value through
 * f.get(null), and any other operand the instance value. A null instance throws ExpressException
 * naming the field. The result is typed with the field's declared type.
 */
package com.ai.appframe2.express;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.lang.reflect.Field;

class OperatorField extends Operator{
	String fieldName;

	public OperatorField(String aName,String aFieldName){
		name=aName;
		fieldName=aFieldName;
	}

	public ConditionData execute(Operation parent,ConditionData[] list) throws Exception{
		Object obj=list[0].getObject(parent);
		if (list[0] instanceof ConditionClass){
			Field f=((Class)obj).getField(fieldName);
			return new ConditionData(f.get(null),f.getType());
		}
		if (obj==null){
			String msg=AppframeLocaleFactory.getResource("com.ai.appframe2.express.Operator.null_attr");
			throw new ExpressException(msg+fieldName);
		}
		Field f=obj.getClass().getField(fieldName);
		return new ConditionData(f.get(obj),f.getType());
	}
}

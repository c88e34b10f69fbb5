/*
 * Item for the "new" keyword; its operand count, including the class, is set when its closing
 * parenthesis is matched.
 */
package com.ai.appframe2.express;

class OperatorItemNew extends OperatorItem{
	public OperatorItemNew()
	{
		super("new");
	}
}

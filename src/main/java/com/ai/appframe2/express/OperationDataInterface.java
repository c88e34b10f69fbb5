/*
 * Callback through which an Operation reads and writes named parameters (":name" tokens) and
 * attributes (bare names).
 */
package com.ai.appframe2.express;

public interface OperationDataInterface
{
	public Object getParameterValue(String name) throws Exception;
	
	public void setParameterValue(String name,Object object) throws Exception;
	
	public Object getAttrValue(String name) throws Exception;
	
	public void setAttrValue(String name,Object object) throws Exception;
}

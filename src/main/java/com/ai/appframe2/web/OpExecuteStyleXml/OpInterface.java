/*
 * Read-only access to an operation's ID, name, row set name and parameters.
 */
package com.ai.appframe2.web.OpExecuteStyleXml;

import com.ai.appframe2.web.ParameterInterface;

public interface OpInterface {
	
	public String getName();
	
	public String getRowSetName();
	
	public String getID();
	
	public ParameterInterface[] getParameters();
	
}

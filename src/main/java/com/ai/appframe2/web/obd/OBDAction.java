/*
 * Defines the step that builds the data containers for a request, UI id and set name.
 */
package com.ai.appframe2.web.obd;

import com.ai.appframe2.common.DataContainerInterface;

import javax.servlet.http.HttpServletRequest;

public interface OBDAction 
{
	public DataContainerInterface[] execute(HttpServletRequest request,String uiId, String setName ) throws Exception ;
}

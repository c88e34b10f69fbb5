/*
 * Declares one callback that receives the JSP page context, a Velocity context and a field type
 * set.
 */
package com.ai.appframe2.web.tag;

import com.ai.appframe2.set.FieldTypeSetDB;

import javax.servlet.jsp.PageContext;

import org.apache.velocity.VelocityContext;

public interface IDBAutoFormEchoClass
{
	public void invokeDBAutoFormEchoMethod( PageContext pp, VelocityContext vc,FieldTypeSetDB fieldTypeSet) throws Exception;
}

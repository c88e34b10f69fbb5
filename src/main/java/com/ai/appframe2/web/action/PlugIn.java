/*
 * Contract for components initialised with the CentralControlServlet and later destroyed.
 */
package com.ai.appframe2.web.action;

import javax.servlet.ServletException;

public interface PlugIn {
 public abstract void init(CentralControlServlet centralcontrolservlet)
   throws ServletException;
 
 public abstract void destroy();
}

/*
 * Servlet that only declares a GBK HTML content type constant.
 */
package com.ai.appframe2.web;

import javax.servlet.http.HttpServlet;

public class OpExecute extends HttpServlet {
  private static final String CONTENT_TYPE = "text/html; charset=GBK";
}

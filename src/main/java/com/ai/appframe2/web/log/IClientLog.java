/*
 * Contract for client log handlers, which ClientLogFactory creates from configuration.
 */
package com.ai.appframe2.web.log;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IClientLog {

	public abstract void logClientInfo(String[] logInfo, HttpServletRequest request, HttpServletResponse response);

}

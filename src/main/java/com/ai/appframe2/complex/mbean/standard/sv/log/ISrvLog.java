/*
 * Receives the details and outcome of a service method call for logging.
 */
package com.ai.appframe2.complex.mbean.standard.sv.log;

public interface ISrvLog {

	void logSrvInfo(String className, String methodName, Object obj,
			Object[] objectArray, long last, boolean isSuccess, long useTime, long cpuTime);

}

/*
 * Management interface with a single operation that refreshes service-control data.
 */
package com.ai.appframe2.complex.mbean.standard.sc;

public interface ServiceControlMBean {
	 public void refreshControlData();
}

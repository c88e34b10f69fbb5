/*
 * Management bean that forwards a refresh request to the service-control object obtained from
 * SrvControlFactory.
 */
package com.ai.appframe2.complex.mbean.standard.sc;

import com.ai.appframe2.complex.service.control.SrvControlFactory;

public class ServiceControl implements ServiceControlMBean {
	 public void refreshControlData(){
		 SrvControlFactory.getSrvControl().refreshControlData();
	 }
}

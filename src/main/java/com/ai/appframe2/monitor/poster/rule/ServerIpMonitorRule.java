/*
 * Accepts a monitoring record only when the server IP in its call info is one of a set of watched
 * addresses, and exposes that set for management. The addresses start as the rule config param
 * values. addMonitorIP and removeMonitorIP change one address at a time, setAttribute replaces
 * them all, and getAttribute returns them as a String array.
 */
package com.ai.appframe2.monitor.poster.rule;

import com.ai.appframe2.monitor.poster.MonitorDataRawStruct;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.HashMap;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.ReflectionException;

public class ServerIpMonitorRule extends BaseMonitorRule {
	/**
	 * Keys are the watched IP strings, and "1" just marks presence, so the same address listed
	 * twice is kept once.
	 */
	private HashMap monitorIpMap = new HashMap();
	private String ipsattrname="monitoredIPs";
	/**
	 * Registers a readable and writable String[] attribute and the add and remove operations,
	 * calls the base init, then adds each param's value as a watched IP.
	 */
	public void init(RuleConfig ruleconfig){
		String monitorIp=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.monitor",new String[]{" IP"});
		addMBeanAttributeInfo(new MBeanAttributeInfo(ipsattrname,
				"String[]",
				monitorIp,
				true,
				true,
				false));
		addMBeanOperationInfo(getAddIpOperation());
		addMBeanOperationInfo(getRemoveIpOperation());
		super.init(ruleconfig);
		RuleParam[] monitorips = ruleconfig.getParams();
		for(int i=0;i<monitorips.length;i++){
			monitorIpMap.put(monitorips[i].getValue(),"1");
		}
	}	
	
	public void addMonitorIP(String newip){
		monitorIpMap.put(newip,"1");
	}
	
	public void removeMonitorIP(String removeip){
		monitorIpMap.remove(removeip);
	}
	
	public boolean match(MonitorDataRawStruct data) {
		// Records without call info never match. The comparison is on the exact string, so an
		// address written with different formatting counts as a different IP.
		if(data.getCallInfo()==null)return false;
		String ip = data.getCallInfo().getServerIP();		
		if(monitorIpMap.get(ip)!=null)
			return true;
		return false;
	}	
	
	public Object getAttribute(String attrName) throws AttributeNotFoundException, MBeanException, ReflectionException {
		if(ipsattrname.equals(attrName)){
			// Addresses come back in HashMap order. Any other attribute name throws a
			// RuntimeException.
			return (String[])monitorIpMap.keySet().toArray(new String[monitorIpMap.size()]);
		}
		throw new RuntimeException("no implement");
	}

	
	public void setAttribute(Attribute attr) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException,
			ReflectionException {
		// The existing addresses are cleared before the new array is loaded. Other attribute names
		// are ignored without error.
		if(ipsattrname.equals(attr.getName())){
			String[] monitorips=(String[])attr.getValue();
			monitorIpMap.clear();
			for(int i=0;i<monitorips.length;i++){
				monitorIpMap.put(monitorips[i],"1");
			}
		}
	}
    private MBeanOperationInfo getAddIpOperation(){
    	String addMonitor=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.add_monitor",new String[]{" IP"});
        MBeanParameterInfo newIP =
            new MBeanParameterInfo( "newip", "String",addMonitor) ;
        // Named the same as the public addMonitorIP method, with one String parameter matching its
        // argument.
        MBeanOperationInfo addipoper = new MBeanOperationInfo( "addMonitorIP",addMonitor,new  MBeanParameterInfo[] { newIP }, "void",
        		MBeanOperationInfo.ACTION);
        return  addipoper ;
    }
    private MBeanOperationInfo getRemoveIpOperation(){
    	String delMonitor=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.del_monitor",new String[]{" IP"});
        MBeanParameterInfo removeIP =
            new MBeanParameterInfo( "removeip", "String", delMonitor) ;
        MBeanOperationInfo addipoper = new MBeanOperationInfo( "removeMonitorIP", delMonitor,new  MBeanParameterInfo[] { removeIP }, "void",
        		MBeanOperationInfo.ACTION);
        return  addipoper ;
    }
}

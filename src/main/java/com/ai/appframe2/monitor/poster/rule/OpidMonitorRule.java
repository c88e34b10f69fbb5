/*
 * Accepts a monitoring record only when the operator id in its client info is in a set of watched
 * ids, and exposes that set for management. The set starts from the values of the rule config
 * params. It can later be changed one id at a time by addMonitorOpid and removeMonitorOpid, or
 * replaced whole through setAttribute, and getAttribute reads it back as a String array.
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

public class OpidMonitorRule extends BaseMonitorRule {
	/**
	 * Used as a set: keys are the watched ids and the "1" value only marks presence, so a
	 * duplicate id collapses into one entry.
	 */
	private HashMap monitorOpidMap = new HashMap();
	private String opidsattrname="monitoredOpids";
	/**
	 * Describes a readable and writable String[] attribute and the add and remove operations, then
	 * runs the base init, then loads each param's value as a watched id. Param names are not read.
	 */
	public void init(RuleConfig ruleconfig){
		String operatorId=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.monitor",new String[]{" Operator ID"});
		addMBeanAttributeInfo(new MBeanAttributeInfo(opidsattrname,
				"String[]",
				operatorId,
				true,
				true,
				false));
		addMBeanOperationInfo(getAddOpidOperation());
		addMBeanOperationInfo(getRemoveOpidOperation());
		super.init(ruleconfig);
		RuleParam[] monitoropids = ruleconfig.getParams();
		for(int i=0;i<monitoropids.length;i++){
			monitorOpidMap.put(monitoropids[i].getValue(),"1");
		}
	}	
	public boolean match(MonitorDataRawStruct data) {
		// Records without client info never match. A null op id matches only if null itself was
		// added as a watched id.
		if(data.getClientInfo()==null)return false;
		String opid = data.getClientInfo().getOpId();		
		if(monitorOpidMap.get(opid)!=null)
			return true;
		return false;
	}	
	public void addMonitorOpid(String opid){
		monitorOpidMap.put(opid,"1");
	}
	
	public void removeMonitorOpid(String opid){
		monitorOpidMap.remove(opid);
	}
	
	public Object getAttribute(String attrName) throws AttributeNotFoundException, MBeanException, ReflectionException {
		if(opidsattrname.equals(attrName)){
			// The order of the keys follows the HashMap and is not stable between calls. Any other
			// attribute name throws a RuntimeException.
			return (String[])monitorOpidMap.keySet().toArray(new String[monitorOpidMap.size()]);
		}
		throw new RuntimeException("no implement");
	}

	
	public void setAttribute(Attribute attr) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException,
			ReflectionException {
		// The whole set is replaced by the given array. An attribute with any other name is
		// ignored without error.
		if(opidsattrname.equals(attr.getName())){
			String[] ids=(String[])attr.getValue();
			monitorOpidMap.clear();
			for(int i=0;i<ids.length;i++){
				monitorOpidMap.put(ids[i],"1");
			}
		}
	}
    private MBeanOperationInfo getAddOpidOperation(){
    	 String addOperatorId=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.add_monitor",new String[]{" Operator ID"});
        MBeanParameterInfo newIP =
            new MBeanParameterInfo( "newopid", "String",addOperatorId) ;
        // The operation name is the same string as the public addMonitorOpid method, and its
        // single String parameter matches that method's argument.
        MBeanOperationInfo addipoper = new MBeanOperationInfo( "addMonitorOpid",addOperatorId,new  MBeanParameterInfo[] { newIP }, "void",
        		MBeanOperationInfo.ACTION);
        return  addipoper ;
    }
    private MBeanOperationInfo getRemoveOpidOperation(){
    	String delOperatorId=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.del_monitor",new String[]{" Operator ID"});
        MBeanParameterInfo removeIP =
            new MBeanParameterInfo( "removeopid", "String", delOperatorId) ;
        MBeanOperationInfo addipoper = new MBeanOperationInfo( "removeMonitorOpid", delOperatorId,new  MBeanParameterInfo[] { removeIP }, "void",
        		MBeanOperationInfo.ACTION);
        return  addipoper ;
    }
}

/*
 * Accepts a monitoring record only when the organization id in its client info is one of a set of
 * watched ids, and makes that set manageable. The initial ids come from the rule config param
 * values. addMonitorOrgid and removeMonitorOrgid edit the set one id at a time, setAttribute swaps
 * in a whole new array, and getAttribute returns the current ids as a String array.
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

public class OrgidMonitorRule extends BaseMonitorRule {
	/**
	 * Keys are the watched org ids and the "1" value only marks membership, so adding the same id
	 * twice leaves one entry.
	 */
	private HashMap monitorOrgidMap = new HashMap();
	private String orgidsattrname="monitoredOrgids";
	/**
	 * The attribute and operation descriptions are registered before the base init runs. Watched
	 * ids are loaded afterwards from each param's value, and param names play no part.
	 */
	public void init(RuleConfig ruleconfig){
		String orgId=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.monitor",new String[]{" Organize ID"});
		addMBeanAttributeInfo(new MBeanAttributeInfo(orgidsattrname,
				"String[]",
				orgId,
				true,
				true,
				false));
		addMBeanOperationInfo(getAddOrgidOperation());
		addMBeanOperationInfo(getRemoveOrgidOperation());
		super.init(ruleconfig);
		RuleParam[] monitororgids = ruleconfig.getParams();
		for(int i=0;i<monitororgids.length;i++){
			monitorOrgidMap.put(monitororgids[i].getValue(),"1");
		}
	}	
	public boolean match(MonitorDataRawStruct data) {
		// No client info means no match. Lookup is an exact string match on the key, so "010" and
		// "10" are different ids.
		if(data.getClientInfo()==null)return false;
		String orgid = data.getClientInfo().getOrgId();		
		if(monitorOrgidMap.get(orgid)!=null)
			return true;
		return false;
	}	
	public void addMonitorOrgid(String orgid){
		monitorOrgidMap.put(orgid,"1");
	}
	
	public void removeMonitorOrgid(String orgid){
		monitorOrgidMap.remove(orgid);
	}
	
	public Object getAttribute(String attrName) throws AttributeNotFoundException, MBeanException, ReflectionException {
		if(orgidsattrname.equals(attrName)){
			// The array holds the ids in HashMap order, which is not guaranteed. Any other
			// attribute name ends in a RuntimeException.
			return (String[])monitorOrgidMap.keySet().toArray(new String[monitorOrgidMap.size()]);
		}
		throw new RuntimeException("no implement");
	}

	
	public void setAttribute(Attribute attr) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException,
			ReflectionException {
		// Clears the set first, so the new array fully replaces the old ids. Other attribute names
		// are ignored without error.
		if(orgidsattrname.equals(attr.getName())){
			String[] ids=(String[])attr.getValue();
			monitorOrgidMap.clear();
			for(int i=0;i<ids.length;i++){
				monitorOrgidMap.put(ids[i],"1");
			}
		}
	}
    private MBeanOperationInfo getAddOrgidOperation(){
    	String orgId=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.add_monitor",new String[]{" Organize ID"});
        MBeanParameterInfo newIP =
            new MBeanParameterInfo( "neworgid", "String",orgId) ;
        // Named after the public addMonitorOrgid method and taking one String, matching that
        // method's signature.
        MBeanOperationInfo addipoper = new MBeanOperationInfo( "addMonitorOrgid",orgId,new  MBeanParameterInfo[] { newIP }, "void",
        		MBeanOperationInfo.ACTION);
        return  addipoper ;
    }
    private MBeanOperationInfo getRemoveOrgidOperation(){
    	String orgId=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.del_monitor",new String[]{" Organize ID"});
        MBeanParameterInfo removeIP =
            new MBeanParameterInfo( "removeorgid", "String", orgId) ;
        MBeanOperationInfo addipoper = new MBeanOperationInfo( "removeMonitorOrgid", orgId,new  MBeanParameterInfo[] { removeIP }, "void",
        		MBeanOperationInfo.ACTION);
        return  addipoper ;
    }
}

/*
 * Accepts a monitoring record only when the partition id in its call info belongs to a set of
 * watched ids, and publishes that set for management. Watched ids are seeded from the rule config
 * param values during init. addMonitorPartitionId and removeMonitorPartitionId adjust single
 * entries, setAttribute replaces the whole set from a String array, and getAttribute reads it back
 * the same way.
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

public class PartitionIdMonitorRule extends BaseMonitorRule {
	/**
	 * Membership set: keys are the watched partition ids, and the constant "1" value is only a
	 * presence marker, so repeated ids are stored once.
	 */
	private HashMap monitorPartitionIdMap = new HashMap();
	private String idsattrname="monitoredPartitionIds";
	/**
	 * The descriptors for one writable String[] attribute and two operations are added before the
	 * base init, and each param's value becomes a watched id. Param names are ignored.
	 */
	public void init(RuleConfig ruleconfig){
		String partitionId=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.monitor",new String[]{" PartitionId"});
		addMBeanAttributeInfo(new MBeanAttributeInfo(idsattrname,
				"String[]",
				partitionId,
				true,
				true,
				false));
		addMBeanOperationInfo(getAddPartitionIdOperation());
		addMBeanOperationInfo(getRemovePartitionIdOperation());
		super.init(ruleconfig);
		RuleParam[] monitorips = ruleconfig.getParams();
		for(int i=0;i<monitorips.length;i++){
			monitorPartitionIdMap.put(monitorips[i].getValue(),"1");
		}
	}	
	
	/**
	 * Adding an id that is already watched changes nothing, and removing one that is absent has no
	 * effect.
	 */
	public void addMonitorPartitionId(String newip){
		monitorPartitionIdMap.put(newip,"1");
	}
	
	public void removeMonitorPartitionId(String removeip){
		monitorPartitionIdMap.remove(removeip);
	}
	
	public boolean match(MonitorDataRawStruct data) {
		// Unlike the client-based rules, this one reads call info, and a record without call info
		// never matches. The partition id must equal a watched key exactly.
		if(data.getCallInfo()==null)return false;
		String id = data.getCallInfo().getPartitionId();
		if(monitorPartitionIdMap.get(id)!=null)
			return true;
		return false;
	}	
	
	public Object getAttribute(String attrName) throws AttributeNotFoundException, MBeanException, ReflectionException {
		if(idsattrname.equals(attrName)){
			// Returns the ids in HashMap order, which can differ from insertion order. Any other
			// attribute name throws a RuntimeException.
			return (String[])monitorPartitionIdMap.keySet().toArray(new String[monitorPartitionIdMap.size()]);
		}
		throw new RuntimeException("no implement");
	}

	
	public void setAttribute(Attribute attr) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException,
			ReflectionException {
		// The old ids are cleared before the new array is loaded, so after the call the set holds
		// exactly the given ids. Unknown attribute names are ignored.
		if(idsattrname.equals(attr.getName())){
			String[] monitorips=(String[])attr.getValue();
			monitorPartitionIdMap.clear();
			for(int i=0;i<monitorips.length;i++){
				monitorPartitionIdMap.put(monitorips[i],"1");
			}
		}
	}
    private MBeanOperationInfo getAddPartitionIdOperation(){
    	String partitionId=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.add_monitor",new String[]{" PartitionId"});
        MBeanParameterInfo newPartitionId =
            new MBeanParameterInfo( "newpartitionid", "String",partitionId) ;
        // The operation name matches the public addMonitorPartitionId method, with one String
        // parameter like that method's argument.
        MBeanOperationInfo addidoper = new MBeanOperationInfo( "addMonitorPartitionId",partitionId,new  MBeanParameterInfo[] { newPartitionId }, "void",
                MBeanOperationInfo.ACTION);
        return  addidoper ;
    }
    private MBeanOperationInfo getRemovePartitionIdOperation(){
    	String partitionId=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.del_monitor",new String[]{" PartitionId"});
        MBeanParameterInfo removePartitionId =
            new MBeanParameterInfo( "removepartitionid", "String",partitionId) ;
        MBeanOperationInfo addidoper = new MBeanOperationInfo( "removeMonitorPartitionId",partitionId,new  MBeanParameterInfo[] { removePartitionId }, "void",
        		MBeanOperationInfo.ACTION);
        return  addidoper ;
    }
}

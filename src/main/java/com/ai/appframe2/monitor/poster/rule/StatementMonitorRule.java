/*
 * Accepts a monitoring record only when the statement in its call info exactly equals one of a set
 * of watched statements, and makes that set manageable. The set begins with the rule config param
 * values. Single statements can be added or removed through addMonitorStatement and
 * removeMonitorStatement, setAttribute replaces the whole set, and getAttribute reads it back as a
 * String array.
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

public class StatementMonitorRule extends BaseMonitorRule {
	/**
	 * Keys are the watched statement strings and "1" marks presence only, so identical statements
	 * share one entry.
	 */
	private HashMap monitorStatementMap = new HashMap();
	private String statementsattrname="monitoredStatements";
	/**
	 * Descriptors for a writable String[] attribute and two operations are registered before the
	 * base init, then each param's value is added as a watched statement.
	 */
	public void init(RuleConfig ruleconfig){
		String statement=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.monitor",new String[]{" Statement"});
		addMBeanAttributeInfo(new MBeanAttributeInfo(statementsattrname,
				"String[]",
				statement,
				true,
				true,
				false));
		addMBeanOperationInfo(getAddStatementOperation());
		addMBeanOperationInfo(getRemoveStatementOperation());
		super.init(ruleconfig);
		RuleParam[] monitorstatements = ruleconfig.getParams();
		for(int i=0;i<monitorstatements.length;i++){
			monitorStatementMap.put(monitorstatements[i].getValue(),"1");
		}
	}	
	public boolean match(MonitorDataRawStruct data) {
		// A record without call info never matches. The match is exact and case-sensitive, so
		// "select 1" and "SELECT 1" are different statements, and so are statements that differ
		// only in spacing.
		if(data.getCallInfo()==null)return false;
		String statement = data.getCallInfo().getStatement();		
		if(monitorStatementMap.get(statement)!=null)
			return true;
		return false;
	}	
	public void addMonitorStatement(String statement){
		monitorStatementMap.put(statement,"1");
	}
	
	public void removeMonitorStatement(String statement){
		monitorStatementMap.remove(statement);
	}
	
	public Object getAttribute(String attrName) throws AttributeNotFoundException, MBeanException, ReflectionException {
		if(statementsattrname.equals(attrName)){
			// Statements are returned in HashMap order. Any other attribute name throws a
			// RuntimeException.
			return (String[])monitorStatementMap.keySet().toArray(new String[monitorStatementMap.size()]);
		}
		throw new RuntimeException("no implement");
	}

	
	public void setAttribute(Attribute attr) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException,
			ReflectionException {
		// The set is cleared and refilled from the array, so it ends up holding exactly the given
		// statements. Other attribute names are ignored.
		if(statementsattrname.equals(attr.getName())){
			String[] ids=(String[])attr.getValue();
			monitorStatementMap.clear();
			for(int i=0;i<ids.length;i++){
				monitorStatementMap.put(ids[i],"1");
			}
		}
	}
    private MBeanOperationInfo getAddStatementOperation(){
    	String statement=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.add_monitor",new String[]{" Statement"});
        MBeanParameterInfo newIP =
            new MBeanParameterInfo( "newstatement", "String",statement) ;
        // The operation name matches the public addMonitorStatement method, and its one String
        // parameter corresponds to that method's argument.
        MBeanOperationInfo addipoper = new MBeanOperationInfo( "addMonitorStatement",statement,new  MBeanParameterInfo[] { newIP }, "void",
        		MBeanOperationInfo.ACTION);
        return  addipoper ;
    }
    private MBeanOperationInfo getRemoveStatementOperation(){
    	String statement=AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.del_monitor",new String[]{" Statement"});
        MBeanParameterInfo removeIP =
            new MBeanParameterInfo( "removestatement", "String",statement) ;
        MBeanOperationInfo addipoper = new MBeanOperationInfo( "removeMonitorStatement",statement,new  MBeanParameterInfo[] { removeIP }, "void",
        		MBeanOperationInfo.ACTION);
        return  addipoper ;
    }
}

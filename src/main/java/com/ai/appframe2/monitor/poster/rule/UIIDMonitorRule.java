/*
 * Keeps a set of Uiid values and lets the monitoring rule accept only raw data whose client info
 * carries one of them. init registers a JMX attribute and two JMX operations, then seeds the set
 * from the rule parameters. match checks membership for each record. The set can later be read or
 * replaced whole through getAttribute/setAttribute, or changed one value at a time through
 * addMonitorUiid/removeMonitorUiid.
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

public class UIIDMonitorRule extends BaseMonitorRule
{
	/**
	 * Used as a set: keys are the monitored Uiid values and the value "1" is only a marker, since
	 * lookups test for a non-null result.
	 */
	private HashMap monitorUiidMap = new HashMap();
    /**
     * Name shared by the attribute descriptor, getAttribute and setAttribute; the three must stay
     * in step.
     */
    private String statementsattrname = "monitoredStatements"; //监测的attr名称
    /**
     * Publishes the JMX attribute and operation descriptors before handing off to the base init,
     * then puts each parameter value into the set. Duplicate values collapse into one entry.
     */
    public void init(RuleConfig ruleconfig)
    {
        String uiidMonitor = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.monitor",new String[]{" Uiid"});
        addMBeanAttributeInfo(new MBeanAttributeInfo(statementsattrname,
        "String[]",
        uiidMonitor,
        true,
        true,
        false));
        addMBeanOperationInfo(getAddUiidOperation());
        addMBeanOperationInfo(getRemoveUiidOperation());
        super.init(ruleconfig);
        RuleParam[] monitorstatements = ruleconfig.getParams();
        for(int i=0;i<monitorstatements.length;i++)
        {
            monitorUiidMap.put(monitorstatements[i].getValue(),"1");
        }
    }

    /**
     * 核心接口
     * 校验成功后返回true
     */
    public boolean match(MonitorDataRawStruct data)
    {
        // Records without client info never match.
        if (data.getClientInfo() == null)
            return false;
        String uiid = data.getClientInfo().getUiid();
        if (monitorUiidMap.get(uiid)!= null)
        {
            return true;
        }
        return false;
    }

    //通过op操作
    public void addMonitorUiid(String uiid)
    {
    	monitorUiidMap.put(uiid,"1");
    }
    //通过op操作
    public void removeMonitorUiid(String uiid)
    {
    	monitorUiidMap.remove(uiid);
    }

    /**
     * Returns the current Uiid set as a String[] in HashMap order. Any other attribute name raises
     * a RuntimeException rather than AttributeNotFoundException.
     */
    public Object getAttribute(String attrName) throws AttributeNotFoundException, MBeanException, ReflectionException
    {
        if(statementsattrname.equals(attrName))
            return (String[])monitorUiidMap.keySet().toArray(new String[monitorUiidMap.size()]);
        else
            throw new RuntimeException("no implement");
    }

    /**
     * Replaces the whole set with the given array, which must be non-null. Other attribute names
     * are ignored without error.
     */
    public void setAttribute(Attribute attr) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException
    {
   		if(statementsattrname.equals(attr.getName()))
   		{
   			String[] ids = (String[])attr.getValue();
   			monitorUiidMap.clear();
   			for(int i=0;i<ids.length;i++)
   			{
   				monitorUiidMap.put(ids[i],"1");
   			}
   		}
    }

    private MBeanOperationInfo getAddUiidOperation()
    {
        String uiidMonitor = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.add_monitor",new String[]{" Uiid"});
        MBeanParameterInfo newIP = new MBeanParameterInfo("newuiid","String",uiidMonitor);
        // Impact 1 is MBeanOperationInfo.ACTION. The operation name must equal the public method
        // name addMonitorUiid so that it resolves to that method.
        MBeanOperationInfo addipoper = new MBeanOperationInfo("addMonitorUiid",uiidMonitor,new MBeanParameterInfo[]{newIP},"void",1);
        return addipoper;
    }

    private MBeanOperationInfo getRemoveUiidOperation()
    {
        String uiidMonitor = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.del_monitor",new String[]{" Uiid"});
        MBeanParameterInfo removeIP = new MBeanParameterInfo("removeuiid","String",uiidMonitor);
        // Same shape as the add operation, bound by name to removeMonitorUiid.
        MBeanOperationInfo addipoper = new MBeanOperationInfo("removeMonitorUiid",uiidMonitor,new MBeanParameterInfo[]{removeIP},"void",1);
        return addipoper;
    }

}

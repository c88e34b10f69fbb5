/*
 * Selects monitor records by call type: a record passes when its call info's monitor data type is
 * in a set of accepted type strings. init seeds that set from the rule configuration's parameter
 * values. It also registers JMX metadata so the set can be changed later: a readable, writable
 * String[] attribute that replaces the whole set, and add and remove operations for single types.
 * The map serves only as a set; the stored value "1" just marks presence.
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

public class MethodTypeMonitorRule extends BaseMonitorRule {
	/**
	 * Keys are the accepted types, and a type counts as accepted when get returns non-null. Adding
	 * the same type twice leaves one entry.
	 */
	private HashMap monitorMethodTypes = new HashMap();

	/**
	 * One attribute name is shared by the registered MBeanAttributeInfo, getAttribute and
	 * setAttribute, so changing it here changes all three.
	 */
	private String methodsattrname = "monitoredMethods";

	/**
	 * Metadata is registered before super.init and parameters are read after it. Every parameter
	 * value becomes a type whatever the parameter's name, so params methodtype=A and methodtype=B
	 * give the set {A, B}.
	 */
	public void init(RuleConfig config) {
        String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.monitor", new String[] { "MethodType" });
		addMBeanAttributeInfo(new MBeanAttributeInfo(
				this.methodsattrname, "String[]", msg, true,
				true, false));
		addMBeanOperationInfo(getAddMethodOperation());
		addMBeanOperationInfo(getRemoveMethodOperation());

		super.init(config);
		RuleParam[] paras = config.getParams();
		for (int i = 0; i < paras.length; i++) {
			this.monitorMethodTypes.put(paras[i].getValue(), "1");
		}
	}

	public boolean match(MonitorDataRawStruct data) {
		// Records without call info carry no type and never match.
		if (data.getCallInfo() == null) {
			return false;
		}
		String methodtype = data.getCallInfo().getMonitorDataType();
		// A null type matches only if null was itself added as a key, since HashMap allows one
		// null key.
		if (this.monitorMethodTypes.get(methodtype) != null) {
			return true;
		}
		return false;
	}

	public void addMonitorMethodType(String methodType) {
		this.monitorMethodTypes.put(methodType, "1");
	}

	public void removeMonitorMethodType(String methodType) {
		this.monitorMethodTypes.remove(methodType);
	}

	/**
	 * Only the monitored-types attribute is served, and any other name ends in a RuntimeException.
	 * The array follows HashMap iteration order, not insertion order.
	 */
	public Object getAttribute(String attrName)
			throws AttributeNotFoundException, MBeanException,
			ReflectionException {
		if (this.methodsattrname.equals(attrName)) {
			return (String[]) this.monitorMethodTypes.keySet().toArray(
					new String[this.monitorMethodTypes.size()]);
		}
		throw new RuntimeException("no implement");
	}

	/**
	 * Clearing first makes this a full replacement, so types missing from the new array are
	 * dropped and an empty array leaves nothing to match. Other attribute names are ignored
	 * without error.
	 */
	public void setAttribute(Attribute attr) throws AttributeNotFoundException,
			InvalidAttributeValueException, MBeanException, ReflectionException {
		if (this.methodsattrname.equals(attr.getName())) {
			String[] monitormethods = (String[]) attr.getValue();
			this.monitorMethodTypes.clear();
			for (int i = 0; i < monitormethods.length; i++) {
				this.monitorMethodTypes.put(monitormethods[i], "1");
			}
		}
	}

	/**
	 * Describes addMonitorMethodType as taking one String and returning void. Impact code 1 is
	 * MBeanOperationInfo.ACTION. The operation name matches the public method of the same name.
	 */
	private MBeanOperationInfo getAddMethodOperation() {
        String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.add_monitor", new String[] { "MethodType" });

        MBeanParameterInfo newMethod = new MBeanParameterInfo(
				"NewMethodType", "String", msg);
        MBeanOperationInfo addipoper = new MBeanOperationInfo(
				"addMonitorMethodType", msg,
				new MBeanParameterInfo[]{ newMethod }, "void", 1);

		return addipoper;
	}

	/**
	 * Mirrors the add operation for removeMonitorMethodType, with the same String parameter, void
	 * return and ACTION impact.
	 */
	private MBeanOperationInfo getRemoveMethodOperation() {
        String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.del_monitor", new String[] { "MethodType" });

        MBeanParameterInfo removeMethod = new MBeanParameterInfo(
				"RemoveMethodType", "String", msg);
        MBeanOperationInfo addipoper = new MBeanOperationInfo(
				"removeMonitorMethodType", msg,
				new MBeanParameterInfo[]{ removeMethod }, "void", 1);

		return addipoper;
	}
}

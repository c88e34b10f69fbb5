/*
 * Base class for rules that stores a rule name, a ruleset name and four lists of MBean
 * descriptors. Subclasses add their attribute and operation descriptors and then call super.init.
 * That call takes the name from the config, appends the name attribute after the subclass
 * descriptors, and calls registerMBean. The name it passes is "AppframeMonitorRule:name=" followed
 * by the ruleset name, a dash and the rule name; registerMBean has an empty body in this class.
 */
package com.ai.appframe2.monitor.poster.rule;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;

/**
 * 代表了数据过滤的规则的基类，收集规则对应的MBean描述信息。
 *
 */
public abstract class BaseMonitorRule implements IMonitorRule{
  private String name = "";
  
  private String rulesetname = "";
  private List attributes = new ArrayList();
  private List constructors = new ArrayList();
  private List operations = new ArrayList();
  private List notifications = new ArrayList();

  public static final String MBEAN_NAME_PRE = "AppframeMonitorRule:name=";

  
  public BaseMonitorRule() {
  }

  public void init(RuleConfig ruleconfig) {
    this.name = ruleconfig.getName();
    addMBeanAttributeInfo(getNameAttributeInfo());
    // setRulesetname must run before init for the ruleset to appear in the name, e.g. ruleset
    // "rs1" and rule "ip" give "AppframeMonitorRule:name=rs1-ip"; otherwise the part after "="
    // starts with a dash.
    registerMBean(MBEAN_NAME_PRE + rulesetname + "-" + name, this);

  }

  public void destory() {
    
  }


  
  public String getName() {
    return name;
  }
  
  protected void setName(String name) {
    this.name = name;
  }
  
  
  public String getRulesetname() {
	return rulesetname;
  }

  public void setRulesetname(String rulesetname) {
    this.rulesetname = rulesetname;
  }
  
  /**
   * Converts each descriptor list into a typed array sized exactly to the list.
   */
  protected void buildDynamicMBeanInfo() {
    MBeanAttributeInfo[] dAttributes = (MBeanAttributeInfo[]) attributes.toArray(new MBeanAttributeInfo[attributes.size()]);
    MBeanConstructorInfo[] dConstructors = (MBeanConstructorInfo[]) constructors.toArray(new MBeanConstructorInfo[constructors.size()]);
    MBeanOperationInfo[] dOperations = (MBeanOperationInfo[]) operations.toArray(new MBeanOperationInfo[operations.size()]);
    MBeanNotificationInfo[] dNotifications = (MBeanNotificationInfo[]) notifications.toArray(new MBeanNotificationInfo[notifications.size()]);
  }

  /**
   * The name attribute is readable, not writable, and not a boolean is-getter; its description
   * text comes from the locale resources.
   */
  protected MBeanAttributeInfo getNameAttributeInfo(){
	String ruleName = AppframeLocaleFactory.getResource("com.ai.appframe2.monitor.poster.rule.rule_name");
    return new MBeanAttributeInfo("name", "String", ruleName,
        true, false, false);
  }
  
  protected void addMBeanAttributeInfo(MBeanAttributeInfo attribute){
    attributes.add(attribute);
  }
  
  protected void addMBeanConstructorInfo(MBeanConstructorInfo constructor){
    constructors.add(constructor);
  }
  
  protected void addMBeanOperationInfo(MBeanOperationInfo operation){
    operations.add(operation);
  }
  
  protected void addMBeanNotificationInfo(MBeanNotificationInfo notification){
    notifications.add(notification);    
  }
  
  protected void registerMBean(String name, Object mbean) {
  }
}

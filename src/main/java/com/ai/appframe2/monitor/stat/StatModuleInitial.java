/*
 * Starts the statistics module from an XML element. setConfigData() must run first, because
 * initial() reads configData. initial() first calls the factory's initial(), which schedules the
 * persistence flush with the period then in effect. It then applies each optional setting that is
 * present and registers every type element before logging the whole configuration.
 */
package com.ai.appframe2.monitor.stat;

import com.ai.appframe2.module.ModuleInitial;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.XmlUtil;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

public class StatModuleInitial implements ModuleInitial{
    private static transient Log log = LogFactory.getLog(StatModuleInitial.class);
    private Element configData;

    public static void main(String[] args) throws Exception {    	
    	ServiceFactory.getSeviceIds("");
    }
    
    public void initial(){
        StatManagerFactory.getInstance().initial();
        Element e = configData.element("ispersistent");
        if (e != null) {
            // Boolean.valueOf enables persistence only for the text "true", in any letter case.
            StatManagerFactory.getInstance().setIsPersistent(Boolean.valueOf(e.getTextTrim()).booleanValue());
        }
        e = configData.element("datasource");
        if (e != null) {
            StatManagerFactory.getInstance().setTransactionConnName(e.getTextTrim());
        }
        e = configData.element("period");
        if (e != null) {
            // The value is in seconds, and a non-numeric value throws NumberFormatException.
            StatManagerFactory.getInstance().setDefaultPeriod(Long.parseLong(e.getTextTrim()));
        }
        e = configData.element("persistentperiod");
        if (e != null) {
            StatManagerFactory.getInstance().setDefaultPersistentPeriod(Long.parseLong(e.getTextTrim()));
        }
        e = configData.element("removestatManagerperiod"); 
        if (e != null) {
            // The element name must match this mixed-case spelling; the value is in seconds.
            StatManagerFactory.getInstance().setRemoveStatManagerPeriod(Long.parseLong(e.getTextTrim()));
        }
        // Each type element's trimmed text is registered as an accepted statistic type.
        List l = configData.elements("type");
        for (int i = 0; i < l.size(); i++) {
            StatManagerFactory.getInstance().addStatType( ( (Element) l.get(i)).getTextTrim());
        }
        log.info(XmlUtil.formatElement(configData));
    }

    public void setConfigData(Element aConfigData){
        configData = aConfigData;
    }

}

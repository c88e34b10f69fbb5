package com.ai.appframe2.util;

import java.lang.reflect.Method;

import org.dom4j.Element;

import com.ai.appframe2.common.DataType;
import com.ai.appframe2.service.ServiceFactory;

/**
 * A property set on an object that the configuration creates: its name, data type, value, and the id of the
 * service it refers to.
 */
public class PropertyDefine {
    protected String name;
    protected String dataType;
    protected Object value;
    protected String ref;

    public PropertyDefine(Element e) {
        this(e.attributeValue("name"), e.attributeValue("datatype"), e.attributeValue("value"), e.attributeValue("ref"));
    }

    public PropertyDefine(String name, String dataType, Object value) {
        this(name, dataType, value, null);
    }

    public PropertyDefine(String name, String dataType, Object value, String ref) {
        this.name = name;
        this.dataType = dataType;
        this.value = value;
        this.ref = ref;
    }

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }

    public Object getValue() {
        return value;
    }

    public String getRef() {
        return ref;
    }

    public Element createElement() {
        Element e = XmlUtil.createElement("property", "");
        e.addAttribute("name", name);
        e.addAttribute("datatype", dataType);
        e.addAttribute("value", value == null ? null : value.toString());
        e.addAttribute("ref", ref);
        return e;
    }

    /**
     * Calls set<Name> on the target for each property, with the value in the setter's type, or with the service
     * of id ref (ServiceFactory) when the property has a ref.
     */
    public static void setProperties(Object target, PropertyDefine[] properties) throws Exception {
        for (int i = 0; i < properties.length; i++) {
            String methodName = "set" + properties[i].getName().substring(0, 1).toUpperCase()
                    + properties[i].getName().substring(1);
            Method[] methods = target.getClass().getMethods();
            for (int k = 0; k < methods.length; k++) {
                if (methods[k].getName().equals(methodName) && methods[k].getParameterTypes().length == 1) {
                    Class type = methods[k].getParameterTypes()[0];
                    String ref = properties[i].getRef();
                    Object value = ref == null || ref.trim().length() == 0
                            ? DataType.transfer(properties[i].getValue(), type.getName()) : ServiceFactory.getService(ref);
                    methods[k].invoke(target, new Object[] {value});
                    break;
                }
            }
        }
    }
}

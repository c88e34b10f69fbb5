package com.ai.appframe2.complex.util;

import javax.servlet.ServletRequest;

/**
 * The center a web request asks for in its query condition (the request attribute, else the request
 * parameter, named by the condition name): the condition "a=1&amp;b=2" may hold the entries CenterType and
 * CenterValue. CenterType=CrossCenter asks for the cross-center service.
 */
public class WebUtil {
    private WebUtil() {
    }

    /** {CenterType, CenterValue} of the condition; an entry that is absent is null. */
    public static String[] getCenterTypeAndValueByRequestAndCondition(ServletRequest request, String conditionName) {
        String condition = getCondition(request, conditionName);
        return new String[] { getEntry(condition, "CenterType"), getEntry(condition, "CenterValue") };
    }

    /** The CenterType of the condition ("CrossCenter" for a cross-center call); null when absent. */
    public static String getCrossCenterByRequestAndCondition(ServletRequest request, String conditionName) {
        return getEntry(getCondition(request, conditionName), "CenterType");
    }

    private static String getCondition(ServletRequest request, String conditionName) {
        Object condition = request.getAttribute(conditionName);
        if (condition instanceof String) {
            return (String) condition;
        }
        return request.getParameter(conditionName);
    }

    private static String getEntry(String condition, String name) {
        if (condition == null) {
            return null;
        }
        String[] entries = condition.split("&");
        for (int i = 0; i < entries.length; i++) {
            int index = entries[i].indexOf('=');
            if (index > 0 && entries[i].substring(0, index).trim().equals(name)) {
                return entries[i].substring(index + 1).trim();
            }
        }
        return null;
    }
}

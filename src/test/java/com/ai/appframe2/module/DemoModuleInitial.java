/*
 * Keeps in static fields what ModuleFactory set on a module initial class, so a test can read them
 * after loading the module; initial() only records that it was called. Because the fields are
 * static, the values stay for the rest of the JVM's run.
 */
package com.ai.appframe2.module;

import org.dom4j.Element;

/**
 * A test module initial class: records what ModuleFactory set on it.
 */
public class DemoModuleInitial implements ModuleInitial {
    static String title;
    static long period;
    static Element configData;
    static boolean initialized;

    public void setTitle(String aTitle) {
        title = aTitle;
    }

    public void setPeriod(long aPeriod) {
        period = aPeriod;
    }

    public void setConfigData(Element aConfigData) {
        configData = aConfigData;
    }

    public void initial() {
        initialized = true;
    }
}

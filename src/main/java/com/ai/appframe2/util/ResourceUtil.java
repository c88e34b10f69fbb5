package com.ai.appframe2.util;

import java.net.URL;

import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Loads configuration files from the classpath.
 */
public class ResourceUtil {
    public static PropertiesConfiguration loadPropertiesConfigurationFromClassPath(String name) throws Exception {
        URL url = Thread.currentThread().getContextClassLoader().getResource(name);
        if (url == null) {
            url = ResourceUtil.class.getClassLoader().getResource(name);
        }
        if (url == null) {
            throw new Exception("Can't find " + name + " on the classpath");
        }
        return new PropertiesConfiguration(url);
    }
}

/*
 * Finds a properties file on the classpath through Util.getResource and loads it as a
 * commons-configuration PropertiesConfiguration.
 */
package com.ai.appframe2.util;

import java.net.URL;

import org.apache.commons.configuration.PropertiesConfiguration;

import com.ai.appframe2.common.Util;

/**
 * Loads configuration files from the classpath.
 */
public class ResourceUtil {
    public static PropertiesConfiguration loadPropertiesConfigurationFromClassPath(String name) throws Exception {
        URL url = Util.getResource(ResourceUtil.class, name);
        // A missing resource fails here with its name, rather than handing a null URL to
        // PropertiesConfiguration.
        if (url == null) {
            throw new Exception("Can't find " + name + " on the classpath");
        }
        return new PropertiesConfiguration(url);
    }
}

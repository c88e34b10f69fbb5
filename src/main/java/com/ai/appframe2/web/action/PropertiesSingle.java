/*
 * Loads a named .properties file from the classpath root into a PropertiesConfiguration and caches
 * it per module name in a static map. Later requests for the same name return the cached object.
 * Callers reach it through the single instance from getInstance, and the lookup is synchronized on
 * that instance.
 */
package com.ai.appframe2.web.action;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.HashMap;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PropertiesSingle
{
  private static transient Log log = LogFactory.getLog(PropertiesSingle.class);
  private static HashMap propertiesHashMap = new HashMap();
  private static PropertiesSingle ps = new PropertiesSingle();
  
  private PropertiesSingle() {}
  
  public static PropertiesSingle getInstance()
  {
    return ps;
  }
  
  public synchronized PropertiesConfiguration getPropertiesConfiguration(String moduleName) throws Exception
  {
    PropertiesConfiguration properties = null;
    String moduleFileName = moduleName.trim() + ".properties";
    try
    {
      // The cache key is the untrimmed module name but the file name uses the trimmed one, so "db
      // " and "db" load the same file into two entries.
      if (!propertiesHashMap.containsKey(moduleName)) {
        properties = new PropertiesConfiguration();
        // The path is resolved from the classpath root, so "db" becomes "/db.properties".
        properties.load(PropertiesSingle.class.getResourceAsStream("/" + moduleFileName));
        if (log.isDebugEnabled()) {
          log.debug(AppframeLocaleFactory.getResource(
            "com.ai.appframe2.web.action.PropertiesSingle.load_success", 
            new String[] {
            moduleFileName }));
        }
        propertiesHashMap.put(moduleName, properties);
      } else {
        properties = (PropertiesConfiguration)propertiesHashMap.get(moduleName);
      }
      return properties;
    } catch (Exception ex) {
      // Nothing is cached when loading fails, so the next call for this name tries again.
      log.error(AppframeLocaleFactory.getResource("com.ai.appframe2.web.action.PropertiesSingle.load_error", 
        new String[] {moduleFileName }), ex);
      throw ex;
    }
  }
  
  public static void main(String[] args) throws Exception
  {
    getInstance().getPropertiesConfiguration("asd");
  }
}

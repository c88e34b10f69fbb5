/*
 * Loads classes by name through the class loader that ProxyFactory provides.
 */
package com.ai.appframe2.web;

import com.ai.appframe2.service.proxy.ProxyFactory;

public class WebClassLoader {
  public WebClassLoader() {
  }
  public static Class loadClass(String name) throws ClassNotFoundException{
    return ProxyFactory.getClassLoader().loadClass(name);
  }
}

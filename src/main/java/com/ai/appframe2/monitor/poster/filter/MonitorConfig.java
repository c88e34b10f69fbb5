/*
 * Configuration passed to IMonitorDataFilter.init; it holds no fields.
 */
package com.ai.appframe2.monitor.poster.filter;

public class MonitorConfig {

  public MonitorConfig() {
  }
  
}

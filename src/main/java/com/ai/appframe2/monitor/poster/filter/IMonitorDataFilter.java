package com.ai.appframe2.monitor.poster.filter;

import com.ai.appframe2.monitor.poster.MonitorDataRawStruct;

/**
 * 过滤器。用来对保存的日志，单独再做一次过滤
 *
 */
public interface IMonitorDataFilter {
  /**
   * 初始化按照配置进行初始化
   * @param config
   */
  void init(MonitorConfig config);

  /**
   * 针对监控日志进行处理。
   * @param datas
   */
  void doFilter(MonitorDataRawStruct[] datas);
  
  /**
   * 方法或者接口服务销毁的时候，进行一下销毁动作
   *
   */
  void destroy();
}

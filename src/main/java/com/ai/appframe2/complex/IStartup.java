package com.ai.appframe2.complex;

import java.util.Map;

/**
 * Implementations are called at system startup with a map of parameters.
 */
public interface IStartup {
    /**
     * 系统启动时调用.
     *
     * @param args 参数map
     *
     * @throws Exception 执行过程中的异常对象。
     */
    public   void onStartup(Map args) throws Exception;
    /**
     * 服务器名称
     */
    public   final static String SERVER_NAME="SERVER_NAME";

}

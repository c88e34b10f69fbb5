/*
 * Runs when the Flying server starts: it starts the data source, registers MBeans, and then runs
 * the framework's load-on-startup step, in that order. Each step has its own try/catch, so any
 * failure, Errors included, is logged and the remaining steps still run. stop() does nothing.
 */
package com.ai.appframe2.complex.service.impl.flying;

import com.ai.appframe2.complex.Startup;
import com.ai.appframe2.complex.datasource.DataSourceFactory;
import com.ai.appframe2.complex.mbean.MBeanRegistryFactory;
import com.asiainfo.appframe.ext.flyingserver.server.startup.IServerStartup;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 系统启动动作
 */
public class FlyingStartup implements IServerStartup
{
    /**
     * Log需要
     */
    private static transient Log log = LogFactory.getLog(FlyingStartup.class);


    /**
     * Construct
     */
    public FlyingStartup()
    {
    }


    /**
     * 开始
     */
    public void start()
    {
        // A data source failure is only logged and does not stop MBean registration.
        try
        {
            DataSourceFactory.getDataSource().start();
            if (log.isInfoEnabled())
            {
                log.info("datasource startup");
            }
        }
        catch(Throwable ex)
        {
            log.error("datasource startup fail",ex);
        }
        
        // Runs even when the data source failed to start.
        try
        {
            MBeanRegistryFactory.registry();
            if (log.isInfoEnabled())
            {
                log.info("MBean register");
            }
        }
        catch(Throwable ex)
        {
            log.error("MBean register fail",ex);
        }
        
        
        // Runs last, after the data source and MBeans have had their chance to come up.
        try
        {
            Startup.startup();
            log.error("load-on-startup successful");
        }
        catch(Throwable ex)
        {
            log.error("load-on-startup fail",ex);
        }
        
    }


    /**
     * 结束
     */
    public void stop()
    {
    }

}

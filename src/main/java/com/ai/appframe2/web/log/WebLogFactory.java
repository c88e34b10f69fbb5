/*
 * Selects the web log implementation once at class load from WEBLOG_IMPL_CLASS, then keeps it only
 * when the running server's name contains one of the ';'-separated entries in
 * WEBLOG_IMPL_CLASS_CONFIG. Callers take an id from getLogId, may test isEnable, and pass the
 * request details to logWebInfo, which forwards them to the chosen implementation or does nothing
 * when disabled. The id counter is shared by all threads and does not depend on the enable
 * decision.
 */
package com.ai.appframe2.web.log;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.complex.util.RuntimeServerUtil;

import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class WebLogFactory
{
    private static transient Log log = LogFactory.getLog(WebLogFactory.class);

    public static final String LOG_ID_KEY = "LOG_ID_KEY";

    /**
     * Starts at 1 and is incremented before it is returned, so the first id handed out is 2;
     * AtomicLong keeps ids unique across threads.
     */
    private static final AtomicLong LOG_ID = new AtomicLong(1L);

    /**
     * Written only during class initialization; null means web logging is off for this server.
     */
    private static IWebLog WEB_LOG_INSTANCE = null;

    static
    {

        try
        {
            String strWebLogImplClass = AIConfigManager.getConfigItem("WEBLOG_IMPL_CLASS");
            if (!StringUtils.isBlank(strWebLogImplClass))
            {
                try
                {
                    // Needs a public no-argument constructor; any instantiation error is caught
                    // and logged, leaving logging disabled.
                    Object custObject = Class.forName(strWebLogImplClass.trim()).newInstance();
                    if (custObject instanceof IWebLog)
                    {
                        WEB_LOG_INSTANCE = (IWebLog) custObject;
                    }
                    else
                    {
                        WEB_LOG_INSTANCE = null;
                    }

                }
                catch (Throwable ex)
                {
                    WEB_LOG_INSTANCE = null;
                    log.error("config web log error", ex);
                }
            }
            else
            {
                WEB_LOG_INSTANCE = null;
            }
        }
        catch (Throwable ex)
        {
            WEB_LOG_INSTANCE = null;
            log.error("config web log error", ex);
        }
        finally
        {

            if (WEB_LOG_INSTANCE != null)
            {
                log.error("enable web log " + WEB_LOG_INSTANCE.toString());
            }
            else
            {
                log.error("disable web log");
            }

        }

        // keep the web log only on servers whose name contains one of the configured entries
        if (WEB_LOG_INSTANCE != null)
        {
            String serverName = RuntimeServerUtil.getServerName();
            boolean currentServerEnable = false;
            try
            {
                String strWebLogImplClassConfig = AIConfigManager.getConfigItem("WEBLOG_IMPL_CLASS_CONFIG");
                if (!StringUtils.isBlank(strWebLogImplClassConfig))
                {
                    String[] tmp = StringUtils.split(strWebLogImplClassConfig, ";");
                    if (tmp != null && tmp.length > 0)
                    {
                        for (int i = 0; i < tmp.length; i++)
                        {
                            // This is a substring match, not equality: with entries "app1;app2" a
                            // server named app1_node is enabled, and a null server name matches
                            // nothing.
                            if (StringUtils.contains(serverName, tmp[i]))
                            {
                                currentServerEnable = true;
                                break;
                            }
                        }

                    }
                }
                else
                {
                     currentServerEnable = false;
                }
            }
            catch (Throwable ex)
            {
                currentServerEnable = false;
                log.error("config web log error", ex);
            }
            if (currentServerEnable)
            {
                log.error("current server " + serverName + " enable web log");
            }
            else
            {
                WEB_LOG_INSTANCE = null;
                log.error("current server " + serverName + " disable web log");
            }
        }

    }

    private WebLogFactory()
    {
    }

    /**
     * Each call consumes an id, whether or not logging is enabled.
     */
    public static long getLogId()
    {
        return LOG_ID.incrementAndGet();
    }

    public static boolean isEnable()
    {
        if (WEB_LOG_INSTANCE == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public static void logWebInfo(String logId,
                                  ServletRequest request,
                                  ServletResponse response,
                                  long start,
                                  String url)
    {
        // Disabled servers skip the call entirely, so no request data is read.
        if (WEB_LOG_INSTANCE != null)
        {
            WEB_LOG_INSTANCE.logWebInfo(logId, request, response, start, url);

        }
    }

}

/*
 * Chooses the client log implementation once, when the class loads, from the CLIENTLOG_IMPL_CLASS
 * configuration item, and forwards calls to it. The class is created through its public
 * no-argument constructor; a blank setting, a class that fails to load or one that does not
 * implement IClientLog leaves logging disabled, and callers can check isEnable before gathering
 * data.
 */
package com.ai.appframe2.web.log;

import com.ai.appframe2.common.AIConfigManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClientLogFactory
{
    private static transient Log log = LogFactory.getLog(ClientLogFactory.class);


    /**
     * Set only by the static block; null means client logging is off.
     */
    private static IClientLog CLIENT_LOG_INSTANCE = null;

    static
    {

        try
        {
            String strClientLogImplClass = AIConfigManager.getConfigItem("CLIENTLOG_IMPL_CLASS");
            if (!StringUtils.isBlank(strClientLogImplClass))
            {
                try
                {
                    Object custObject = Class.forName(strClientLogImplClass.trim()).newInstance();
                    if (custObject instanceof IClientLog)
                    {
                        CLIENT_LOG_INSTANCE = (IClientLog) custObject;
                    }
                    else
                    {
                        CLIENT_LOG_INSTANCE = null;
                    }

                }
                catch (Throwable ex)
                {
                    CLIENT_LOG_INSTANCE = null;
                    log.error("config client log error", ex);
                }
            }
            else
            {
                CLIENT_LOG_INSTANCE = null;
            }
        }
        catch (Throwable ex)
        {
            CLIENT_LOG_INSTANCE = null;
            log.error("config client log error", ex);
        }
        finally
        {
            // The outcome is reported whichever path was taken above, so the chosen implementation
            // or its absence shows in the log.
            if (CLIENT_LOG_INSTANCE != null)
            {
                log.error("enable client log " + CLIENT_LOG_INSTANCE.toString());
            }
            else
            {
                log.error("disable client log");
            }
        }

    }

    private ClientLogFactory()
    {
    }

    public static boolean isEnable()
    {
        if (CLIENT_LOG_INSTANCE == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }


    public static void logClientInfo(String[] logInfo, HttpServletRequest request, HttpServletResponse response)
    {
        // Calls are dropped without error while disabled.
        if(CLIENT_LOG_INSTANCE!=null)
        {
            CLIENT_LOG_INSTANCE.logClientInfo(logInfo, request, response);
        }
    }

    public static String getIpAddress(HttpServletRequest request)
    {
        // Same lookup as the implementations: the X-Forwarded-For header when present and
        // non-empty, otherwise the remote address.
        String ip = request.getHeader("X-Forwarded-For");
        if (ip == null || ip.length() == 0)
        {
            ip = request.getRemoteAddr();
        }

        return ip;
    }



}

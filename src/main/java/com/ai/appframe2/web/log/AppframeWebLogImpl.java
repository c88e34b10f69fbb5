/*
 * Writes one pipe-separated access line per request: log id, start time as yyyyMMddHHmmss, user
 * code, session id, caller address, elapsed milliseconds, HTTP method and URL. User code and
 * session id come from the session user, and the monitor page is never logged.
 */
package com.ai.appframe2.web.log;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.UserInfoInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AppframeWebLogImpl implements IWebLog
{

    private static transient Log log = LogFactory.getLog(AppframeWebLogImpl.class);

    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Shared across calls; only the first caught failure prints its stack trace.
     */
    private static Boolean FIRST = Boolean.TRUE;

    @Override
    public void logWebInfo(String logId, ServletRequest request, ServletResponse response, long start, String url)
    {
        if (url != null && url.indexOf("/jsv2/monitor/monitor.jsp") != -1)
        {
            return;
        }

        try
        {
            // Fields keep a fixed order so each line splits on '|' into eight columns; a missing
            // code or session id leaves an empty column instead of shifting the rest.
            StringBuilder sb = new StringBuilder(30);
            sb.append(logId + "|");

            String date;
            synchronized (DATE_FORMAT)
            {
                date = DATE_FORMAT.format(new Date(start));
            }
            sb.append(date + "|");

            String code = null;
            UserInfoInterface userInfo = SessionManager.__getUserWithOutLog();
            if (userInfo != null)
            {
                code = userInfo.getCode();
            }
            if (code != null)
            {
                sb.append(code + "|");
            }
            else
            {
                sb.append("|");
            }

            String sessionId = null;
            if (userInfo != null)
            {
                sessionId = userInfo.getSessionID();
            }
            if (sessionId != null)
            {
                sb.append(sessionId + "|");
            }
            else
            {
                sb.append("|");
            }

            // Both casts assume an HTTP request; any other request type throws here and the line
            // is dropped by the catch below.
            sb.append(getIpAddress((HttpServletRequest) request) + "|");

            // Elapsed time is measured at logging time, so it covers everything that ran between
            // start and this call.
            sb.append((System.currentTimeMillis() - start) + "|");

            sb.append(((HttpServletRequest) request).getMethod() + "|");

            sb.append(url);

            log.info(sb.toString());

        }
        catch (Throwable ex)
        {
            if (FIRST.equals(Boolean.TRUE))
            {
                synchronized (FIRST)
                {
                    FIRST = Boolean.FALSE;
                    ex.printStackTrace();
                }
            }
        }
    }

    private static String getIpAddress(HttpServletRequest request)
    {
        // Takes the X-Forwarded-For header as sent, which can list several comma-separated
        // addresses, and falls back to the socket peer address.
        String ip = request.getHeader("X-Forwarded-For");
        if (ip == null || ip.length() == 0)
        {
            ip = request.getRemoteAddr();
        }

        return ip;
    }
}

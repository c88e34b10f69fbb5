/*
 * Turns browser-reported timing entries into one comma-separated log line each, tagging each line
 * with the session user, the caller address and a start, finish and duration triple. logClientInfo
 * splits each '#'-separated entry into a name/value map, reads log_pk, control_address, start_time
 * and end_time, and writes the line through commons-logging at info level. The date formatter and
 * the first-failure flag are static and shared by every caller, so formatting is done under a lock
 * on the formatter.
 */
package com.ai.appframe2.web.log;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.UserInfoInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AppframeClientLogImpl implements IClientLog
{

    private static transient Log log = LogFactory.getLog(AppframeClientLogImpl.class);

    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Cleared after the first caught failure, so only that one stack trace is printed; later
     * failures are dropped silently.
     */
    private static Boolean FIRST = Boolean.TRUE;

    @Override
    public void logClientInfo(String[] logInfo, HttpServletRequest request, HttpServletResponse response)
    {
        // Any failure, including a start_time or end_time that is absent or not numeric, lands in
        // the catch below and ends the loop, so entries after the failing one are not logged.
        try
        {
            if (logInfo != null && logInfo.length > 0)
            {
                String ip = getIpAddress(request);
                for (int i = 0; i < logInfo.length; i++)
                {
                    // For "log_pk=7#control_address=/a.jsp#start_time=1000#end_time=1500" this
                    // yields four pieces, and each is split below at its first '='.
                    String[] tmp = StringUtils.split(logInfo[i], "#");

                    HashMap map = new HashMap();
                    for (int j = 0; j < tmp.length; j++)
                    {
                        if (StringUtils.isBlank(tmp[j]))
                        {
                            continue;
                        }
                        int index = tmp[j].indexOf("=");
                        // Requires a non-empty name: pieces with no '=' or starting with '=' are
                        // skipped, and any later '=' stays in the value.
                        if (index > 0)
                        {
                            String name = tmp[j].substring(0, index);
                            String value = tmp[j].substring((index + 1));

                            map.put(name, value);
                        }
                    }

                    StringBuilder sb = new StringBuilder(60);
                    String logPK = (String) map.get("log_pk");
                    String control_address = (String) map.get("control_address");
                    String start_time = (String) map.get("start_time");
                    String end_time = (String) map.get("end_time");

                    String code = null;
                    long orgId = 0L;
                    // With no session user the line shows CODE(null) and ORGID(0).
                    UserInfoInterface userInfo = SessionManager.__getUserWithOutLog();
                    if (userInfo != null)
                    {
                        code = userInfo.getCode();
                        orgId = userInfo.getOrgId();
                    }

                    sb.append("CP(" + logPK + "),");

                    sb.append("CODE(" + code + "),");

                    sb.append("ORGID(" + orgId + "),");

                    sb.append("IP(" + ip + "),");

                    sb.append("MD(IE),");

                    sb.append("URL(" + control_address + "),");

                    String st;
                    String ft;
                    // SimpleDateFormat keeps internal state, so the shared instance is only used
                    // while holding its lock.
                    synchronized (DATE_FORMAT)
                    {
                        st = DATE_FORMAT.format(new Date(Long.parseLong(start_time)));

                        ft = DATE_FORMAT.format(new Date(Long.parseLong(end_time)));
                    }

                    // Duration is in the same unit as the inputs; with the example above the line
                    // ends with DF(500).
                    long diff = Long.parseLong(end_time) - Long.parseLong(start_time);

                    sb.append("ST(" + st + "),");

                    sb.append("FT(" + ft + "),");

                    sb.append("DF(" + diff + ")");

                    log.info(sb.toString());
                }

            }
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
        String ip = request.getHeader("X-Forwarded-For");
        if (ip == null || ip.length() == 0)
        {
            ip = request.getRemoteAddr();
        }

        return ip;
    }

}

/*
 * Takes batches of browser-side timing records and reports each one to MonitorDataDealCenter as a
 * finished call. doGet reads the body, splits it on "@@" and hands the whole batch to
 * ClientLogFactory. It then reports each non-empty record through dealOneLog, with the client IP
 * from URLFilter.getIpAddr. POST is handled like GET, and exceptions are printed instead of being
 * sent back.
 */
package com.ai.appframe2.monitor;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.monitor.poster.MonitorDataDealCenter;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.web.HttpUtil;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ClassName: WebJSServlet
 *
 * @Description: 前端JS数据采集发送接口类
 */
public class WebJSServlet extends HttpServlet {
    public WebJSServlet() {
        super();
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        try {
            // The body is read from the request reader even for GET, since the records come in the
            // body.
            String body = HttpUtil.getStringFromBufferedReader(req);
            String[] logs = body.split("@@");
            com.ai.appframe2.web.log.ClientLogFactory.logClientInfo(logs, req, resp);
            if (logs == null && logs.length == 0) {
                return;
            }
            String ip = URLFilter.getIpAddr(req);
            // Empty pieces are skipped, such as the one left after a trailing "@@".
            for (int i = 0; i < logs.length; i++) {
                if (!logs[i].equals("")) {
                    dealOneLog(logs[i], ip);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        doGet(req, resp);
    }

    /**
     * The record is '#'-separated name=value pairs, such as
     * "log_pk=P#control_address=btn#start_time=100#end_time=250". start_time and end_time must
     * parse as longs, or the exception ends doGet and later records in the batch are not reported.
     */
    private void dealOneLog(String loginfo, String ip) throws Exception {
        String[] tmp = loginfo.split("#");
        HashMap map = new HashMap();
        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i].equals("")) {
                continue;
            }
            int index = tmp[i].indexOf("=");
            if (index > 0) {
                String name = tmp[i].substring(0, index);
                String value = tmp[i].substring(index + 1);
                map.put(name, value);
            }
        }
        String logPK = (String) map.get("log_pk");
        String control_address = (String) map.get("control_address");
        String start_time = (String) map.get("start_time");
        String end_time = (String) map.get("end_time");
        ClientInfo clientinfo = new ClientInfo();
        clientinfo.setCallPK(logPK);
        clientinfo.setClientIP(ip);
        UserInfoInterface user = SessionManager.getUser();
        if (user != null) {
            clientinfo.setOpId("" + user.getID());
            clientinfo.setOrgId("" + user.getOrgId());
        }
        // Cleared for each record so no earlier record's client info or call is used; only opId
        // and orgId are set here.
        CallManager.clear();
        CallManager.setClientInfo(clientinfo);
        CallInfo callInfo = new CallInfo();
        callInfo.setCallid(1);
        CallInfo parent_callInfo = new CallInfo();
        parent_callInfo.setCallid(-1);
        callInfo.setParent(parent_callInfo);
        callInfo.setStatement(control_address);
        CallManager.pushCall(callInfo);
        MonitorDataDealCenter.jsHandleAfter(clientinfo, callInfo, Long
                .parseLong(start_time), Long.parseLong(end_time));
    }
}

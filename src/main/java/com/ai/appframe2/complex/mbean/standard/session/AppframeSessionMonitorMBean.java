package com.ai.appframe2.complex.mbean.standard.session;

import java.util.HashMap;

/**
 * 会话管理的MBEAN
 * 1、监控SESSION
 * 2、强制SESSION退出登录
 */
public interface AppframeSessionMonitorMBean
{
    /**
     * 得到所有的后台登录用户的信息 
     * @return HashMap[] 
     */
    public HashMap[] fetchLogedUsers();

    /**
     * 将所有的后台登录用户的信息汇总
     * @return String
     */
    public String printLogedUsersSummary();

    /**
     * 
     * 通过SERIAL_ID来强制用户下线
     * @param serialIds String[] 
     */
    public void logoutBySerialId(String[] serialIds);
}

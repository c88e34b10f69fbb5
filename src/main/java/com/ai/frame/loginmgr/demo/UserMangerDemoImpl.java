/*
 * Demo user manager whose answers do not depend on stored data. loginIn returns a freshly built
 * user with fixed ID and organization and only the name and code taken from the given user code.
 * getUserMenuNodeList returns nine SysFunctionImpl nodes, IDs 1001 to 1009, all under parent 1,
 * whatever arguments it receives.
 */
package com.ai.frame.loginmgr.demo;

import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.privilege.UserManager;
import com.ai.frame.loginmgr.AbstractUserManagerImpl;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 用户登录和用户菜单接口的实现类
 */
public class UserMangerDemoImpl extends AbstractUserManagerImpl implements UserManager
{

    /**
     * 获得一个空的 user 对象
     */
    public UserInfoInterface getBlankUserInfo()
    {
        return new UserInfoDemoImpl();
    }

    /**
     * No password check is made; pPassWord, domainId, curLoginNum and req are unused, so every
     * call succeeds.
     */
    public UserInfoInterface loginIn(String pUserCode, String pPassWord, long domainId, int curLoginNum,HttpServletRequest req) throws Exception
    {
		 UserInfoDemoImpl user = new UserInfoDemoImpl();
        // 总是给一个默认的 user 对象， 测试用。
        user.setID(1);
        // For user code "admin" the name becomes "Test user-admin".
        user.setName("Test user-" + pUserCode);
        user.setCode(pUserCode);
        user.setOrgId(1);
        user.setOrgName("Test organization");
        return user;
    }

    /**
     * All three parameters are ignored; each call builds a new list.
     */
    public List getUserMenuNodeList(String pStaffCode, String pFuncType, long domainId) throws Exception
    {
        List list = new ArrayList();
        SysFunctionImpl bean = new SysFunctionImpl();
        bean.setFuncId(1001);
        bean.setParentId(1);
        bean.setViewname("http://demo-host.example:8080/html/example/web/staff.jsp");
        bean.setName("Employee Management");
		list.add(bean);
		
		// A new instance is created rather than reusing the previous one, so each list entry is a
		// separate node.
		bean = new SysFunctionImpl();
        bean.setFuncId(1002);
        bean.setParentId(1);
        bean.setViewname("http://demo-host.example:8083/auth/servlettest");
        bean.setName("servlettest");
		list.add(bean);

        // i runs from 3 to 9, giving seven more nodes with IDs 1003 to 1009 after the two fixed
        // ones.
        for (int i = 3; i < 10; i++)
        {
            bean = new SysFunctionImpl();
            bean.setFuncId(1000 + i);
            bean.setParentId(1);
            bean.setViewname("http://www.sina.com");
            bean.setName("Test menu " + i);
            list.add(bean);
        }
        return list;
    }
}

/*
 * Serves desktop UI requests by taking the current user from SessionManager, looking up the
 * IUserVisitControl service by a fixed name, and passing request parameters through to it. The two
 * query handlers write an XML response declared as GBK, serialising the returned value objects
 * through the GenFieldTypeSet of the matching bo set. The recent-visit and rename handlers write
 * no body. saveUserDesktop reads its data from the request body and reports the outcome through
 * HttpUtil.showInfo. Handlers keep no state between calls.
 */
package com.ai.frame.desktopui.web;

import com.ai.appframe2.common.AIDataBase;
import com.ai.appframe2.common.GenFieldTypeSet;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.DataContainerList;
import com.ai.appframe2.web.HttpUtil;
import com.ai.appframe2.web.action.BaseAction;
import com.ai.frame.desktopui.bo.SysUserDesktopBean;
import com.ai.frame.desktopui.ivalues.ISysUserDesktopValue;
import com.ai.frame.desktopui.ivalues.ISysUserRecentFuncValue;
import com.ai.frame.desktopui.service.interfaces.IUserVisitControl;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserVisitControlAction extends BaseAction {
    private static transient Log log = LogFactory.getLog(UserVisitControlAction.class);
    /**
     * Every handler looks the service up under this name on each request.
     */
    private static final String USER_VISIT_CONTROL = "com.ai.frame.desktopui.service.UserVisitControl";

    public void queryUserRecentMenu(HttpServletRequest pRequest, HttpServletResponse pResponse) throws Exception {
        pResponse.setContentType("text/xml; charset=GBK");

        String recent_func_number_str = HttpUtil.getParameter(pRequest, "recent_func_number");

        // A missing or non-numeric recent_func_number makes parseLong throw, so the request fails
        // before the service is called.
        long recent_fun_number = Long.parseLong(recent_func_number_str);

        UserInfoInterface userInfo = SessionManager.getUser();
        long operatorId = userInfo.getID();
        IUserVisitControl service =
                (IUserVisitControl) ServiceFactory.getService(USER_VISIT_CONTROL);

        // User id and domain come from the session user, not from request parameters.
        ISysUserRecentFuncValue[] values = service.getUserRecentFuncValues(userInfo, userInfo.getDomainId(), operatorId, recent_fun_number);

        PrintWriter writer = pResponse.getWriter();
        // The XML declaration goes out first so the data set that follows forms one document.
        writer.print(HttpUtil.getXmlDeclare());
        String setName = "com.ai.frame.desktopui.bo.SysUserRecentFunc";
        GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory().getGenFieldTypeSet(setName);
        // The cast requires the returned values to also be AIDataBase objects; only the URL_ADDR
        // and MENU_NAME columns are named for output.
        genFieldTypeSet.toString(writer, (AIDataBase[]) values, new String[]{
                "URL_ADDR", "MENU_NAME"
        });
    }

    public void queryUserDesktopInfo(HttpServletRequest pRequest, HttpServletResponse pResponse) throws Exception {
        pResponse.setContentType("text/xml; charset=GBK");

        UserInfoInterface userInfo = SessionManager.getUser();
        long operatorId = userInfo.getID();
        IUserVisitControl service =
                (IUserVisitControl) ServiceFactory.getService(USER_VISIT_CONTROL);

        ISysUserDesktopValue[] values = service.getUserDesktopValues(userInfo, userInfo.getDomainId(), operatorId);

        PrintWriter writer = pResponse.getWriter();
        writer.print(HttpUtil.getXmlDeclare());
        String setName = "com.ai.frame.desktopui.bo.SysUserDesktop";
        GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory().getGenFieldTypeSet(setName);
        // Passes no column list, unlike the recent-menu query.
        genFieldTypeSet.toString(writer, (AIDataBase[]) values, null);
    }

    public void updateUserRecentFunc(HttpServletRequest pRequest, HttpServletResponse pResponse) throws Exception {

        UserInfoInterface userInfo = SessionManager.getUser();
        long operatorId = userInfo.getID();

        // Stays 0 when menuid is absent or empty; non-empty non-numeric text still makes parseLong
        // throw.
        long menuId = 0;
        String menuId_str = HttpUtil.getParameter(pRequest, "menuid");
        if (menuId_str != null && (!menuId_str.equals(""))) {
            menuId = Long.parseLong(menuId_str);
        }

        String menuName = HttpUtil.getParameter(pRequest, "menuname");
        String url = HttpUtil.getParameter(pRequest, "url");

        IUserVisitControl service =
                (IUserVisitControl) ServiceFactory.getService(USER_VISIT_CONTROL);

        // menuname and url are forwarded exactly as read, without checks.
        service.updateUserRecentFunc(userInfo, userInfo.getDomainId(), operatorId, menuId, menuName, url);
    }

    public void saveUserDesktop(HttpServletRequest pRequest, HttpServletResponse pResponse) throws Exception {
        try {
            // Parses the request body into data container lists typed to SysUserDesktopBean; only
            // the first column data of the first list is used below.
            DataContainerList[] dcLists = HttpUtil.getDataContainerLists(pRequest.getInputStream(),
                    new Class[]{SysUserDesktopBean.class});
            if (dcLists == null || dcLists.length == 0) {
                // An empty body returns without writing any message, unlike the empty-values case
                // below.
                return;
            }
            //取出用户桌面列表
            ISysUserDesktopValue[] values = (ISysUserDesktopValue[]) dcLists[0].getColDataContainerInterface(0);
            if (values == null || values.length == 0) {
                HttpUtil.showInfo(pResponse, AppframeLocaleFactory.getResource("com.ai.frame.save_failed"));
                return;
            }
            UserInfoInterface userInfo = SessionManager.getUser();
            IUserVisitControl service =
                    (IUserVisitControl) ServiceFactory.getService(USER_VISIT_CONTROL);
            service.saveUserDesktop(userInfo, userInfo.getDomainId(), values);
            HttpUtil.showInfo(pResponse, AppframeLocaleFactory.getResource("com.ai.frame.save_success"));
        } catch (Exception e) {
            HttpUtil.showInfo(pResponse, AppframeLocaleFactory.getResource("com.ai.frame.save_failed"));
        }
    }

    public void renameDesktopPic(HttpServletRequest pRequest, HttpServletResponse pResponse) throws Exception {
        // HttpServletRequest.getSession() creates a session if none exists, before the user is
        // read from SessionManager.
        pRequest.getSession();
        UserInfoInterface userInfo = SessionManager.getUser();

        long operatorId = userInfo.getID();

        // Same default-to-0 handling as menuid in updateUserRecentFunc.
        long func_id = 0;
        String func_id_str = HttpUtil.getParameter(pRequest, "func_id");
        if (func_id_str != null && (!func_id_str.equals(""))) {
            func_id = Long.parseLong(func_id_str);
        }

        String ico_name = HttpUtil.getParameter(pRequest, "ico_name");

        IUserVisitControl service =
                (IUserVisitControl) ServiceFactory.getService(USER_VISIT_CONTROL);

        service.renamePicName(userInfo, userInfo.getDomainId(), operatorId, func_id, ico_name);
    }
}

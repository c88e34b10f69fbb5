/*
 * Web action that changes a user's password through the configured user manager. It reads
 * staffCode, oldpass and newpass from the request and passes them to changePassword. On success it
 * shows a localized message; on LoginException it shows that exception's error info. Any other
 * exception propagates to the caller.
 */
package com.ai.frame.loginmgr.webaction;

import com.ai.appframe2.privilege.LoginException;
import com.ai.appframe2.privilege.UserManagerFactory;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.HttpUtil;
import com.ai.appframe2.web.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebFrameAction extends BaseAction {

    private static transient Log log = LogFactory.getLog(WebFrameAction.class);
    
    public void chPassword(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String staffCode = request.getParameter("staffCode");
        String oldPass = request.getParameter("oldpass");
        String newPass = request.getParameter("newpass");
        // Both branches below overwrite this value before it is shown.
        String flag = "-1";
        try {
        		UserManagerFactory.getUserManager().changePassword(staffCode, oldPass, newPass);
        		// The success text is looked up by resource key, and it is shown only after
        		// changePassword returns without throwing.
        		flag = AppframeLocaleFactory.getResource("com.ai.frame.modify_password");
        		HttpUtil.showInfo(response, flag);
			} catch (LoginException ex) {
				// The message shown comes from the exception, not from a resource key.
				flag = ex.getErrorInfo();
				HttpUtil.showError(response, flag);
			}
    }
    
    public void getRandomCodePic(HttpServletRequest request, HttpServletResponse response) throws Exception {
    }
}

package com.ai.frame.loginmgr;

import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.privilege.LoginException;
import com.ai.appframe2.privilege.UserInfoInterface;
import com.ai.appframe2.privilege.UserManager;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import org.apache.commons.lang.StringUtils;

/**
 * The part of a UserManager that its implementations share: the password change.
 */
public abstract class AbstractUserManagerImpl implements UserManager {
    /**
     * Changes a password: the new one must be given and differ from the old one, and the old one must log the
     * user in (loginIn, in the domain of the current user).
     */
    public void changePassword(String code, String oldPwd, String newPwd) throws Exception {
        if (StringUtils.isBlank(newPwd)) {
            throw new LoginException(AppframeLocaleFactory.getResource(
                    "com.ai.frame.loginmgr.AbstractUserManagerImpl.no_new_password"));
        }
        if (newPwd.equals(oldPwd)) {
            throw new LoginException(AppframeLocaleFactory.getResource(
                    "com.ai.frame.loginmgr.AbstractUserManagerImpl.same_password"));
        }
        UserInfoInterface user = SessionManager.getUser();
        loginIn(code, oldPwd, user == null ? 0 : user.getDomainId(), 0, SessionManager.getRequest());
    }
}

package com.ai.appframe2.privilege;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Logs users in and gives their menus; the implementation is named by USER_MANAGER_IMPL_CLASS of AIConfig.xml
 * (UserManagerFactory).
 */
public interface UserManager {
    /** A user with nothing set, to be filled by the caller. */
    public UserInfoInterface getBlankUserInfo();

    /**
     * Logs a user in; throws when the code or the password is refused.
     *
     * @param curLoginNum the number of logins of this code that are still open
     */
    public UserInfoInterface loginIn(String code, String pwd, long domainId, int curLoginNum,
            HttpServletRequest request) throws Exception;

    /** The menu nodes (frame.loginmgr.MenuNodeInterface) of a staff member, of the given function type. */
    public List getUserMenuNodeList(String staffCode, String funcType, long domainId) throws Exception;

    /** Changes a password; a LoginException tells the user why it was refused. */
    public void changePassword(String code, String oldPwd, String newPwd) throws Exception;
}

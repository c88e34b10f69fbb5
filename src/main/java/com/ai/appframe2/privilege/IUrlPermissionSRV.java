package com.ai.appframe2.privilege;

/**
 * The URL permissions of single sign-on (SSOFilterForAuthServer, through the service named by
 * URL_PERMISSION_SERVICE_SRV_NAME of AIConfig.xml): the URLs open to all, and the URLs a user may use.
 * The URLs are context-relative patterns (<code>*</code> is a wildcard).
 */
public interface IUrlPermissionSRV {
    /** The URLs that need no login. */
    public String[] getAllUncheckUrls() throws Exception;

    /** The URLs that the user may use in the domain. */
    public String[] getValidUrls(UserInfoInterface user, long domainId) throws Exception;
}

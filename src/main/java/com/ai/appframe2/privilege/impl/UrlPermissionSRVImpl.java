package com.ai.appframe2.privilege.impl;

import com.ai.appframe2.common.AIConfigManager;
import com.ai.appframe2.complex.secframe.access.SecAccessFactory;
import com.ai.appframe2.privilege.IUrlPermissionSRV;
import com.ai.appframe2.privilege.UserInfoInterface;

import java.util.HashMap;

/**
 * The URL permissions of LoginFilter, for single sign-on: the URLs open to all are the keys of the AIConfig kind
 * UNCHECK_URL; a user may use the URLs (VIEWNAME of SYS_FUNCTION) that SYS_STAFF_FUNCTION grants it.
 */
public class UrlPermissionSRVImpl implements IUrlPermissionSRV {
    public String[] getAllUncheckUrls() throws Exception {
        return (String[]) AIConfigManager.getConfigItemsByKind("UNCHECK_URL").keySet().toArray(new String[0]);
    }

    public String[] getValidUrls(UserInfoInterface user, long domainId) throws Exception {
        HashMap urls = SecAccessFactory.getSecAccess().getStaffAccessByStaffId(user.getID());
        return (String[]) urls.keySet().toArray(new String[0]);
    }
}

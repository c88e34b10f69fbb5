package com.ai.appframe2.web.tag.demo;

import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.web.obd.OBDAction;

import javax.servlet.http.HttpServletRequest;

/**
 * The action of the OBDDataModel grid: for ui "inUse" the icons of user 1 (domain 1) in use, else none.
 */
public class DemoOBDAction implements OBDAction {
    /**
     * uiId comes from the grid's conditionname. Any other id returns null, which gives no rows.
     */
    public DataContainerInterface[] execute(HttpServletRequest request, String uiId, String setName) throws Exception {
        if (!"inUse".equals(uiId)) {
            return null;
        }
        // Only the grid's two columns are read, in id order, so the pages stay stable.
        return SessionManager.getRemoteDataStore().retrieve("SELECT DESK_PICT_ID, DISP_TEXT FROM SYS_USER_DESKTOP"
                + " WHERE USER_ID = 1 AND DOMAIN_ID = 1 AND STATE = 1 ORDER BY DESK_PICT_ID", null);
    }
}

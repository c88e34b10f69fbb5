/*
 * Checks the desktop icons and recent functions of the UserVisitControl service, obtained by name
 * from ServiceFactory. Reads use user 1 of domain 1 from the sample rows. Writes use users 50 and
 * 51, which have no sample rows, so the expected results depend only on what the test itself
 * saves.
 */
package com.ai.frame.desktopui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.service.ServiceFactory;
import com.ai.frame.desktopui.bo.SysUserDesktopBean;
import com.ai.frame.desktopui.ivalues.ISysUserDesktopValue;
import com.ai.frame.desktopui.ivalues.ISysUserRecentFuncValue;
import com.ai.frame.desktopui.service.interfaces.IUserVisitControl;

import org.junit.Test;

/**
 * The desktop of a user through the service com.ai.frame.desktopui.service.UserVisitControl
 * (sample rows of appframe.sql: user 1 of domain 1).
 */
public class UserVisitControlTest {
    private IUserVisitControl service() {
        return (IUserVisitControl) ServiceFactory.getService("com.ai.frame.desktopui.service.UserVisitControl");
    }

    /**
     * Gives a compact text of the icons in the order the service returned them, such as
     * "Staff@101,Org@102".
     */
    private static String texts(ISysUserDesktopValue[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ",").append(values[i].getDispText()).append('@').append(values[i].getPosX());
        }
        return sb.toString();
    }

    private static SysUserDesktopBean icon(long userId, long funcId, String text) throws Exception {
        SysUserDesktopBean bean = new SysUserDesktopBean();
        bean.setUserId(userId);
        bean.setFuncId(funcId);
        bean.setDispText(text);
        // Setting posX to the function id lets each position in an assertion identify its icon, as
        // with 101 for Staff.
        bean.setPosX(funcId);
        return bean;
    }

    @Test
    public void desktopIconsReadSavedAndRenamed() throws Exception {
        IUserVisitControl sv = service();
        assertEquals("Staff@10,Organizations@10,Roles@10", texts(sv.getUserDesktopValues(null, 1, 1)));

        long user = 50;
        sv.saveUserDesktop(null, 1, new SysUserDesktopBean[] {icon(user, 101, "Staff"), icon(user, 102, "Org")});
        ISysUserDesktopValue[] saved = sv.getUserDesktopValues(null, 1, user);
        assertEquals("Staff@101,Org@102", texts(saved));
        // A saved icon comes back with state 1, which the web action shows as "In use".
        assertEquals(1, saved[0].getState());

        SysUserDesktopBean changed = (SysUserDesktopBean) saved[0];
        changed.setPosX(7);
        SysUserDesktopBean deleted = (SysUserDesktopBean) saved[1];
        // delete() marks the bean, and one save call then handles all three cases together. It
        // updates the changed row, removes the deleted one and inserts the new one, giving
        // "Staff@7,Roles@103".
        deleted.delete();
        sv.saveUserDesktop(null, 1, new SysUserDesktopBean[] {changed, deleted, icon(user, 103, "Roles")});
        assertEquals("Staff@7,Roles@103", texts(sv.getUserDesktopValues(null, 1, user)));

        // The icon to rename is chosen by user and function id (103).
        sv.renamePicName(null, 1, user, 103, "My roles");
        assertEquals("Staff@7,My roles@103", texts(sv.getUserDesktopValues(null, 1, user)));
    }

    private static String menus(ISysUserRecentFuncValue[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ",").append(values[i].getMenuId());
        }
        return sb.toString();
    }

    @Test
    public void recentFunctionsMostRecentFirstAtMostN() throws Exception {
        IUserVisitControl sv = service();
        assertEquals("103,104,102", menus(sv.getUserRecentFuncValues(null, 1, 1, 3)));
        // Reading recent functions must leave no transaction open on the session.
        assertFalse(ServiceManager.getSession().isStartTransaction());

        long user = 51;
        sv.updateUserRecentFunc(null, 1, user, 201, "A", "/a.jsp");
        // The 5 ms pauses give each update a later time than the one before, which the
        // most-recent-first order depends on.
        Thread.sleep(5);
        sv.updateUserRecentFunc(null, 1, user, 202, "B", "/b.jsp");
        Thread.sleep(5);
        sv.updateUserRecentFunc(null, 1, user, 203, "C", "/c.jsp");
        // With a limit of 2, only the two newest of the three menus come back.
        assertEquals("203,202", menus(sv.getUserRecentFuncValues(null, 1, user, 2)));
        Thread.sleep(5);
        // Updating menu 201 again moves it to the front and replaces its name; it adds no second
        // row, so a limit of 5 still gives three menus.
        sv.updateUserRecentFunc(null, 1, user, 201, "A2", "/a2.jsp");
        ISysUserRecentFuncValue[] values = sv.getUserRecentFuncValues(null, 1, user, 5);
        assertEquals("201,203,202", menus(values));
        assertEquals("A2", values[0].getMenuName());
    }
}

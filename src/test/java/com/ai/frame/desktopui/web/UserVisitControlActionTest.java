/*
 * Drives UserVisitControlAction over HTTP on the running web app and compares the raw responses.
 * The desktop test logs in to domain 2, where no sample rows exist, so every row it sees comes
 * from its own requests. The menu test checks the tree text written by ProbeAction.
 */
package com.ai.frame.desktopui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.test.WebAppServer;

import org.junit.Test;

/**
 * The desktop actions of UserVisitControlAction and the menu tree model DBTreeModelMenu, over HTTP on the running
 * web app, for the demo user (ID 1).
 */
public class UserVisitControlActionTest {
    /**
     * The action name is appended to this prefix, and any further parameters follow with &.
     */
    private static final String ACTION = "/business/com.ai.frame.desktopui.web.UserVisitControlAction?action=";

    /**
     * WebAppServer.request answers the status code, a newline, then the body; XML bodies start
     * with this declaration.
     */
    private static final String XML = "200\n<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    @Test
    public void desktopActionsAnswerRowSetXml() throws Exception {
        // domain 2 has no sample rows
        String cookie = WebAppServer.login("desk", 2);
        // Before anything is saved, the query answers an empty RowSet.
        String set = "<RowSet Name=\"SysUserDesktop\" FullName=\"com.ai.frame.desktopui.bo.SysUserDesktop\">";
        assertEquals(XML + "<RootInfo>" + set + "</RowSet></RootInfo>",
                WebAppServer.request("GET", ACTION + "queryUserDesktopInfo", null, cookie));

        // Both rows have status NN, so the save treats them as new.
        String rows = "<RootInfo><RowSet Name=\"SysUserDesktop\" FullName=\"com.ai.frame.desktopui.bo.SysUserDesktop\">"
                + "<Row ID=\"0\" Sts=\"NN\"><Col Name=\"USER_ID\" ID=\"1\"/><Col Name=\"FUNC_ID\" ID=\"101\"/>"
                + "<Col Name=\"DISP_TEXT\" ID=\"Staff\"/></Row>"
                + "<Row ID=\"1\" Sts=\"NN\"><Col Name=\"USER_ID\" ID=\"1\"/><Col Name=\"FUNC_ID\" ID=\"102\"/>"
                + "<Col Name=\"DISP_TEXT\" ID=\"Org\"/></Row></RowSet></RootInfo>";
        assertEquals(XML + "<CustomProperty><Property Name=\"FLAG\" Value=\"SUCCESS\"/>"
                + "<Property Name=\"MESSAGE\" Value=\"Save success\"/></CustomProperty>",
                WebAppServer.request("POST", ACTION + "saveUserDesktop", rows, cookie));
        // A rename answers 200 with an empty body; "My+org" reaches the action as "My org".
        assertEquals("200\n", WebAppServer.request("GET", ACTION + "renameDesktopPic&func_id=102&ico_name=My+org",
                null, cookie));
        String desktop = WebAppServer.request("GET", ACTION + "queryUserDesktopInfo", null, cookie);
        // (?s) lets .* span lines. After saving, the rows come back with status O, STATE 1 is
        // shown as "In use", and the second row carries the new name.
        assertTrue(desktop, desktop.matches("(?s)200\n.*<Row ID=\"0\" Sts=\"O\">.*<Col Name=\"FUNC_ID\" ID=\"101\">101"
                + "</Col><Col Name=\"DISP_TEXT\" ID=\"Staff\">Staff</Col><Col Name=\"STATE\" ID=\"1\">In use</Col></Row>"
                + "<Row ID=\"1\" Sts=\"O\">.*<Col Name=\"DISP_TEXT\" ID=\"My org\">My org</Col>.*</Row></RowSet>.*"));

        // Records menu 103 for the user; the query that follows with a limit of 5 returns only
        // that row.
        assertEquals("200\n", WebAppServer.request("GET", ACTION
                + "updateUserRecentFunc&menuid=103&menuname=Roles&url=/frame/role.jsp", null, cookie));
        assertEquals(XML + "<RootInfo><RowSet Name=\"SysUserRecentFunc\" FullName=\"com.ai.frame.desktopui.bo."
                + "SysUserRecentFunc\"><Row ID=\"0\" Sts=\"O\"><Col Name=\"URL_ADDR\" ID=\"/frame/role.jsp\">"
                + "/frame/role.jsp</Col><Col Name=\"MENU_NAME\" ID=\"Roles\">Roles</Col></Row></RowSet></RootInfo>",
                WebAppServer.request("GET", ACTION + "queryUserRecentMenu&recent_func_number=5", null, cookie));
    }

    @Test
    public void menuTreeHasTheUserMenuNodes() throws Exception {
        String menu = WebAppServer.request("GET", "/business/com.ai.appframe2.web.action.ProbeAction?action=menu",
                null, WebAppServer.login("menu"));
        // value|label|userObj (url$_$img)|leaf: the root, then the 9 nodes of the demo user manager
        assertTrue(menu, menu.startsWith("200\n1|Logo|E|false\n"
                + "1001|Employee Management|http://demo-host.example:8080/html/example/web/staff.jsp$_$null|true\n"
                + "1002|servlettest|http://demo-host.example:8083/auth/servlettest$_$null|true\n"
                + "1003|Test menu 3|http://www.sina.com$_$null|true\n"));
        // The 11 lines are the status line, the root and the 9 nodes; split drops the empty string
        // after the final newline.
        assertEquals(11, menu.split("\n").length);
    }
}

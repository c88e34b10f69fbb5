/*
 * Renders the page-tags sample as user "pagetags" and checks its markup: the user element, upload
 * form, frames, tabs, menu and trees. It then drives the two tree servlets by the keys the page
 * renders. DBTreeServlet's getchild reads a root's children from the session-kept tree, or builds
 * the tree again from a local-cache model. DBTreeRefreshServlet's refresh runs the tree's row
 * query again with a new condition. Both answer with no tree for another login's cookie, or after
 * clearobj drops the key. The cookie is set once before any test and is shared by every request.
 */
package com.ai.appframe2.web.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.test.WebAppServer;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sample page of the trees, tabs, frames and other page tags (/sample/pagetags.jsp), and the tree servlets
 * (DBTreeServlet, DBTreeRefreshServlet), over HTTP on the running web app.
 */
public class PageTagsTest {
    /**
     * Session cookie from logIn; tree keys in the page are only found again under this same
     * session.
     */
    private static String cookie;

    @BeforeClass
    public static void logIn() throws Exception {
        // Runs once before any test, so each page and servlet request is made as user "pagetags".
        cookie = WebAppServer.login("pagetags");
    }

    private static String page() throws Exception {
        String page = WebAppServer.request("GET", "/sample/pagetags.jsp", null, cookie);
        // Fails at once, with the whole answer as the message, unless the status prefix is 200.
        assertTrue(page, page.startsWith("200\n"));
        return page;
    }

    private static String get(String path) throws Exception {
        return WebAppServer.request("GET", path, null, cookie);
    }

    private static String enc(String s) throws Exception {
        // Node ids and conditions contain "$", "|", spaces and "<", so they must be URL-encoded as
        // UTF-8.
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The getchild request of DBTreeServlet for the children of the root (value 1) of a tree. */
    private static String children(String tree, String more) throws Exception {
        // Uses the shared session; the three-argument form below lets a test ask under another
        // login.
        return children(tree, more, cookie);
    }

    private static String children(String tree, String more, String cookie) throws Exception {
        // The parent node id "$Tree_" + tree + "|||0" is the tree's root, sent with value 1, level
        // 0 and marked as the last node; more must begin with "&".
        return WebAppServer.request("GET", "/DBTreeServlet?action=getchild&parentnodeid="
                + enc("$Tree_" + tree + "|||0") + "&parentval=1&parentlevel=0&parenttext=Appframe&parentislastnode=true" + more, null, cookie);
    }

    @Test
    public void pageRendersThePageTags() throws Exception {
        String page = page();
        // Checks that the whole HTML page is there, including the error-info element of the page
        // tag.
        assertTrue(page, page.contains("<html>\n") && page.contains("id='AI_AppFrame_Error_Tag_Info'"));
        // The user element carries the logged-in staff's id, name and code.
        assertTrue(page, page.contains("<USER ID=\"AIFRAME2_LOGIN_USER\" STAFF_ID=\"1\" "
                + "STAFF_NAME=\"Test user-pagetags\" STAFF_CODE=\"pagetags\""));
        assertTrue(page, page.contains("function doUpload(){"));
        assertTrue(page, page.contains("<input id=\"startDate\" type=\"text\" value=\"2024-01-01\""));
        assertTrue(page, page.contains("<form enctype='multipart/form-data' name='uploadForm'")
                && page.contains("name='APPFRAME_TARGET_UPLOAD_PATH'  value ='/tmp/appframe2/upload'"));
        assertTrue(page, page.contains("<div id=\"outlookitemdiv\" class=\"titleitem\" style=\"width:100%\">Functions"));
        // the frames, by their templates
        assertTrue(page, page.contains("<tr><td class=\"contentframe_title\">Content</td></tr>\n"
                + "<tr><td class=\"contentframe_content\"><form id=\"contentFrame_form\""));
        assertTrue(page, page.contains("<div id=\"contractFrame\" class=\"contractframe\" isForm=\"false\" "
                + "closed=\"true\" style=\"width:600px\">"));
        assertTrue(page, page.contains("<div class=\"contractitem\">\nFolded content</div>\n<script"));
        // the rows of the dbtree tag, and its place by dbtree.vm
        assertTrue(page, page.contains("<Row ID=\"1\" Sts=\"O\"><Col Name=\"FUNC_ID\" ID=\"101\">101</Col>"
                + "<Col Name=\"PARENT_ID\" ID=\"1\">1</Col><Col Name=\"NAME\" ID=\"Staff\">Staff</Col></Row>"));
        // The dbtree tag's div carries a PK, and its row-set key is used by the refresh test
        // below.
        assertTrue(page, page.contains("<div id=\"funcRows\" class=\"dbtree\" PK=\""));
        assertTrue(page, page.contains("idColName=\"FUNC_ID\"") && page.contains("width:300px;height:400px;"));
    }

    @Test
    public void menuTreeTabsAndMessageFollowTheUser() throws Exception {
        String page = page();
        // the menu of the logged-in user (DBTreeModelMenu over the demo user manager), under the root
        String menu = TagsTest.between(page, "id=\"$Tree_menuTree\"", "</td></tr></table></div>\n");
        // Counts nodes by the " T=\"" attribute: splitting on it gives one more piece than there
        // are matches, so, for example, two nodes give three pieces.
        assertEquals(10, menu.split(" T=\"").length - 1);
        // The first child of the menu root gets the id suffix 0-0 at level 1.
        assertTrue(menu, menu.contains("id=\"$Tree_menuTree|||0-0\" I=\"1001\" "
                + "U=\"http://demo-host.example:8080/html/example/web/staff.jsp$_$null\" l=\"1\" tID=\"menuTree\" "
                + "T=\"Employee Management\""));
        // staff 1 may VIEW the desktop (SYS_STAFF_PRIVILEGE) but not DELETE: that tab is left out
        String tab = TagsTest.between(page, "<table id=\"sampleTab\"", "</table>");
        assertTrue(tab, tab.contains(">Desktop</span><span id=\"startItem_title\""));
        // A tab the user has no right to is left out of the markup entirely, not just hidden.
        assertFalse(tab, tab.contains("deleteItem"));
        assertTrue(tab, tab.contains("<iframe id=\"desktopItem\" name=\"desktopItem\" class=\"aitab_frame\" "
                + "src=\"tags.jsp\" frameborder=\"0\" style=\"width:100%;height:100%\">"));
        assertTrue(page, page.contains("<title>Page tags</title>"));
        assertTrue(page, page.contains("Welcome, Test user-pagetags: 5 functions are on your menu.</p>"));
    }

    @Test
    public void treeChildrenComeFromDBTreeServlet() throws Exception {
        String page = page();
        // Searching backwards from the funcTree element finds the nearest div with a PK before it,
        // which is the tree's container.
        String div = page.substring(page.lastIndexOf("<div PK=\"", page.indexOf("id=\"$Tree_funcTree\"")));
        String pk = TagsTest.between(div, "<div PK=\"", "\"");
        // the tree kept in the session: its root's children read on demand
        String reply = children("funcTree", "&pk=" + pk);
        // The first child gets id 0-0 under parent 0, and its attributes come from the row with id
        // 101.
        assertTrue(reply, reply.contains("<DBTreeData><DATA><![CDATA[<table height=0 border=0 cellspacing='0' "
                + "cellpadding='0' id=\"$Tree_funcTree|||0-0\" I=\"101\" U=\"/frame/staff.jsp\" l=\"1\" "
                + "tID=\"funcTree\" T=\"Staff\" pID=\"$Tree_funcTree|||0\""));
        assertTrue(reply, reply.endsWith("]]></DATA><FLAG>SUCCESS</FLAG></DBTreeData>"));
        // The root has five children in all.
        assertEquals(5, reply.split(" T=\"").length - 1);
        assertTrue(reply, reply.contains("T=\"Password\" pID=\"$Tree_funcTree|||0\" nType=\"2\" exp=\"false\" "
                + "isInit=\"false\"  fOPic=\"/jsv2/image/tree_pic/folderopen.gif\""));
        // a model with a local cache: the tree is built again from the page's parameters
        reply = children("localTree", "&isUseLocalCache=true&treeid=localTree&isMultiSelect=true&dataModel="
                + "com.ai.appframe2.web.tag.demo.FunctionTreeLocalModel");
        // With multi-select, each rebuilt node carries a checkbox; the fifth child (0-4) has value
        // 105.
        assertTrue(reply, reply.contains("<input type=\"CHECKBOX\" id=\"$Tree_localTree|||0-4_CB\" "
                + "pID=\"$Tree_localTree|||0-4\" value=\"105\" class=\"T-Checkbox\"  />"));
        // a class that is no tree model, and a tree dropped from the session: no tree
        assertTrue(children("x", "&isUseLocalCache=true&dataModel=java.lang.String").contains("<FLAG>N</FLAG>"));
        // the key of a tree kept for another session gives none
        assertTrue(children("funcTree", "&pk=" + pk, WebAppServer.login("pagetags3"))
                .contains("<DBTreeData><FLAG>N</FLAG>"));
        get("/DBTreeServlet?action=clearobj&pks=" + pk + ";");
        // clearobj takes a ";"-separated list of keys; after it, the same key finds no tree.
        assertTrue(children("funcTree", "&pk=" + pk).contains("<DBTreeData><FLAG>N</FLAG>"));
    }

    @Test
    public void dbtreeRefreshesThroughDBTreeRefreshServlet() throws Exception {
        // The row-set key of the dbtree tag funcRows, which is a separate key from the tree's own
        // PK.
        String pk = TagsTest.between(page(), "<xml id=\"funcRows_RowSetData\" PK=\"", "\"");
        // :PID is bound from the PID request parameter; FUNC_ID < 103 leaves only functions 101
        // and 102.
        String reply = get("/DBTreeRefreshServlet?action=refresh&pk=" + pk + "&condition="
                + enc("PARENT_ID = :PID AND FUNC_ID < 103") + "&PID=1");
        // The refreshed rows are numbered again from 0, unlike the page's rows, which start at 1.
        assertTrue(reply, reply.endsWith("<RowSet Name=\"SysFunction\" FullName=\"com.ai.frame.loginmgr.impl.SysFunction\">"
                + "<Row ID=\"0\" Sts=\"O\"><Col Name=\"FUNC_ID\" ID=\"101\">101</Col>"
                + "<Col Name=\"PARENT_ID\" ID=\"1\">1</Col><Col Name=\"NAME\" ID=\"Staff\">Staff</Col></Row>"
                + "<Row ID=\"1\" Sts=\"O\"><Col Name=\"FUNC_ID\" ID=\"102\">102</Col>"
                + "<Col Name=\"PARENT_ID\" ID=\"1\">1</Col><Col Name=\"NAME\" ID=\"Organizations\">Organizations</Col>"
                + "</Row></RowSet></RootInfo>"));
        // another session's request for the tree finds none
        assertTrue(WebAppServer.request("GET", "/DBTreeRefreshServlet?action=refresh&pk=" + pk, null,
                WebAppServer.login("pagetags2")).contains("Remind info.........."));
        get("/DBTreeRefreshServlet?action=clearobj&pks=" + pk);
        // After clearobj, refresh with the dropped key gives the same remind message that another
        // session gets.
        assertTrue(get("/DBTreeRefreshServlet?action=refresh&pk=" + pk).contains("Remind info.........."));
    }
}

/*
 * Checks the tags sample page and the form refresh servlet over HTTP as user tags. page(query)
 * fetches /sample/tags.jsp with the query and asserts a 200 answer. between cuts out the text
 * between two markers and is also used by the other tag tests. Grid, form, auto form and list box
 * markup is matched exactly, and DBFormRefresh is posted the FormInfo block taken from the page,
 * so its answer reflects that same form.
 */
package com.ai.appframe2.web.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.test.WebAppServer;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sample page of the tags (/sample/tags.jsp) and the form refresh (DBFormRefresh), over HTTP on the running
 * web app.
 */
public class TagsTest {
    /**
     * Session cookie of user tags, set once by logIn and sent with each request.
     */
    private static String cookie;

    @BeforeClass
    public static void logIn() throws Exception {
        cookie = WebAppServer.login("tags");
    }

    static String between(String s, String from, String to) {
        // Returns the text after the first from, up to the next to after it; between("a<b>c</b>",
        // "<b>", "</b>") is "c".
        int i = s.indexOf(from);
        // A missing from fails the test with the whole text as its message; a missing to makes
        // indexOf return -1, and substring then throws.
        assertTrue(from + " in " + s, i >= 0);
        i += from.length();
        return s.substring(i, s.indexOf(to, i));
    }

    private static String page(String query) throws Exception {
        String page = WebAppServer.request("GET", "/sample/tags.jsp" + query, null, cookie);
        // A non-200 answer fails the test with the whole page as its message.
        assertTrue(page, page.startsWith("200\n"));
        return page;
    }

    @Test
    public void gridsShowTheirColumnsAndFirstPageAndAreKeptInTheSession() throws Exception {
        String page = page("");
        String grid = between(page, "<div PK='", "</div>");
        // The grid block runs from its PK attribute to the end of its div, and the key is the text
        // before the first quote.
        long pk = Long.parseLong(grid.substring(0, grid.indexOf('\'')));
        assertTrue(grid, grid.contains("<table id=\"desktopGrid\"><tr><th name=\"DESK_PICT_ID\">Icon id</th>"
                + "<th name=\"DISP_TEXT\">Text</th><th name=\"FUNC_ID\">Function</th><th name=\"STATE\">State</th></tr>"
                + "<tr><td value=\"1\">1</td><td value=\"Staff\">Staff</td><td value=\"101\">101</td>"
                + "<td value=\"1\">In use</td></tr><tr><td value=\"2\">2</td>"));
        // Only icons 1 and 2 are on the first page, the grid's newGridPK equals the div's key, and
        // the grid manager still finds the grid under that key.
        assertTrue(grid, !grid.contains("<td value=\"3\">") && grid.contains("newGridPK='" + pk + "'"));
        assertNotNull(DBGridInterfaceManager.findDBGridInterface(pk));
        // the rows the page gives (DefaultDataModelInputData): the recent functions, most recent first
        String recent = between(page, "id='TableRowSet_ParentDiv_recentGrid'", "</table>");
        assertTrue(recent, recent.contains("<th name=\"MENU_NAME\">Name</th><th name=\"URL_ADDR\">Address</th></tr>"
                + "<tr><td value=\"Roles\">Roles</td>"));
        // Six <tr> elements, the header row among them.
        assertEquals(6, recent.split("<tr>").length - 1);
    }

    @Test
    public void formsShowTheirRowAndListBoxItsOptions() throws Exception {
        // deskId=3 makes the form show icon 3, Roles.
        String page = page("?deskId=3");
        String form = between(page, "<h3>Form</h3>", "<h3>Auto form</h3>");
        // The form carries the row's key list and the row state O.
        assertTrue(form, form.contains("<PKVALLIST><PK NAME='DESK_PICT_ID'> 3</PK></PKVALLIST><ROWSTS>O</ROWSTS>"));
        assertTrue(form, form.contains("<input type=\"text\" id=\"FormRowSet_iconForm_DISP_TEXT\" name=\"DISP_TEXT\" "
                + "value=\"Roles\" dbvalue=\"Roles\" maxlength=\"255\" style=\"width:200px;height:20px\"/>"));
        assertTrue(form, form.contains("<option value=\"1\" selected>In use</option>"));
        assertTrue(form, form.contains("<FormInfo formid=\"iconForm\""
                + " setname=\"com.ai.frame.desktopui.bo.SysUserDesktop\" editable=\"true\""
                + " conditionname=\"iconCondition\" parametersname=\"iconParams\""
                + " cols=\"DESK_PICT_ID;DISP_TEXT;STATE\""));
        // the auto form: two fields a row by the template, FUNC_ID over the whole row, STATE hidden after the table
        String auto = between(page, "<table id=\"AIDBAutoForm_iconAutoForm\"", "</textarea>");
        String[] rows = between(auto, ">", "</table>").split("</tr>");
        assertEquals(3, rows.length);
        // The first row holds the Icon and Text titles and a readonly field, and the second row
        // puts Function over colspan 3.
        assertTrue(rows[0], rows[0].contains("<td class=\"aidbautoform_title\">Icon</td>")
                && rows[0].contains("<td class=\"aidbautoform_title\">Text</td>") && rows[0].contains("readonly"));
        assertTrue(rows[1], rows[1].contains("<td class=\"aidbautoform_title\">Function</td>"
                + "<td class=\"aidbautoform_field\" colspan=\"3\">"));
        assertTrue(auto, auto.contains("id='FormRowSet_iconAutoForm_STATE_SPAN' style='display:none'"));
        String list = between(page, "<select id=\"funcList\"", "</select>");
        // The list box starts with the null option -1, "(none)", followed by the functions from
        // 101.
        assertTrue(list, list.contains("hasNull=true nullId=-1 nullText=(none) >\n<option value=\"-1\">(none)</option>"
                + "<option value=\"101\" title=\"Staff\">Staff</option>"));
        assertTrue(list, list.contains("<option value=\"105\" title=\"Password\">Password</option>"));
    }

    @Test
    public void formShowsTheDynamicSelectOfAFieldWithoutListParameters() throws Exception {
        // The text from the SysUserRecentFunc set name to the end of its HEAD must end with the
        // dynamic SELECT of DesktopState and its data source.
        String head = between(page(""), "setname=\"SysUserRecentFunc\"", "</HEAD>");
        assertTrue(head, head.endsWith("<SELECT Name=\"DesktopState\" Type=\"Dynamic\" Title=\"\" >\n"
                + "<ListDataSource ID=\"com.ai.frame.desktopui.ds.DesktopState\"/>\n</SELECT>\n"));
    }

    @Test
    public void formRefreshesItsRowAndAFieldList() throws Exception {
        // The posted body is the FormInfo text from the form's textarea on the page.
        String formInfo = between(page(""), "id='DBFormTagInfo_iconForm'>", "</textarea>");
        String refresh = "/DBFormRefresh?action=refresh&condition="
                + URLEncoder.encode("DESK_PICT_ID = :DESK_ID", "UTF-8");
        // DESK_ID binds :DESK_ID, so 2 gives icon 2, Organizations, with each field followed by
        // its display value and STATE 1 shown as In use.
        assertTrue(WebAppServer.request("POST", refresh + "&DESK_ID=2", formInfo, cookie).endsWith(
                "<CustomProperty><Property Name=\"FLAG\" Value=\"SUCCESS\"/><Property Name=\"PKVAL\" Value=\"2\"/>"
                + "<Property Name=\"STS\" Value=\"O\"/><Property Name=\"DESK_PICT_ID\" Value=\"2\"/>"
                + "<Property Name=\"DESK_PICT_ID_AIDISPLAY_VAL\" Value=\"2\"/>"
                + "<Property Name=\"DISP_TEXT\" Value=\"Organizations\"/>"
                + "<Property Name=\"DISP_TEXT_AIDISPLAY_VAL\" Value=\"Organizations\"/>"
                + "<Property Name=\"STATE\" Value=\"1\"/>"
                + "<Property Name=\"STATE_AIDISPLAY_VAL\" Value=\"In use\"/></CustomProperty>"));
        // no row: the state NN and no values
        assertTrue(WebAppServer.request("POST", refresh + "&DESK_ID=99", formInfo, cookie).contains(
                "<Property Name=\"STS\" Value=\"NN\"/><Property Name=\"DESK_PICT_ID\" Value=\"\"/>"));
        // a body that is no FormInfo block
        assertTrue(WebAppServer.request("POST", refresh, "<TableInfo>\n</TableInfo>\n", cookie).endsWith(
                "<Property Name=\"FLAG\" Value=\"ERROR_SYSTEM\"/>"
                + "<Property Name=\"MESSAGE\" Value=\"Head tag error: &lt;FormInfo\"/></CustomProperty>"));
        // refreshlist reads one field's option list, with dots written as _ in F_SETNAME and the
        // list's source in F_DSID; the answer gives the five functions in order.
        String list = WebAppServer.request("GET", "/DBFormRefresh?action=refreshlist"
                + "&F_SETNAME=com_ai_frame_desktopui_bo_SysUserDesktop&F_FIELDNAME=FUNC_ID"
                + "&F_DSID=com.ai.frame.loginmgr.ds.SysFunction&F_ISCOND=n", null, cookie);
        assertTrue(list, list.endsWith(
                "<SELECT Name=\"com.ai.frame.loginmgr.ds.SysFunction\" Title=\"Dynamic data\" >\n"
                + "<R I=\"101\" T=\"Staff\"/>\n<R I=\"102\" T=\"Organizations\"/>\n<R I=\"103\" T=\"Roles\"/>\n"
                + "<R I=\"104\" T=\"Logs\"/>\n<R I=\"105\" T=\"Password\"/>\n</SELECT>"));
    }
}

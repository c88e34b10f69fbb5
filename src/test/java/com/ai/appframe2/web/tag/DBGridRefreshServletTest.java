/*
 * Runs the grid servlet over HTTP as one logged-in user. It takes a grid's key from the sample
 * page, then pages, exports (comma-separated, tab-separated, PDF) and refreshes that grid, and it
 * posts TableInfo XML to refresh grids filled through the service, method and OBD data models. The
 * cookie is set once before any test and ties every request to one session. Requests sent under a
 * second login show that a grid key is found only in the session that made it. Each answer is the
 * status code, a newline and the body, and rows are picked out by their first cell's value
 * attribute.
 */
package com.ai.appframe2.web.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.test.WebAppServer;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The grid servlet (DBGridRefreshServlet) on the grids of the sample page and on grids posted as their
 * TableInfo, filled through each data model, over HTTP on the running web app.
 */
public class DBGridRefreshServletTest {
    /**
     * Prefix of every servlet request: the action name follows it, and any further parameters must
     * start with "&".
     */
    private static final String SERVLET = "/DBGridRefreshServlet?action=";

    /**
     * Attribute text shared by the service-backed TableInfo posts; its trailing space lets more
     * attributes follow it directly.
     */
    private static final String SV = "implservice_name=\"com.ai.appframe2.web.tag.demo.DesktopQuerySV\" ";

    /**
     * Session cookie from logIn, shared by all requests, so a grid kept by one request can be
     * found by its key in the next.
     */
    private static String cookie;

    @BeforeClass
    public static void logIn() throws Exception {
        // Runs once before any test, so every request in this class is made as user "grids".
        cookie = WebAppServer.login("grids");
    }

    private static String get(String query) throws Exception {
        return WebAppServer.request("GET", SERVLET + query, null, cookie);
    }

    /** Refreshes a grid of icons (columns DESK_PICT_ID, DISP_TEXT and the given ones) posted as its TableInfo. */
    private static String post(String query, String attrs, String cols) throws Exception {
        // attrs is pasted inside the opening tag and cols before the closing tag, so attrs must be
        // whole attributes and cols whole col elements (or empty).
        String info = "<TableInfo tableid=\"t\" setname=\"com.ai.frame.desktopui.bo.SysUserDesktop\" settype=\"SET\" "
                + attrs + ">\n<col fieldname=\"DESK_PICT_ID\"/>\n<col fieldname=\"DISP_TEXT\"/>\n" + cols
                + "</TableInfo>\n";
        // query is appended directly after "refresh", so it must be empty or begin with "&".
        return WebAppServer.request("POST", SERVLET + "refresh" + query, info, cookie);
    }

    /** The ids of the rows of a grid's table. */
    private static String ids(String answer) {
        StringBuilder ids = new StringBuilder();
        // Piece 0 is the text before the first row, so the loop starts at 1; each later piece
        // begins with that row's first-cell value.
        String[] cells = answer.split("<tr><td value=\"");
        for (int i = 1; i < cells.length; i++) {
            // Cuts each piece at the closing quote; for example rows valued 3 and 4 give "3,4",
            // and an answer with no rows gives "".
            ids.append(ids.length() == 0 ? "" : ",").append(cells[i].substring(0, cells[i].indexOf('"')));
        }
        return ids.toString();
    }

    private static String pk(String answer) {
        // The key that the refresh answer gives the grid for later turnpage requests; it is "-1"
        // when the grid is not kept for paging.
        return TagsTest.between(answer, "newGridPK='", "'");
    }

    @Test
    public void turnsPagesExportsAndRefreshesTheSampleGrid() throws Exception {
        String page = WebAppServer.request("GET", "/sample/tags.jsp", null, cookie);
        String pk = TagsTest.between(page, "<div PK='", "'");
        // Page 2 holds rows 3 and 4 of the four, so the sample grid has two rows a page.
        assertEquals("3,4", ids(get("turnpage&pageindex=2&pk=" + pk)));
        // another session's request for the grid finds none
        assertTrue(WebAppServer.request("GET", SERVLET + "turnpage&pageindex=2&pk=" + pk, null,
                WebAppServer.login("grids2")).contains("<Property Name=\"Flag\" Value=\"N\"/>"));
        // toexcel with a pageindex exports only that page, with a header row; totxt without one
        // exports all four rows, tab-separated.
        assertEquals("200\nIcon id,Text,Function,State\n3,Roles,103,In use\n4,Logs,104,Removed\n",
                get("toexcel&pageindex=2&pk=" + pk));
        assertEquals("200\nIcon id\tText\tFunction\tState\n1\tStaff\t101\tIn use\n2\tOrganizations\t102\tIn use\n"
                + "3\tRoles\t103\tIn use\n4\tLogs\t104\tRemoved\n", get("totxt&pk=" + pk));
        // one page left: the grid leaves the paging cache and is kept for its export only
        String refreshed = get("refresh&pk=" + pk + "&condition=" + URLEncoder.encode("STATE = 0", "UTF-8"));
        assertEquals("4", ids(refreshed));
        // A "-1" key and the lookup below show that the grid left the cache once its filtered
        // result fit on one page.
        assertEquals("-1", pk(refreshed));
        assertNull(DBGridInterfaceManager.findDBGridInterface(Long.parseLong(pk)));
        // The export keeps a separate key, which still serves the one filtered row.
        String excelPk = TagsTest.between(refreshed, "excelOutputPK='", "'");
        assertTrue(get("toexcel&pk=" + excelPk).endsWith("\n4,Logs,104,Removed\n"));
        // The old key now fails with flag N and the servlet's remind message.
        assertTrue(get("turnpage&pageindex=2&pk=" + pk).endsWith(
                "<CustomProperty><Property Name=\"Flag\" Value=\"N\"/>"
                + "<Property Name=\"MESSAGE\" Value=\"Remind info..........\"/></CustomProperty>"));
    }

    /** The text of the first page of the PDF that the servlet answers. */
    private static String pdf(String query) throws Exception {
        // Reads the raw stream, because the PDF is binary and cannot go through the string form of
        // request.
        PdfReader reader = new PdfReader(WebAppServer.open("GET", SERVLET + query, null, cookie).getInputStream());
        return PdfTextExtractor.getTextFromPage(reader, 1);
    }

    @Test
    public void exportsTheSampleGridAsPdf() throws Exception {
        String pk = TagsTest.between(WebAppServer.request("GET", "/sample/tags.jsp", null, cookie), "<div PK='", "'");
        // Spaces in the extracted text stand for the cell breaks; with pageindex only that page's
        // rows appear, without it all four.
        assertEquals("Icon id Text Function State\n3 Roles 103 In use\n4 Logs 104 Removed",
                pdf("topdf&pageindex=2&pk=" + pk));
        assertEquals("Icon id Text Function State\n1 Staff 101 In use\n2 Organizations 102 In use\n"
                + "3 Roles 103 In use\n4 Logs 104 Removed", pdf("topdf&pk=" + pk));
    }

    @Test
    public void refreshesTheSimpleGridOfTheSamplePageWithACondition() throws Exception {
        String page = WebAppServer.request("GET", "/sample/tags.jsp", null, cookie);
        // The sample page holds the simple grid's TableInfo and its condition in two textareas;
        // the first one's own attributes are cut at its first '>', and the condition text is added
        // to form the POST body.
        String info = TagsTest.between(page, "id='TableTagInfo_recentSimpleGrid'", "</textarea>");
        String body = info.substring(info.indexOf('>') + 1)
                + TagsTest.between(page, "id='TableTagCondition_recentSimpleGrid'>", "</textarea>");
        // For this grid the first cell holds the name, so the rows come back as names rather than
        // ids.
        assertEquals("Roles,Logs", ids(WebAppServer.request("POST", SERVLET + "refresh&isSTable=true&condition="
                + URLEncoder.encode("NUMBER=2", "UTF-8"), body, cookie)));
    }

    @Test
    public void gridsFilledThroughTheServiceAndOBDModels() throws Exception {
        // STATE=1 goes in as a request parameter for the byState condition, and the service's
        // query and count methods give the three icons in use.
        String action = post("&STATE=1", "tablemodel=\"com.ai.appframe2.web.datamodel.ActionModelForService\" "
                + "conditionname=\"byState\" parametersname=\"com.ai.appframe2.web.tag.demo.DemoGridAction\" " + SV
                + "implservice_querymethod=\"query\" implservice_countmethod=\"count\"", "");
        assertEquals("1,2,3", ids(action));
        // The method-model signatures take the condition's USER_ID and STATE by name, plus
        // $STARTROWINDEX and $ENDROWINDEX. With pagesize 2, the three rows split into 1,2 and then
        // 3.
        String method = post("&condition=" + URLEncoder.encode("USER_ID=1&STATE=1", "UTF-8"),
                "tablemodel=\"com.ai.appframe2.web.datamodel.MethodModelForService\" pagesize=\"2\" " + SV
                + "implservice_querymethod=\"getIcons(long USER_ID, long STATE, int $STARTROWINDEX,"
                + " int $ENDROWINDEX)\" "
                + "implservice_countmethod=\"countIcons(long USER_ID, long STATE)\"", "");
        assertEquals("1,2", ids(method));
        assertEquals("3", ids(get("turnpage&pageindex=2&pk=" + pk(method))));
        // The OBD model splits the same three rows over two pages.
        String obd = post("", "tablemodel=\"com.ai.appframe2.web.obd.OBDDataModel\" pagesize=\"2\" "
                + "conditionname=\"inUse\" " + "parametersname=\"com.ai.appframe2.web.tag.demo.DemoOBDAction\"", "");
        assertEquals("1,2", ids(obd));
        assertEquals("3", ids(get("turnpage&pageindex=2&pk=" + pk(obd))));
    }

    @Test
    public void dataPermissionRestrictsRowsAndColumns() throws Exception {
        // The mo and modealtype attributes turn on the permission check, and the operator added in
        // each post picks the right that is checked.
        String attrs = "tablemodel=\"com.ai.appframe2.web.datamodel.ActionModelForService\" conditionname=\"byState\" "
                + "parametersname=\"com.ai.appframe2.web.tag.demo.DemoGridAction\" " + SV
                + "implservice_querymethod=\"query\" implservice_countmethod=\"count\" mo=\"DESKTOP\" "
                + "modealtype=\"hidden\" ";
        // STATE is added as a column so that the answer shows whether it is hidden.
        String cols = "<col fieldname=\"STATE\"/>\n";
        // staff 1 may VIEW the icons in use (STATE = 1), without their state
        assertEquals("1,2,3", ids(post("&STATE=1", attrs + "operator=\"VIEW\"", cols)));
        String removed = post("&STATE=0", attrs + "operator=\"VIEW\"", cols);
        assertEquals("", ids(removed));
        // With STATE=0 no rows come back, and the STATE column is reported as not visible.
        assertTrue(removed, removed.contains("<col fieldname='STATE' visible='false' />"));
        // DELETE is refused outright: the answer ends with an error flag and a message naming the
        // user, the operator and the object.
        assertTrue(post("&STATE=1", attrs + "operator=\"DELETE\"", cols).endsWith(
                "<Property Name=\"FLAG\" Value=\"ERROR_SYSTEM\"/>"
                + "<Property Name=\"MESSAGE\" Value=\"User grids has no permission DELETE on DESKTOP\"/>"
                + "</CustomProperty>"));
    }
}

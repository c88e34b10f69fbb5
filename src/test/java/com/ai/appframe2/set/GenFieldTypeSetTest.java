/*
 * Renders user 1's desktop icons (four rows) through the GenFieldTypeSet of SysUserDesktop in
 * several formats. These are RowSetXml, an HTML table, AIExcelWriter output, tab-separated text,
 * and Excel XML merged from a Velocity template. STATE shows the text of its code unless the call
 * asks for values, and a map can replace a column's title. icons() reads the rows again for each
 * rendering, and the same two columns are passed to every export.
 */
package com.ai.appframe2.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.junit.Test;
import org.w3c.dom.Document;

import com.ai.appframe2.common.AIDataBase;
import com.ai.appframe2.common.GenFieldTypeSet;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.util.AIExcelWriter;
import com.ai.appframe2.web.RowSetXml.RootInfo;
import com.ai.appframe2.web.RowSetXml.RowInterface;
import com.ai.frame.desktopui.bo.SysUserDesktopEngine;

/**
 * The desktop icons of user 1 (BO SysUserDesktop, sample rows of appframe.sql) rendered by the fields of the set
 * com.ai.frame.desktopui.bo.SysUserDesktop: STATE shows the text of its code (list data source DesktopState).
 */
public class GenFieldTypeSetTest
{
    /**
     * Columns passed to the table and to each export, in output order.
     */
    private static final String[] COLS = {"DISP_TEXT", "STATE"};

    private static AIDataBase[] icons() throws Exception
    {
        // Ordered by DESK_PICT_ID, so "Staff" is the first row and "Logs" the last.
        return SysUserDesktopEngine.getBeans("USER_ID = 1 AND DOMAIN_ID = 1 ORDER BY DESK_PICT_ID", new HashMap());
    }

    private static GenFieldTypeSet desktopSet()
    {
        return SessionManager.getSetFactory().getGenFieldTypeSet("com.ai.frame.desktopui.bo.SysUserDesktop");
    }

    @Test
    public void rowsOfABoAsRowSetXmlAndAsHtmlTable() throws Exception
    {
        StringWriter xml = new StringWriter();
        desktopSet().toString(xml, icons(), null);
        // The written XML is parsed back with the RowSetXml binding so that values and texts can
        // be checked apart.
        RowInterface[] rows = RootInfo.unmarshal(new StringReader(xml.toString())).getRowSet(0).getRows();
        assertEquals(4, rows.length);
        assertEquals("Logs", rows[3].getColValue("DISP_TEXT"));
        assertEquals("0", rows[3].getColValue("STATE"));
        // The stored code "0" is shown as the text "Removed" from DesktopState.
        assertEquals("Removed", rows[3].getColText("STATE"));
        assertEquals("104", rows[3].getColText("FUNC_ID"));
        // Without rows, toString gives only an empty RowSet holding the set's short and full
        // names.
        assertEquals("<RootInfo><RowSet Name=\"SysUserDesktop\" FullName=\"com.ai.frame.desktopui.bo.SysUserDesktop\">"
                + "</RowSet></RootInfo>", desktopSet().toString());

        StringWriter html = new StringWriter();
        desktopSet().getRowSetAsHTMLTableStr(html, null, icons(), COLS);
        // Header cells use the field titles; each cell holds the code in its value attribute and
        // the text as its content.
        assertTrue(html.toString(), html.toString().startsWith("<table><tr><th name=\"DISP_TEXT\">Text</th>"
                + "<th name=\"STATE\">State</th></tr><tr><td value=\"Staff\">Staff</td><td value=\"1\">In use</td></tr>"));
        assertTrue(html.toString().endsWith("<tr><td value=\"Logs\">Logs</td><td value=\"0\">Removed</td></tr></table>"));
        // the fields shown by a grid: those of the set that are visible in grids, or those asked for
        assertEquals("[FUNC_ID, DISP_TEXT, STATE]", desktopSet().getShowCols(null, null).toString());
        assertEquals("[STATE]", desktopSet().getShowCols(null, new String[] {"state", "NO_SUCH"}).toString());
    }

    @Test
    public void rowsExportedAsXlsAndTxt() throws Exception
    {
        HashMap titles = new HashMap();
        // Only STATE's title is replaced; DISP_TEXT keeps its own title, "Text".
        titles.put("STATE", "Icon state");
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        AIExcelWriter excel = new AIExcelWriter(xls, "xls");
        desktopSet().getRowSetAsExcelBinary(excel, null, AIResultFactory.getInstance(icons()), COLS, titles, null);
        excel.save();
        // Here the writer's bytes read as UTF-8 tab-separated lines: one title line, then one line
        // per row.
        assertEquals("Text\tIcon state\nStaff\tIn use\nOrganizations\tIn use\nRoles\tIn use\nLogs\tRemoved\n",
                xls.toString("UTF-8"));
        // the values instead of the texts
        xls.reset();
        excel = new AIExcelWriter(xls, "xls");
        // Rows can also be passed as the plain array; the final 1 gives the stored codes instead
        // of the texts, and with no title map STATE keeps "State".
        desktopSet().getRowSetAsExcelBinary(excel, null, icons(), COLS, null, null, 1);
        excel.save();
        assertTrue(xls.toString("UTF-8").startsWith("Text\tState\nStaff\t1\n"));

        StringWriter txt = new StringWriter();
        desktopSet().getRowSetAsTXT(txt, null, AIResultFactory.getInstance(icons()), COLS, null, null, false);
        // The text output has no title line, only the four rows.
        assertEquals("Staff\tIn use\nOrganizations\tIn use\nRoles\tIn use\nLogs\tRemoved\n", txt.toString());

        // Excel XML: the head of template/export/VMXls.vm, a worksheet, the end (as web.tag.DBGridImpl writes it)
        Properties p = new Properties();
        p.put("resource.loader", "class");
        // Velocity is set to load templates from the classpath.
        p.put("class.resource.loader.class", ClasspathResourceLoader.class.getName());
        StringWriter vm = new StringWriter();
        // Merging with an empty context writes the workbook head; the export then adds a
        // worksheet, and the closing tag is written by hand so the whole can be parsed.
        new VelocityEngine(p).getTemplate("template/export/VMXls.vm", "UTF-8").merge(new VelocityContext(), vm);
        desktopSet().getRowSetAsExcelByVM(vm, null, AIResultFactory.getInstance(icons()), COLS, titles, null, true);
        vm.write("</Workbook>");
        assertTrue(vm.toString().startsWith("<?xml"));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document book = factory.newDocumentBuilder().parse(new ByteArrayInputStream(vm.toString().getBytes("UTF-8")));
        // Five rows: one title row and four data rows.
        assertEquals(5, book.getElementsByTagNameNS("urn:schemas-microsoft-com:office:spreadsheet", "Row").getLength());
        // With two Data cells per row, item 1 is the second title, "Icon state".
        assertEquals("Icon state", book.getElementsByTagNameNS("urn:schemas-microsoft-com:office:spreadsheet", "Data")
                .item(1).getTextContent());
        // Item 9 is the last of the ten Data cells: the state of "Logs".
        assertEquals("Removed", book.getElementsByTagNameNS("urn:schemas-microsoft-com:office:spreadsheet", "Data")
                .item(9).getTextContent());
    }
}

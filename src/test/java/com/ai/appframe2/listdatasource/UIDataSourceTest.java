/*
 * Asks SessionManager's list data source factory for list box markup and compares it with fixed
 * text built from the sample rows. getStaticOutput loads the options immediately and writes them
 * as R elements inside a SELECT named by its second argument. getDynamicOutput instead writes a
 * ListDataSource element with its ListParameter elements, so the options can be loaded later. The
 * last test reaches the same output through GenFieldTypeSetImpl.getHeaderString, which writes one
 * FIELD per column and one SELECT per list box, and returns the box name for each field.
 */
package com.ai.appframe2.listdatasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.HashMap;

import org.junit.Test;

import com.ai.appframe2.common.ListDataSourceFactory;
import com.ai.appframe2.common.ListSourcePara;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.set.GenFieldTypeSetImpl;

/**
 * The options of the list data sources (.ds) of each kind, over the sample rows of appframe.sql: loaded now
 * (static) or described for loading later (dynamic).
 */
public class UIDataSourceTest
{
    /**
     * A single factory for all tests, taken once when the class loads.
     */
    private static final ListDataSourceFactory FACTORY = SessionManager.getListSrcFactory();

    /**
     * Reads the arguments as name, value pairs, e.g. params("A", "1", "B", "2") gives {A=1, B=2};
     * an odd count throws ArrayIndexOutOfBoundsException on the last name.
     */
    private static HashMap params(String... nameValues)
    {
        HashMap map = new HashMap();
        for (int i = 0; i < nameValues.length; i += 2)
            map.put(nameValues[i], nameValues[i + 1]);
        return map;
    }

    private static String options(String ds, HashMap params) throws Exception
    {
        // Writes a box named L with no title; false leaves out the empty first option, which the
        // STATIC case below turns on with true.
        return FACTORY.getStaticOutput(ds, "L", null, params, false, null, null);
    }

    @Test
    public void optionsOfEachKindOfListDataSource() throws Exception
    {
        // BODATA: the functions under function 1, from BO SysFunction
        assertEquals("<SELECT Name=\"L\" >\n<R I=\"101\" T=\"Staff\"/>\n<R I=\"102\" T=\"Organizations\"/>\n"
                + "<R I=\"103\" T=\"Roles\"/>\n<R I=\"104\" T=\"Logs\"/>\n<R I=\"105\" T=\"Password\"/>\n</SELECT>",
                options("com.ai.frame.loginmgr.ds.SysFunction", params("PARENT_ID", "1")));
        // SQLDATA: the functions of level 1
        assertEquals("<SELECT Name=\"L\" >\n<R I=\"1\" T=\"Appframe\"/>\n</SELECT>",
                options("com.ai.frame.loginmgr.ds.SysFunctionLevel", params("FUNC_LEVEL", "1")));
        // STATIC, with an empty option first
        assertEquals("<SELECT Name=\"S\" Title=\"State\" >\n<R I=\"\" T=\" \"/>\n<R I=\"1\" T=\"In use\"/>\n"
                + "<R I=\"0\" T=\"Removed\"/>\n</SELECT>",
                FACTORY.getStaticOutput("com.ai.frame.desktopui.ds.DesktopState", "S", "State", null, true, null, null));
        // FUNCTION: the three functions user 1 used last
        assertEquals("<SELECT Name=\"L\" >\n<R I=\"103\" T=\"Roles\"/>\n<R I=\"104\" T=\"Logs\"/>\n"
                + "<R I=\"102\" T=\"Organizations\"/>\n</SELECT>",
                options("com.ai.frame.desktopui.ds.RecentFunc", params("DOMAIN_ID", "1", "USER_ID", "1", "NUMBER", "3")));
        // SERVICE: the icons in use on the desktop of user 1
        assertEquals("<SELECT Name=\"L\" >\n<R I=\"101\" T=\"Staff\"/>\n<R I=\"102\" T=\"Organizations\"/>\n"
                + "<R I=\"103\" T=\"Roles\"/>\n</SELECT>",
                options("com.ai.frame.desktopui.ds.DesktopFunc", params("DOMAIN_ID", "1", "USER_ID", "1")));

        // as HTML options (AIListBoxTag)
        StringWriter html = new StringWriter();
        // Writes HTML option elements to the writer instead of returning text; with false no empty
        // option comes first.
        FACTORY.getStaticOutputOptions(html, "com.ai.frame.desktopui.ds.DesktopState", null, false, null, null);
        assertEquals("<option value=\"1\" title=\"In use\">In use</option>\n"
                + "<option value=\"0\" title=\"Removed\">Removed</option>\n", html.toString());
        // The value attribute of the SysFunction source is the column FUNC_ID.
        assertEquals("FUNC_ID", FACTORY.getListDataSource("com.ai.frame.loginmgr.ds.SysFunction").getValueAttr());
    }

    @Test
    public void dynamicListBoxIsDescribedForLoadingLater() throws Exception
    {
        // "Y" produces NullFlag="Y" NullID="" in the output, and the ListSourcePara becomes a
        // ListParameter of type Const with value 1.
        assertEquals("<SELECT Name=\"F\" Type=\"Dynamic\" Title=\"Function\" >\n"
                + "<ListDataSource ID=\"com.ai.frame.loginmgr.ds.SysFunction\" NullFlag=\"Y\" NullID=\"\"/>\n"
                + "<ListParameter Name=\"PARENT_ID\" Type=\"Const\" Value=\"1\"/>\n</SELECT>\n",
                FACTORY.getDynamicOutput("com.ai.frame.loginmgr.ds.SysFunction", "Y", null, "F", "Function",
                        new ListSourcePara[] {new ListSourcePara("PARENT_ID", "Const", "1")}));

        // the list boxes of the fields of a set: FUNC_ID dynamic, STATE static
        GenFieldTypeSetImpl set = new GenFieldTypeSetImpl("com.ai.frame.desktopui.bo.SysUserDesktop");
        StringWriter head = new StringWriter();
        // Writes the header into head and returns a map from field name to box name; each box name
        // is the last part of the source id, e.g. com.ai.frame.loginmgr.ds.SysFunction gives
        // SysFunction.
        HashMap boxes = set.getHeaderString(head, new String[] {"FUNC_ID", "STATE"});
        assertEquals("SysFunction", boxes.get("FUNC_ID"));
        assertEquals("DesktopState", boxes.get("STATE"));
        // The header text is also passed as the failure message, so a failing check shows the
        // whole output.
        assertTrue(head.toString(), head.toString().startsWith("<HEAD><FIELD COLNAME=\"FUNC_ID\" ALIAS=\"Function\""
                + " NULLABLE=\"1\" DEFAULTVALUE=\"\" DATATYPE=\"Long\" LENGTH=\"12\" PRECISION=\"0\" EDITTYPE=\"DBListBox\""
                + " READONLY=\"0\" DS=\"SysFunction\"/>"));
        // The dynamic box written for a field has an empty title and no NullFlag.
        assertTrue(head.toString(), head.toString().contains("<SELECT Name=\"SysFunction\" Type=\"Dynamic\" Title=\"\" >\n"
                + "<ListDataSource ID=\"com.ai.frame.loginmgr.ds.SysFunction\"/>\n"
                + "<ListParameter Name=\"PARENT_ID\" Type=\"Const\" Value=\"1\"/>\n</SELECT>\n"));
        // STATE's box is static and comes last, just before </HEAD>.
        assertTrue(head.toString(), head.toString().endsWith("<SELECT Name=\"DesktopState\" Title=\"\" >\n<R I=\"1\" T=\"In use\"/>\n"
                + "<R I=\"0\" T=\"Removed\"/>\n</SELECT></HEAD>"));
    }
}

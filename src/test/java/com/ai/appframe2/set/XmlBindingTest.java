/*
 * Reads framework XML files into their generated element classes and writes them back. It covers
 * .set files through ROOTINFO, list data sources through UIDataSrc, TypeCollection, and the
 * RowSetXml and OpExecuteStyleXml request bodies. write marshals a root and serializes it with
 * Borland's XmlUtil, using a two-space indent and a given encoding. Writing a parsed copy a second
 * time shows that the output is stable. Bad or null input gives a null root rather than an
 * exception.
 */
package com.ai.appframe2.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;

import org.junit.Test;

import com.ai.appframe2.listdatasource.xml.UIDataSrc;
import com.ai.appframe2.set.FieldTypeSetXml.Field;
import com.ai.appframe2.set.FieldTypeSetXml.FieldTypeSet;
import com.ai.appframe2.set.FieldTypeSetXml.ROOTINFO;
import com.ai.appframe2.set.TypeCollection.TypeCollection;
import com.ai.appframe2.web.OpExecuteStyleXml.OpInterface;
import com.ai.appframe2.web.RowSetXml.RowInterface;
import com.borland.xml.toolkit.Outputter;
import com.borland.xml.toolkit.XmlUtil;

/**
 * XML files of each kind parsed into their element classes and written back.
 */
public class XmlBindingTest
{
    private static URL resource(String name)
    {
        // Resolved through this class's loader; the result is null when the resource is missing.
        return XmlBindingTest.class.getClassLoader().getResource(name);
    }

    private static byte[] write(ROOTINFO root, String encoding) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Two-space indent, with the encoding that the output declares and is written in.
        XmlUtil.writeDocument(out, root.marshal(), "", "", new Outputter("  ", encoding));
        return out.toByteArray();
    }

    @Test
    public void setFileIsReadAndWrittenBackWithNothingLost() throws Exception
    {
        ROOTINFO root = ROOTINFO.unmarshal(resource("com/ai/appframe2/test/xml/Staff.set"));
        FieldTypeSet set = root.getFieldTypeSet();
        assertEquals("员工", set.getTitle());
        assertEquals(2, set.getFieldList().getFieldCount());
        Field key = set.getFieldList().getField(0);
        assertEquals("STAFF_ID", key.getNameText());
        assertEquals("java.lang.Long", key.getDataType().getJavaDataType());
        Field state = set.getFieldList().getField(1);
        // The "&amp;" entity in the file is decoded to "&".
        assertEquals("状态 & 标志", state.getTitleText());
        assertEquals("0", state.getEditType().getUnCheckValue());
        assertEquals("KIND", state.getListDataSource().getListParameter(0).getLSPName());
        assertEquals("1", state.getDefaultValue().getID());
        assertEquals("有效", state.getDefaultValueText());
        assertEquals("true", set.getOpList().getOp(0).getIsEnable());
        // an absent attribute reads as null and is not written
        assertNull(state.getIsEnabled());
        assertNull(state.getListDataSource().getNullID());

        String first = new String(write(root, "UTF-8"), "UTF-8");
        assertTrue(first.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        // Eight spaces put Name four levels deep.
        assertTrue(first.contains("\n        <Name>STAFF_ID</Name>\n"));
        // Comments in the source file survive the round trip.
        assertTrue(first.contains("<!-- the key -->"));
        assertTrue(first.contains("<Title>状态 &amp; 标志</Title>"));
        // NullID is absent in the source, so it is left out of the output.
        assertFalse(first.contains("NullID"));
        ROOTINFO again = ROOTINFO.unmarshal(new StringReader(first));
        assertEquals("STAFF_ID", again.getFieldTypeSet().getFieldList().getField(0).getNameText());
        // Writing the parsed output again gives the same text.
        assertEquals(first, new String(write(again, "UTF-8"), "UTF-8"));
    }

    @Test
    public void declaredEncodingIsHonoured() throws Exception
    {
        ROOTINFO root = ROOTINFO.unmarshal(resource("com/ai/appframe2/test/xml/Staff.set"));
        // The document is written in GB2312 and declares GB2312.
        byte[] gb = write(root, "GB2312");
        String text = new String(gb, "GB2312");
        assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"GB2312\"?>"));
        assertTrue(text.contains("Title=\"员工\""));
        // Parsing the raw bytes uses the declared encoding to recover the Chinese title.
        assertEquals("员工", ROOTINFO.unmarshal(new ByteArrayInputStream(gb)).getFieldTypeSet().getTitle());

        // a GB2312 list data source file, with the newlines of its CDATA kept
        UIDataSrc ds = UIDataSrc.unmarshal(resource("com/ai/appframe2/test/xml/State.ds"));
        assertEquals("test.xml.State", ds.getNameText());
        assertEquals("SelectTable", ds.getDisType());
        // An absent attribute reads as null here too.
        assertNull(ds.getType());
        assertEquals("SQLDATA", ds.getDataSet().getSetType());
        // The newline inside the CDATA SQL is kept.
        assertEquals("select CODE, NAME\nfrom STATE where KIND = :KIND", ds.getDataSet().getSqlStringText());
        assertEquals("种类", ds.getParameter(0).getRemark());
    }

    @Test
    public void typeCollectionMapsDataTypesToJavaTypes()
    {
        TypeCollection types = TypeCollection.unmarshal(resource("com/ai/appframe2/set/TypeCollection.type"));
        assertEquals("DBEdit", types.getFieldEditTypes().getFEditType(0).getText());
        String javaType = null;
        // Looks for the data type whose text is "DateTime"; the last match wins, and javaType
        // stays null if there is none.
        for (int i = 0; i < types.getDataTypes().getDTypeCount(); i++)
        {
            if (types.getDataTypes().getDType(i).getText().equals("DateTime"))
            {
                javaType = types.getDataTypes().getDType(i).getJavaDataType();
            }
        }
        assertEquals("java.sql.Timestamp", javaType);
    }

    @Test
    public void requestsAreDecodedFromText()
    {
        // Fully qualified because both RowSetXml and OpExecuteStyleXml have a class named
        // RootInfo.
        com.ai.appframe2.web.RowSetXml.RootInfo rows = com.ai.appframe2.web.RowSetXml.RootInfo.unmarshal(new StringReader(
            "<RootInfo><RowSet Name=\"staff\"><Row ID=\"7\" Sts=\"U\">"
                + "<Col Name=\"STATE\" ID=\"2\" OldID=\"1\"/><Col Name=\"NAME\" OldID=\"Li\"/></Row></RowSet></RootInfo>"));
        RowInterface row = rows.getRowSet("staff").getRows()[0];
        // Sts="U" is read as STS_UPDATE.
        assertEquals(RowInterface.STS_UPDATE, row.getSts());
        // STATE has both attributes and gives ID "2", not OldID "1".
        assertEquals("2", row.getColValue("STATE"));
        // NAME has only OldID, and its value falls back to that.
        assertEquals("Li", row.getColValue("NAME"));

        com.ai.appframe2.web.OpExecuteStyleXml.RootInfo ops = com.ai.appframe2.web.OpExecuteStyleXml.RootInfo.unmarshal(
            new StringReader("<RootInfo><Op ID=\"1\" Name=\"save\" RowSetName=\"staff\"><Parameter Name=\"A\" Value=\"x\"/></Op></RootInfo>"));
        OpInterface op = ops.getOp(0);
        assertEquals("save", op.getName());
        assertEquals("staff", op.getRowSetName());
        assertEquals("x", op.getParameters()[0].getValue());
    }

    @Test
    public void parseFailureGivesNullRoot()
    {
        // An unterminated document, a null reader, a null URL and a missing file path each give
        // null.
        assertNull(ROOTINFO.unmarshal(new StringReader("<ROOTINFO><FieldTypeSet>")));
        assertNull(ROOTINFO.unmarshal((Reader) null));
        assertNull(TypeCollection.unmarshal((URL) null));
        assertNull(UIDataSrc.unmarshal("no/such/file.ds"));
    }
}

/*
 * Covers field-type sets in three forms: a .set file loaded by BO name from the classpath, a set
 * and the BO-to-set mappings edited, saved and read back, and a set built in code with AutoSet
 * through a method named to FieldTypeSetDBFactory. The editing tests repoint a static location at
 * a fresh temporary directory (ResourceLoader's root dir or FieldTypeSetDBFactory.XML_CONFIG_PATH)
 * and restore it in finally, because other tests share these statics. The factory caches sets, so
 * a test clears its set before a read that must come from the saved file.
 */
package com.ai.appframe2.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.util.ResourceLoader;
import com.ai.appframe2.web.tag.AutoSet;

/**
 * Field-type sets: read at run time from the classpath, edited and saved at design time, built in code.
 */
public class FieldTypeSetTest
{
    /**
     * The file of a set sits at its name with dots made into slashes plus .set, as the failure
     * message for com/ai/frame/NoSuchSet.set shows.
     */
    private static final String RECENT = "com.ai.frame.desktopui.bo.SysUserRecentFunc";

    @Test
    public void setLoadedByNameAtRunTimeGivesItsFieldsAndOperators() throws Exception
    {
        FieldTypeSetDB set = FieldTypeSetDBFactory.getFieldTypeSet(RECENT, true);
        assertEquals("SysUserRecentFunc", set.getName());
        assertEquals(RECENT, set.getBOName());
        assertEquals(5, set.getFieldCount());
        // The lookup uses lowercase menu_id while the field list gives uppercase names such as
        // STATE_DATE, so getField matches without exact case.
        FieldTypeDB key = set.getField("menu_id");
        assertTrue(key.getIsPk());
        assertFalse(key.getIsNull());
        assertEquals("Function", key.getTitle());
        assertEquals("R", key.getAuthority());
        assertEquals("DBEdit", key.getDefaultEditType().getName());
        assertEquals("Long", key.getDataType().getName());
        // the Java type comes from TypeCollection.type when the set does not give it
        assertEquals("java.lang.Long", key.getDataType().getJavaDataType());
        assertEquals("STATE_DATE", set.getFieldList()[3].getName());
        assertEquals("updateUserRecentFunc", set.getOperatorList()[0].getName());
        assertTrue(set.getOperatorList()[0].getIsEnabled());
        // cached: by name and by alias
        assertSame(set, FieldTypeSetDBFactory.getFieldTypeSetByAlias(RECENT.replace('.', '_')));
        try {
            FieldTypeSetDBFactory.getFieldTypeSet("com.ai.frame.NoSuchSet", true);
            fail();
        } catch (AIException ex) {
            // A missing set raises AIException naming the resource path that was searched.
            assertTrue(ex.getMessage().contains("com/ai/frame/NoSuchSet.set"));
        }
    }

    @Test
    public void setEditedAndSavedIsReadBack() throws Exception
    {
        File root = Files.createTempDirectory("sets").toFile();
        // The current root is read before the redirect so finally can put it back.
        File oldRoot = new ResourceLoader("", "set").getRootFile();
        ResourceLoader.setRootDir(root);
        try {
            // A set that has no file yet comes back with no fields rather than failing.
            FieldTypeSetDBImpl set = FieldTypeSetDBFactory.getFieldTypeSetImpl("test.edit.Staff", "test.bo.Staff");
            assertEquals(0, set.getFieldCount());
            FieldTypeDBImpl field = new FieldTypeDBImpl(null);
            field.setName("STATE");
            field.setBOAttrName("STATE");
            field.setTitle("State");
            field.setWidth("80");
            field.setDataType("Long", "2", "0");
            field.setDefaultEditType("DBListBox");
            field.setListDataSource(new ListDataSourceDBImpl("com.ai.frame.desktopui.ds.DesktopState", false, false));
            assertTrue(set.addField(field));
            // Adding the same field again returns false and leaves the count at 1.
            assertFalse(set.addField(field));
            set.setTitle("Staff");
            assertTrue(set.saveToFile());

            // Dropping the cached set makes the next getFieldTypeSetImpl read the file that
            // saveToFile wrote.
            FieldTypeSetDBFactory.clearFieldTypeSet("test.edit.Staff");
            FieldTypeSetDB read = FieldTypeSetDBFactory.getFieldTypeSetImpl("test.edit.Staff", "test.bo.Staff");
            // The package part of the set name becomes directories under the new root:
            // test.edit.Staff is stored as test/edit/Staff.set.
            assertEquals(new File(root, "test/edit/Staff.set").getPath(), ((FieldTypeSetDBImpl) read).getm_fileName());
            assertEquals("Staff", read.getTitle());
            assertEquals("test.bo.Staff", read.getBOName());
            assertEquals(1, read.getFieldCount());
            assertEquals("State", read.getField("STATE").getTitle());
            assertEquals("80", read.getField("STATE").getWidth());
            // The second value given to setDataType, "2", comes back as the maximum length.
            assertEquals("2", read.getField("STATE").getDataType().getMaxLength());
            assertEquals("DBListBox", read.getField("STATE").getDefaultEditType().getName());
            assertEquals("com.ai.frame.desktopui.ds.DesktopState", read.getField("STATE").getListDataSource().getName());
        } finally {
            ResourceLoader.setRootDir(oldRoot);
            FieldTypeSetDBFactory.clearFieldTypeSet("test.edit.Staff");
        }
    }

    @Test
    public void boToSetMappingsEditedAndSavedAreReadBack() throws Exception
    {
        File dir = Files.createTempDirectory("mappings").toFile();
        String oldPath = FieldTypeSetDBFactory.XML_CONFIG_PATH;
        // The trailing separator is kept because save writes its file directly under this path.
        FieldTypeSetDBFactory.XML_CONFIG_PATH = dir.getPath() + File.separator;
        try {
            BOFieldMappImpl mappings = new BOFieldMappImpl(
                    new File(getClass().getClassLoader().getResource("BOFieldMAPPINGS.xml").toURI()).getPath());
            assertEquals(2, mappings.getBOMappingsCount());
            // A BO that is already mapped is refused. The new BO is added and RecentFunc is
            // removed, so the count goes 2 + 1 - 1 and stays 2.
            assertFalse(mappings.addBOMappings("com.ai.frame.desktopui.bo.SysUserDesktop", "Other.set"));
            assertTrue(mappings.addBOMappings("com.ai.frame.loginmgr.impl.SysFunction", "SysFunction.set"));
            assertTrue(mappings.removeBOMappings("com.ai.frame.desktopui.bo.SysUserRecentFunc", true));
            assertTrue(mappings.save());

            BOFieldMappImpl read = new BOFieldMappImpl(new File(dir, "BOFieldMAPPINGS.xml").getPath());
            assertEquals(2, read.getBOMappingsCount());
            assertEquals("com.ai.frame.loginmgr.impl.SysFunction", read.getBOMappings(1).getBONAMEText());
            // The saved file text is the given file name prefixed with SetXml and a backslash.
            assertEquals("SetXml\\SysFunction.set", read.getBOMappings(1).getFIELDSETFILEText());
        } finally {
            FieldTypeSetDBFactory.XML_CONFIG_PATH = oldPath;
        }
    }

    /** The set of this test built in code: called by name through FieldTypeSetDBFactory. */
    public AutoSet staffSet()
    {
        // The set is created under test.auto.Staff, and the test later reads its name as just
        // Staff.
        AutoSet set = new AutoSet("test.auto.Staff");
        try {
            // The test reads these fields back by uppercase names. It expects authority R for
            // staff_id and U for state, and the 12 given here as the maximum length.
            set.addDBEditField("staff_id", "工号", "Long", 12, 0, false, "");
            set.addDBCheckBoxField("valid", "有效", true, "Y", "N", "Y");
            set.addDBListBoxField("state", "状态", true,
                    AutoSet.createListDataSource("com.ai.frame.desktopui.ds.DesktopState", false, true, ""), "1", "In use");
        } catch (Exception ex) {
            // Wrapping the checked exceptions lets this method, which the factory invokes by name,
            // declare none.
            throw new RuntimeException(ex);
        }
        return set;
    }

    @Test
    public void setBuiltInCodeWithAutoSet() throws Exception
    {
        // The factory finds staffSet on this class by name and takes the set it returns.
        FieldTypeSetDB set = FieldTypeSetDBFactory.getFieldTypeSet(getClass().getName(), "staffSet", null);
        assertEquals("Staff", set.getName());
        assertEquals(3, set.getFieldCount());
        FieldTypeDB id = set.getField("STAFF_ID");
        assertEquals("工号", id.getTitle());
        assertEquals("Long", id.getDataType().getName());
        assertEquals("12", id.getDataType().getMaxLength());
        assertEquals("R", id.getAuthority());
        FieldTypeDB valid = set.getField("VALID");
        assertEquals("DBCheckBox", valid.getDefaultEditType().getName());
        assertEquals("Y", valid.getDefaultEditType().getCheckValue());
        assertEquals("N", valid.getDefaultEditType().getUnCheckValue());
        FieldTypeDB state = set.getField("STATE");
        assertEquals("U", state.getAuthority());
        assertEquals("1", state.getDefaultId());
        assertEquals("In use", state.getDefaultValue());
        // The flags given to createListDataSource come back as hasNull true and getIsDynamic
        // false.
        assertTrue(state.getListDataSource().hasNull());
        assertFalse(state.getListDataSource().getIsDynamic());
        assertNull(set.getField("NOTHING"));
        try {
            // With empty strings where staffSet gave Y, adding the check box throws an exception
            // whose message names DBCheckBox.
            new AutoSet("x").addDBCheckBoxField("flag", "Flag", true, "", "N", "");
            fail();
        } catch (Exception ex) {
            assertTrue(ex.getMessage().contains("DBCheckBox"));
        }
    }
}

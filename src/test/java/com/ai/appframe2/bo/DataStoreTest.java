/*
 * Tests the BO data layer against the sample menu rows. It reads typed rows through
 * RemoteDataStore with named parameters, row ranges and counts. It wraps a bean over another row
 * through a generated Wrap class. It saves through DataStore, where an update finds its row by the
 * key the row was loaded with. It also checks BO types defined by .bo files and the parameter
 * parsing of DataStoreImpl. The save test uses its own session connection, closes it in finally,
 * and deletes the row it inserted before its last check.
 */
package com.ai.appframe2.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.DataContainerInterface;
import com.ai.appframe2.common.ObjectType;
import com.ai.appframe2.common.RemoteDataStore;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.common.SessionManager;
import com.ai.frame.desktopui.bo.SysUserDesktopBean;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * BO types from .bo files, read through RemoteDataStore and saved through DataStore (the sample menu of
 * appframe.sql: functions 101..105 under 1), and the "Wrap" classes of WrapBeanClassLoader.
 */
public class DataStoreTest {
    private static final String FUNCTION = "com.ai.frame.loginmgr.impl.SysFunction";

    /**
     * Joins the FUNC_ID values in array order with commas: rows 104 and 103 give "104,103", and an
     * empty array gives "".
     */
    private static String ids(DataContainerInterface[] rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.length; i++) {
            sb.append(i == 0 ? "" : ",").append(rows[i].get("FUNC_ID"));
        }
        return sb.toString();
    }

    @Test
    public void remoteDataStoreReadsWithConditionParametersAndRangeAndCounts() throws Exception {
        ObjectType type = SessionManager.getObjectTypeFactory().getInstance(FUNCTION);
        assertSame(type, ServiceManager.getObjectTypeFactory().getInstance(FUNCTION));
        RemoteDataStore store = SessionManager.getRemoteDataStore();
        // The quoted literal 'a:b' must stay text and not be read as a parameter, while :parent_id
        // and :func_type are bound from params.
        String cond = "PARENT_ID = :parent_id and FUNC_TYPE = :func_type and NAME <> 'a:b' ORDER BY FUN_SEQ DESC";
        HashMap params = new HashMap();
        params.put("parent_id", new Long(1));
        params.put("func_type", "H");

        // startNum 2 and endNum 3 select the second and third of the five matches in descending
        // FUN_SEQ order, which the next assertion fixes as 104 then 103.
        DataContainerInterface[] rows = store.retrieve(type, new String[] {"FUNC_ID", "NAME"}, cond, params, 2, 3,
                false, false, null);
        assertEquals("104,103", ids(rows));
        assertEquals("Logs", rows[0].get("NAME"));
        // A freshly read row keeps each loaded value as its old value and is neither new nor
        // modified.
        assertEquals(new Long(104), rows[0].getOldObj("FUNC_ID"));
        assertTrue(!rows[0].isNew() && !rows[0].isModified());
        assertEquals(5, store.retrieveCount(type, cond, params, null));
        // A plain SQL retrieve takes the same map; its unused func_type entry does not change the
        // five rows under parent 1.
        assertEquals(5, store.retrieve("select FUNC_ID from SYS_FUNCTION where PARENT_ID = :parent_id", params).length);

        try {
            // params has only parent_id and func_type, so :parent has no value and the count fails
            // with an AIException that names it.
            store.retrieveCount(type, "PARENT_ID = :parent", params, null);
            fail();
        } catch (AIException ex) {
            assertEquals("No value for the parameter :parent", ex.getMessage());
        }
    }

    @Test
    public void wrapClassMapsItsAttributesOntoAnotherRow() throws Exception {
        ObjectType type = SessionManager.getObjectTypeFactory().getInstance(FUNCTION);
        DataContainerInterface function = SessionManager.getRemoteDataStore().retrieve(type, null, "FUNC_ID = 101",
                null, -1, -1, false, false, null)[0];
        // Each key is an attribute of the bean and its value the attribute of the wrapped row it
        // reads and writes, so DISP_TEXT maps to NAME.
        Map colMatch = new HashMap();
        colMatch.put("FUNC_ID", "FUNC_ID");
        colMatch.put("DISP_TEXT", "NAME");
        colMatch.put("GOTO_URL", "VIEWNAME");

        // The class is named after the bean plus "Wrap"; its constructor takes the row, the map
        // and whether setters are allowed.
        Class wrapClass = new WrapBeanClassLoader().loadClass(SysUserDesktopBean.class.getName() + "Wrap");
        SysUserDesktopBean icon = (SysUserDesktopBean) wrapClass
                .getConstructor(new Class[] {DataContainerInterface.class, Map.class, boolean.class})
                .newInstance(new Object[] {function, colMatch, Boolean.TRUE});
        assertEquals("Staff", icon.getDispText());
        assertEquals("/frame/staff.jsp", icon.getGotoUrl());
        assertEquals(101, icon.getFuncId());
        // POS_X is not in colMatch, so the getter returns 0.
        assertEquals(0, icon.getPosX());

        // The setter writes into the wrapped row's NAME and marks both objects modified, while
        // getNewProperties reports the change under the bean's name DISP_TEXT.
        icon.setDispText("People");
        assertEquals("People", function.get("NAME"));
        assertTrue(function.isModified() && icon.isModified());
        assertEquals("{DISP_TEXT=People}", icon.getNewProperties().toString());

        // Passing FALSE makes every setter of this wrapper throw.
        SysUserDesktopBean readOnly = (SysUserDesktopBean) wrapClass
                .getConstructor(new Class[] {DataContainerInterface.class, Map.class, boolean.class})
                .newInstance(new Object[] {function, colMatch, Boolean.FALSE});
        try {
            readOnly.setDispText("x");
            fail();
        } catch (RuntimeException ex) {
            assertEquals("This class doesnot allow set function.", ex.getMessage());
        }
    }

    @Test
    public void saveUpdatesByTheLoadedKeyAndFailsWhenTheRowIsGone() throws Exception {
        ObjectType type = ServiceManager.getObjectTypeFactory().getInstance("com.ai.frame.desktopui.bo.SysUserDesktop");
        Connection conn = ServiceManager.getSession().getConnection();
        try {
            DataContainer row = new DataContainer(type);
            row.set("DESK_PICT_ID", new Long(900));
            row.set("USER_ID", new Long(60));
            row.set("DOMAIN_ID", new Long(1));
            // The first save inserts the new row and then clears its new and modified flags.
            ServiceManager.getDataStore().save(conn, row);
            assertTrue(!row.isNew() && !row.isModified());

            // Changing the key and saving again updates the stored row by key 900, so reading user
            // 60 afterwards finds 901.
            row.set("DESK_PICT_ID", new Long(901));
            ServiceManager.getDataStore().save(conn, row);
            Map params = new HashMap();
            params.put("user_id", new Long(60));
            assertEquals("901", ServiceManager.getDataStore().retrieve(conn, null, type, null, "USER_ID = :user_id",
                    params, -1, -1, false, false, null)[0].getAsString("DESK_PICT_ID"));

            // delete only marks the row; the save that follows removes it, and the count drops to
            // 0.
            row.delete();
            ServiceManager.getDataStore().save(conn, row);
            assertEquals(0, ServiceManager.getDataStore().retrieveCount(conn, type, "USER_ID = :user_id", params, null));

            // initProperty records 901 as the loaded key without marking it changed, so the save
            // tries to update row 901, which is gone, and fails.
            DataContainer gone = new DataContainer(type);
            gone.initProperty("DESK_PICT_ID", new Long(901));
            gone.set("POS_X", new Long(1));
            try {
                ServiceManager.getDataStore().save(conn, gone);
                fail();
            } catch (AIException ex) {
                assertTrue(ex.getMessage().startsWith("No row was found by the key"));
            }
        } finally {
            conn.close();
        }
    }

    @Test
    public void boTypesComeFromBoFilesAndRowsKeepToTheirType() throws Exception {
        ObjectType type = ServiceManager.getObjectTypeFactory().getInstance("com.ai.frame.desktopui.bo.SysUserRecentFunc");
        assertEquals("SYS_USER_RECENT_FUNC", type.getMapingEnty());
        // The key names come back in the order the .bo file gives them.
        assertEquals("[USER_ID, DOMAIN_ID, MENU_ID]", java.util.Arrays.asList(type.getKeyPropertyNames()).toString());
        assertEquals("DateTime", type.getPropertyType("STATE_DATE"));
        try {
            new DataContainer(type).set("NO_SUCH", "x");
            fail();
        } catch (IllegalArgumentException ex) {
            // a typed row only takes the attributes of its type
        }
        try {
            SessionManager.getObjectTypeFactory().getInstance("com.ai.NoSuchBo");
            fail();
        } catch (AIException ex) {
            assertEquals("The BO com.ai.NoSuchBo is not defined: com/ai/NoSuchBo.bo is not on the classpath",
                    ex.getMessage());
        }
        Map params = new HashMap();
        params.put("a", "1");
        params.put("c", "2");
        List values = new ArrayList();
        // Each :name outside quotes becomes ? and its value is appended to values in order; ':c'
        // stays literal, and :C takes the value of c, so values ends as [1, 2].
        assertEquals("A = ? and B = ':c' and C = ?",
                DataStoreImpl.parseParameters("A = :a and B = ':c' and C = :C", params, values));
        assertEquals("[1, 2]", values.toString());
    }
}

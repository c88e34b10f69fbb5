/*
 * Checks that CacheFactory serves the SecAllAccessCacheImpl cache, keyed by URL, from data that is
 * loaded once and reloaded only on refresh. A row inserted into SYS_FUNCTION stays invisible to
 * containsKey until refresh is called. The finally block deletes the row and refreshes again, so
 * the cache matches the table for later tests.
 */
package com.ai.appframe2.complex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.complex.cache.impl.SecAllAccessCacheImpl;

import org.junit.Test;

/**
 * The access-controlled URLs (SYS_FUNCTION VIEWNAMEs) loaded through CacheFactory and loaded again on refresh.
 */
public class CacheFactoryTest {
    /**
     * Runs one statement in its own session transaction; if executeUpdate or commit throws, the
     * finally block rolls back so no transaction stays open on the session.
     */
    private static void execute(String sql) throws Exception {
        ServiceManager.getSession().startTransaction();
        try {
            ServiceManager.getSession().getConnection().createStatement().executeUpdate(sql);
            ServiceManager.getSession().commitTransaction();
        } finally {
            if (ServiceManager.getSession().isStartTransaction()) {
                ServiceManager.getSession().rollbackTransaction();
            }
        }
    }

    @Test
    public void loadedAndRefreshed() throws Exception {
        assertEquals(Long.valueOf(101), CacheFactory.getObject(SecAllAccessCacheImpl.class, "/frame/staff.jsp"));
        assertTrue(CacheFactory.getAll(SecAllAccessCacheImpl.class).containsKey("/frame/password.jsp"));
        try {
            execute("INSERT INTO SYS_FUNCTION (FUNC_ID, PARENT_ID, NAME, STATE, VIEWNAME) VALUES (9801, 1, 'G', '1', '/g/test.jsp')");
            assertFalse(CacheFactory.containsKey(SecAllAccessCacheImpl.class, "/g/test.jsp"));
            CacheFactory.refresh(SecAllAccessCacheImpl.class);
            assertTrue(CacheFactory.containsKey(SecAllAccessCacheImpl.class, "/g/test.jsp"));
        } finally {
            execute("DELETE FROM SYS_FUNCTION WHERE FUNC_ID = 9801");
            CacheFactory.refresh(SecAllAccessCacheImpl.class);
        }
        assertFalse(CacheFactory.containsKey(SecAllAccessCacheImpl.class, "/g/test.jsp"));
    }
}

package com.ai.appframe2.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The session cache of the grids and forms: keys, cache ids, the limit per session, and clearing.
 */
public class SessionObjectCasheTest {
    @Test
    public void keepsTheNewestObjectsOfEachSession() throws Exception {
        SessionObjectCashe cache = new SessionObjectCashe();
        // The limit counts keys per session: the third key of s1 evicts the oldest, while s2's key
        // does not count.
        cache.setMaxNumber(2);
        long a = cache.add("s1", "a");
        long b = cache.add("s1", "grid", "b");
        long other = cache.add("s2", "other");
        // the same cache id keeps its key and replaces the object
        assertEquals(b, cache.add("s1", "grid", "b2"));
        assertEquals("b2", cache.find(new Long(b)));
        // Replacing b kept its key, so c is only the third key of s1 and evicts a.
        long c = cache.add("s1", "c");
        assertNull(cache.find(new Long(a)));
        assertEquals("c", cache.find(new Long(c)));
        // a key of another session is not removed
        cache.remove("s1", other);
        assertEquals("other", cache.find(new Long(other)));
        cache.clear("s1");
        assertNull(cache.find(new Long(c)));
        assertEquals("other", cache.find(new Long(other)));
    }
}

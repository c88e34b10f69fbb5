package com.ai.appframe2.common.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of objects of the web sessions (the grids, forms and trees of the pages, kept for their later
 * refresh): each object gets a key unique in the JVM, and belongs to a session. A session keeps at most
 * maxNumber objects: adding one more drops its oldest. An object added under a cache id replaces the one the
 * session had under that id (and keeps its key).
 */
public class SessionObjectCashe {
    /** The keys of all the session caches, so that a key names one object in any of them. */
    private static final PrivateKey KEYS = new PrivateKey();

    /** The default number of objects a session keeps. */
    public static final int DEFAULT_MAX_NUMBER = 20;

    private int maxNumber = DEFAULT_MAX_NUMBER;

    /** key -&gt; object */
    private final Map objects = new HashMap();

    /** session id -&gt; (key -&gt; cache id or null), oldest first */
    private final Map sessions = new HashMap();

    /** Adds an object of a session under a new key; gives the key. */
    public long add(String sessionId, Object value) {
        return add(sessionId, null, value);
    }

    /** Adds an object of a session under a cache id: the session's object of that id is replaced. */
    public synchronized long add(String sessionId, String cacheId, Object value) {
        LinkedHashMap keys = (LinkedHashMap) sessions.get(sessionId);
        if (keys == null) {
            keys = new LinkedHashMap();
            sessions.put(sessionId, keys);
        }
        if (cacheId != null) {
            for (Iterator it = keys.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                if (cacheId.equals(e.getValue())) {
                    objects.put(e.getKey(), value);
                    return ((Long) e.getKey()).longValue();
                }
            }
        }
        Long key = KEYS.getNewKey();
        objects.put(key, value);
        keys.put(key, cacheId);
        while (keys.size() > maxNumber) {
            Iterator it = keys.keySet().iterator();
            objects.remove(it.next());
            it.remove();
        }
        return key.longValue();
    }

    /** The object of a key; null when there is none (never added, removed or dropped). */
    public synchronized Object find(Long key) {
        return objects.get(key);
    }

    /** The object of a key when it belongs to the session; null otherwise. */
    public synchronized Object find(String sessionId, Long key) {
        Map keys = (Map) sessions.get(sessionId);
        return keys != null && keys.containsKey(key) ? objects.get(key) : null;
    }

    /** Sets how many objects a session keeps (at least one). */
    public synchronized void setMaxNumber(int maxNumber) {
        this.maxNumber = Math.max(1, maxNumber);
    }

    /** Removes all the objects of a session. */
    public synchronized void clear(String sessionId) {
        Map keys = (Map) sessions.remove(sessionId);
        if (keys != null) {
            objects.keySet().removeAll(keys.keySet());
        }
    }

    /** Removes an object of a session. */
    public synchronized void remove(String sessionId, long key) {
        Map keys = (Map) sessions.get(sessionId);
        if (keys == null || !keys.containsKey(new Long(key))) {
            return;
        }
        keys.remove(new Long(key));
        objects.remove(new Long(key));
        if (keys.isEmpty()) {
            sessions.remove(sessionId);
        }
    }
}

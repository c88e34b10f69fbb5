/*
 * Reads a caches element into an optional Accelerate and one Cache for each cache child, in
 * document order.
 */
package com.ai.appframe2.complex.xml.cfg.caches;

import java.util.List;

import org.dom4j.Element;

/**
 * &lt;caches&gt;&lt;accelerate .../&gt;&lt;cache .../&gt;...&lt;/caches&gt;: the caches of CacheFactory and their
 * acceleration through memcached.
 */
public class Caches {
    private Accelerate accelerate;
    private Cache[] caches;

    public Caches(Element e) {
        Element a = e.element("accelerate");
        // Without an accelerate child, getAccelerate returns null; only the first accelerate child
        // is read.
        if (a != null) {
            accelerate = new Accelerate(a);
        }
        List l = e.elements("cache");
        // No cache children give an empty array.
        caches = new Cache[l.size()];
        for (int i = 0; i < caches.length; i++) {
            caches[i] = new Cache((Element) l.get(i));
        }
    }

    public Accelerate getAccelerate() {
        return accelerate;
    }

    public Cache[] getCaches() {
        return caches;
    }
}

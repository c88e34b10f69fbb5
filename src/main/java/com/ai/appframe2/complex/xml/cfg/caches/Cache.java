package com.ai.appframe2.complex.xml.cfg.caches;

import org.dom4j.Element;

/**
 * &lt;cache id="cache class name" accelerate="true|false"/&gt;: whether a cache loads through memcached.
 */
public class Cache {
    private String id;
    private String accelerate;

    public Cache(Element e) {
        id = e.attributeValue("id");
        accelerate = e.attributeValue("accelerate");
    }

    public String getId() {
        return id;
    }

    public String getAccelerate() {
        return accelerate;
    }
}

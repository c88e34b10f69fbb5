package com.ai.appframe2.complex.cache.accelerate.driver;

/**
 * A value read by gets, with its cas unique (the version memcached gives each stored value).
 */
public class CasObject {
    private long cas;
    private Object value;

    public CasObject(long cas, Object value) {
        this.cas = cas;
        this.value = value;
    }

    public long getCas() {
        return cas;
    }

    public Object getValue() {
        return value;
    }
}

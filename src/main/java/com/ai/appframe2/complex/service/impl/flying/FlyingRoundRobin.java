package com.ai.appframe2.complex.service.impl.flying;

import java.util.ArrayList;
import java.util.List;

/**
 * The centers (or big districts) that the flying client takes in turn when a call names none.
 * Each value is held once, in the order it was put.
 */
public class FlyingRoundRobin {
    private final List items = new ArrayList();
    private int next = 0;

    public FlyingRoundRobin() {
    }

    public synchronized void put(String item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public synchronized void remove(String item) {
        items.remove(item);
    }

    public synchronized void clear() {
        items.clear();
        next = 0;
    }

    /** The next value in turn; null when there is none. */
    public synchronized Object getByRoundRobin() {
        if (items.isEmpty()) {
            return null;
        }
        if (next >= items.size()) {
            next = 0;
        }
        return items.get(next++);
    }
}

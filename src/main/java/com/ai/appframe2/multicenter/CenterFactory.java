package com.ai.appframe2.multicenter;

import java.util.LinkedList;

/**
 * The centers of the current thread, as a stack: a piece of work pushes its center before and pops it after,
 * and the work done in between reads the top one.
 */
public class CenterFactory {
    private static final ThreadLocal CENTER_STACK = new ThreadLocal();

    private CenterFactory() {
    }

    /** Pushes a center on the stack of the current thread. */
    public static void pushCenterInfoDirect(CenterInfo centerInfo) {
        LinkedList stack = (LinkedList) CENTER_STACK.get();
        if (stack == null) {
            stack = new LinkedList();
            CENTER_STACK.set(stack);
        }
        stack.addFirst(centerInfo);
    }

    /** Takes the top center off the stack of the current thread; null when the stack is empty. */
    public static CenterInfo popCenterInfo() {
        LinkedList stack = (LinkedList) CENTER_STACK.get();
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        CenterInfo centerInfo = (CenterInfo) stack.removeFirst();
        if (stack.isEmpty()) {
            CENTER_STACK.remove();
        }
        return centerInfo;
    }

    /** The top center of the current thread, or null. */
    public static CenterInfo getCenterInfo() {
        LinkedList stack = (LinkedList) CENTER_STACK.get();
        return stack == null ? null : (CenterInfo) stack.getFirst();
    }
}

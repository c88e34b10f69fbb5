/*
 * Keeps the monitoring state of each thread in a ThreadLocal: client info, a stack of CallInfo, a
 * call sequence counter and an exception flag. The state is created on first access from any
 * method. clear discards it, so the next access starts again with sequence 1 and an empty stack.
 * CallInfo's constructor draws its id from nextCallSeq.
 */
package com.ai.appframe2.monitor;

import com.ai.appframe2.common.Util;

import java.util.LinkedList;

/**
 * 当前线程的调用信息：客户端信息、调用栈、调用序号和异常标志
 */
public class CallManager {
    /**
     * initialValue gives every thread its own State on first get, so state() never returns null.
     */
    private static final ThreadLocal CURRENT = new ThreadLocal() {
        protected Object initialValue() {
            return new State();
        }
    };

    /** 一个线程的调用状态 */
    private static class State {
        ClientInfo clientInfo;
        LinkedList calls = new LinkedList();
        /**
         * The sequence is incremented before use, so the first id handed out is 2 unless
         * setCallSeq changes it.
         */
        long callSeq = 1; // 1 is the entry point (URLFilter sets it itself)
        boolean exceptionflag;
    }

    private static State state() {
        return (State) CURRENT.get();
    }

    /** 清除当前线程的调用信息 */
    public static void clear() {
        // Pooled threads keep their state across requests until clear is called.
        CURRENT.remove();
    }

    public static void setClientInfo(ClientInfo clientInfo) {
        state().clientInfo = clientInfo;
    }

    public static ClientInfo getClientInfo() {
        return state().clientInfo;
    }

    public static void pushCall(CallInfo callInfo) {
        state().calls.addLast(callInfo);
    }

    /** 弹出当前调用，栈空时返回null */
    public static CallInfo popCall() {
        LinkedList calls = state().calls;
        // Popping an empty stack returns null instead of throwing, so an unbalanced pop is not
        // detected.
        return calls.isEmpty() ? null : (CallInfo) calls.removeLast();
    }

    /** 当前调用，栈空时返回null */
    public static CallInfo peekCall() {
        LinkedList calls = state().calls;
        return calls.isEmpty() ? null : (CallInfo) calls.getLast();
    }

    /** 设置当前的调用序号，下一个调用取其后的号 */
    public static void setCallSeq(int callSeq) {
        // For example, setCallSeq(10) makes the next id 11.
        state().callSeq = callSeq;
    }

    static long nextCallSeq() {
        return ++state().callSeq;
    }

    public static boolean getExceptionflag() {
        return state().exceptionflag;
    }

    public static void setExceptionflag(boolean exceptionflag) {
        state().exceptionflag = exceptionflag;
    }

    public static String getLocalHostIP() {
        return Util.getLocalIP();
    }
}

package com.ai.appframe2.complex.trace;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.ai.appframe2.complex.trace.impl.JdbcTrace;

/**
 * Reports the traces of the traced JDBC statements (complex.datasource.TraceStatement,
 * TracePreparedStatement): each one is written to the log of this class, at INFO level.
 */
public class TraceFactory {
    private static transient Log log = LogFactory.getLog(TraceFactory.class);

    public static void addTraceInfo(JdbcTrace trace) {
        if (trace != null && log.isInfoEnabled()) {
            log.info(trace.toString());
        }
    }
}

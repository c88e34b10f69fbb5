package com.ai.appframe2.test;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A log4j appender that keeps the messages logged to it, for tests to read.
 */
public class LogLines extends AppenderSkeleton {
    /**
     * Public and not synchronized. Tests read it directly while the appender is attached.
     */
    public final List lines = new ArrayList();

    protected void append(LoggingEvent event) {
        // Only the rendered message is kept: no level, no layout, no exception.
        lines.add(event.getRenderedMessage());
    }

    public void close() {
    }

    /**
     * No layout is needed, since append() keeps just the message.
     */
    public boolean requiresLayout() {
        return false;
    }
}

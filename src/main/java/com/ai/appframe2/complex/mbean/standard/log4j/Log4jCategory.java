package com.ai.appframe2.complex.mbean.standard.log4j;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.Loader;

/**
 * The levels of the log4j loggers (categories) of this server, changed at run time. A blank name is the root
 * logger.
 */
public class Log4jCategory implements Log4jCategoryMBean {
    public Log4jCategory() {
    }

    private static Logger getLogger(String name) {
        return StringUtils.isBlank(name) ? Logger.getRootLogger() : Logger.getLogger(name.trim());
    }

    public void activateInfo(String name) {
        getLogger(name).setLevel(Level.INFO);
    }

    public void activateDebug(String name) {
        getLogger(name).setLevel(Level.DEBUG);
    }

    public void activateWarn(String name) {
        getLogger(name).setLevel(Level.WARN);
    }

    public void activateError(String name) {
        getLogger(name).setLevel(Level.ERROR);
    }

    public void activateFatal(String name) {
        getLogger(name).setLevel(Level.FATAL);
    }

    /** Back to the configuration of log4j.properties. */
    public void reset() {
        URL url = Loader.getResource("log4j.properties");
        LogManager.resetConfiguration();
        if (url != null) {
            PropertyConfigurator.configure(url);
        }
    }

    /** The loggers whose level is set, as "name=LEVEL", the root logger first. */
    public Object[] getCurrentLogger() {
        List rtn = new ArrayList();
        Logger root = Logger.getRootLogger();
        rtn.add(root.getName() + "=" + root.getLevel());
        for (Enumeration e = LogManager.getCurrentLoggers(); e.hasMoreElements();) {
            Logger logger = (Logger) e.nextElement();
            if (logger.getLevel() != null) {
                rtn.add(logger.getName() + "=" + logger.getLevel());
            }
        }
        return rtn.toArray();
    }
}

package com.ai.appframe2.complex.service.control;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The service control of this server. No control data is configured in this build: refreshing it only
 * records the refresh in the log.
 */
public final class SrvControlFactory {
    private static transient Log log = LogFactory.getLog(SrvControlFactory.class);

    private static final ISrvControl SRV_CONTROL = new ISrvControl() {
        public void refreshControlData() {
            log.info("service control data refreshed (no control data configured)");
        }
    };

    private SrvControlFactory() {
    }

    public static ISrvControl getSrvControl() {
        return SRV_CONTROL;
    }
}

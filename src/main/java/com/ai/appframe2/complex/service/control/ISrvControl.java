package com.ai.appframe2.complex.service.control;

/**
 * The control of the services of this server (ServiceControl MBean).
 */
public interface ISrvControl {
    /** Reads the control data again. */
    public void refreshControlData();
}
